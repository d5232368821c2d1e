/*
 * Serializable holder for an active flag, a factor and an offset, read through getters only. It
 * has no setters, so values are fixed at construction; the no-argument form gives inactive, factor
 * 1 and offset 0.
 */
package com.dradara.esra.winst.dlg.channelselection;

import java.io.Serializable;

public class Transformation implements Serializable{

    private boolean isActive = false;
    private double factor = 1;
    private double offset = 0;

    public Transformation(){
    }

    public Transformation(boolean isActive, double factor, double offset){

        this.isActive = isActive;
        this.factor = factor;
        this.offset = offset;
    }

    public boolean isActive(){

        return isActive;
    }

    public double getFactor(){

        return factor;
    }

    public double getOffset(){

        return offset;
    }

    @Override
    public String toString(){

        return "isActive : " + isActive + ", Factor: " + factor + ", Offset: " + offset;
    }

}
