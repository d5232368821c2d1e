/*
 * Keeps two regulator flags and a speed sensor byte.
 */
package com.dradara.data;

public class IOSMB03AFeature extends BSWConfigFeature {

    private boolean regulators[];
    private byte speedSensor;

    public IOSMB03AFeature(boolean reg1, boolean reg2, byte sensor) {
        regulators = new boolean[2];
        this.regulators[0] = reg1;
        this.regulators[1] = reg2;
        this.speedSensor = sensor;
    }

    public boolean getRegulator(int i){
        // The index is one-based: 1 gives the first regulator, 2 the second, and any other value
        // throws ArrayIndexOutOfBoundsException.
        return this.regulators[i - 1];
    }

    /**
     * Both regulators are always set together; no method sets just one.
     */
    public void setRegulators(boolean reg1, boolean reg2){
        this.regulators[0] = reg1;
        this.regulators[1] = reg2;
    }

    public byte getSpeedSensor() {
        return speedSensor;
    }

    public void setSpeedSensor(byte sensor) {
        this.speedSensor = sensor;
    }

    @Override
    public void accept(Visitor v) {
        v.visitIOSMB03AFeature(this);
    }
}
