/*
 * Stores the sensor type code of two analog inputs, 0 for voltage and 1 for current, with lookups
 * by input number and names for each code.
 */
package com.dradara.data;

public class IOSAD01AFeature extends BSWConfigFeature {

    public static final int ASI_VOLTAGE_SENSOR = 0;
    public static final int ASI_CURRENT_SENSOR = 1;
    public static final String[] SENSOR_TYPE = {"ASI_VOLTAGE_SENSOR", "ASI_CURRENT_SENSOR"};

    private int asi1;
    private int asi2;
    
    public IOSAD01AFeature(int asi1, int asi2) {
        this.asi1 = asi1;
        this.asi2 = asi2;
    }

    /**
     * Codes other than 0 and 1 give null.
     */
    public static String getASIStr(int i){
        switch(i){
            case 0:return SENSOR_TYPE[ASI_VOLTAGE_SENSOR];
            case 1:return SENSOR_TYPE[ASI_CURRENT_SENSOR];
            default: return null;
        }
    }
    
    /**
     * Any number other than 2 returns the first input, so 0, 1 and 3 all give asi1.
     */
    public int getASI(int number){
        int ret = this.asi1;
        if (number == 2) {ret = this.asi2;}
        return ret;
    }
    
    public int getAsi1() {
        return asi1;
    }
    
    public int getAsi2() {
        return asi2;
    }

    @Override
    public void accept(Visitor v){
        v.visitIOSAD01Feature(this);
    }    
}
