/*
 * Stores the mode of two analog inputs, 0 for voltage and 1 for current, plus two frequency values
 * named FPO1 and FPO2.
 */
package com.dradara.data;

public class IOSEB03Feature extends BSWConfigFeature {

    public static final int AI_VOLTAGE_INPUT = 0;
    public static final int AI_CURRENT_INPUT = 1;
    private int ai1;
    private int ai2;
    private int fpo1Freq;
    private int fpo2Freq;
    
    public IOSEB03Feature(int a1, int a2) {
        this.ai1 = a1;
        this.ai2 = a2;
        // -1 marks a frequency that is not set; the constructor takes none, so each stays -1 until
        // its setter is called.
        this.fpo1Freq = -1;
        this.fpo2Freq = -1;
    }
    
    public int getAI1() {
        return ai1;
    }

    public int getAI2() {
        return ai2;
    }
    
    /**
     * Codes other than the two constants give null.
     */
    public static String getAIStr(int i){
        switch(i){
            case AI_VOLTAGE_INPUT:return "AI_VOLTAGE_INPUT";
            case AI_CURRENT_INPUT: return "AI_CURRENT_INPUT";
            default: return null;
        }
    }
    
    public void setAI1(int a1){
        this.ai1 = a1;
    }
    
    public void setAI2(int a2){
        this.ai2 = a2;
    }
    
    public int getFPO1Freq() {
        return fpo1Freq;
    }
    
    public int getFPO2Freq() {
        return fpo2Freq;
    }
    
    public void setFPO1Freq(int freq) {
        this.fpo1Freq = freq;
    }

    public void setFPO2Freq(int freq) {
        this.fpo2Freq = freq;
    }

    @Override
    public void accept(Visitor v){
        v.visitIOSEB03Feature(this);
    }    
}
