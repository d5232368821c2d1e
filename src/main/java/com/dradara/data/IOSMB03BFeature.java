/*
 * Holds the settings of one IOSMB0.3B device: four ASI codes, a set of FSI flags and five PWM
 * frequency values. The ASI and PWM accessors take 1-based channel numbers and shift them to
 * 0-based array slots. The FSI flags live in a set that callers see only through copies. The two
 * string helpers turn a stored code back into its constant's name. accept hands the object to a
 * Visitor through visitIOSMB03BFeature.
 */
package com.dradara.data;

import java.util.HashSet;

/**
 * Feature freuer IOSMB0.3B device.
 */
public class IOSMB03BFeature extends BSWConfigFeature
{
    /**
     * Codes stored per channel in asiConfig; getASIConfigStr maps each back to its name.
     */
    public static final int ASI_NO_SENSOR = 0;
    public static final int ASI_5V_SENSOR = 1;
    public static final int ASI_12V_SENSOR = 2;
    public static final int ASI_CURRENT_SENSOR = 3;

    /**
     * FSI codes are kept as Integer elements of fsiConfig, so several can be active together, for
     * example FSI_PULLUP with FSI_15V_SUPPLY.
     */
    public static final int FSI_NO_SENSOR = 0;
    public static final int FSI_15V_SUPPLY = 1;
    public static final int FSI_21V_SUPPLY = 2;
    public static final int FSI_VOLTAGE_SENSOR = 3;
    public static final int FSI_CURRENT_SENSOR = 4;
    public static final int FSI_PULLDOWN = 5;
    public static final int FSI_NOPULLDOWN = 6;
    public static final int FSI_PULLUP = 7;
    public static final int FSI_NOPULLUP = 8;
    
    private int[] asiConfig;
    private HashSet fsiConfig;
    private int[] pwmFreq;

    /**
     * The fifth PWM slot takes the value passed as pwm5_8. fsiConfig starts empty and is filled by
     * addFSIConfig or setFSIConfig.
     */
    public IOSMB03BFeature(int asi1, int asi2, int asi3, int asi4, int pwm1, int pwm2, int pwm3, int pwm4, int pwm5_8)
    {
        this.asiConfig = new int[4];
        this.asiConfig[0] = asi1;
        this.asiConfig[1] = asi2;
        this.asiConfig[2] = asi3;
        this.asiConfig[3] = asi4;
        this.fsiConfig = new HashSet();
        this.pwmFreq = new int[5];
        this.pwmFreq[0] = pwm1;
        this.pwmFreq[1] = pwm2;
        this.pwmFreq[2] = pwm3;
        this.pwmFreq[3] = pwm4;
        this.pwmFreq[4] = pwm5_8;
    }    
    
    public int getASIConfig(int i)
    {
        // Channel numbers are 1..4: getASIConfig(1) reads asiConfig[0], and 0 or 5 throws
        // ArrayIndexOutOfBoundsException.
        return this.asiConfig[i - 1];
    }
    
    public String getASIConfigStr(int i)
    {
        // Any code outside 0..3, for example after setASIConfig(2, 9), falls to default and yields
        // null.
        switch(this.asiConfig[i - 1]) {
        case ASI_NO_SENSOR:
            return "ASI_NO_SENSOR";
        case ASI_5V_SENSOR:
            return "ASI_5V_SENSOR";
        case ASI_12V_SENSOR:
            return "ASI_12V_SENSOR";
        case ASI_CURRENT_SENSOR:
            return "ASI_CURRENT_SENSOR";
        default:
            return null;
        }
    }
    
    public void setASIConfig(int i, int config)
    {
        this.asiConfig[i - 1] = config;
    }
    
    public HashSet getFSIConfig()
    {
        // Hands back a shallow copy, so adding to or removing from the result leaves this
        // feature's flags unchanged.
        return (HashSet)this.fsiConfig.clone();
    }
    
    public static String getFSIConfigStr(int i)
    {
        switch(i) {
        case FSI_NO_SENSOR:
            return "FSI_NO_SENSOR";
        case FSI_15V_SUPPLY:
            return "FSI_15V_SUPPLY";
        case FSI_21V_SUPPLY:
            return "FSI_21V_SUPPLY";
        case FSI_VOLTAGE_SENSOR:
            return "FSI_VOLTAGE_SENSOR";
        case FSI_CURRENT_SENSOR:
            return "FSI_CURRENT_SENSOR";
        case FSI_PULLDOWN:
            return "FSI_PULLDOWN";
        case FSI_NOPULLDOWN:
            return "FSI_NOPULLDOWN";
        case FSI_PULLUP:
            return "FSI_PULLUP";
        case FSI_NOPULLUP:
            return "FSI_NOPULLUP";
        default:
            return null;
        }
    }
    
    public void setFSIConfig(HashSet fsiSet)
    {
        // Stores a copy, so later changes to the caller's set do not reach this object. A null
        // argument throws NullPointerException.
        this.fsiConfig = (HashSet)fsiSet.clone();
    }
    
    public void addFSIConfig(int fsiFlag)
    {
        // Because the flags sit in a set, adding FSI_PULLUP twice still leaves one element.
        this.fsiConfig.add(new Integer(fsiFlag));
    }
    
    public int getPWMFreq(int i)
    {
        // Valid i is 1..5, and i = 5 reads the value given as pwm5_8.
        return this.pwmFreq[i - 1];
    }
    
    public void setPWMFreq(int i, int freq)
    {
        this.pwmFreq[i - 1] = freq;
    }

    public void accept(Visitor v)
    {
        v.visitIOSMB03BFeature(this);
    }
}
