/*
 * Holds an identifier and a list of slave BSW configs. The getter and setter copy the list
 * shallowly, so it changes only through addRBCSlave or setRBCSlaves, and accept dispatches to the
 * visitor's RBC master method.
 */
package com.dradara.data;

import java.util.Vector;

public class RBCMasterFeature extends BSWConfigFeature {

    private Vector rbcSlaves;
    private String ident;

    public RBCMasterFeature(String id) {
        ident = id;
        rbcSlaves = new Vector();
    }

    public String getIdent() {
        return ident;
    }

    public void setIdent(String id) {
        ident = id;
    }
    
    public Vector getRBCSlaves() {
        return (Vector)rbcSlaves.clone();
    }
    
    public void setRBCSlaves(Vector aRbcSlaves) {
        rbcSlaves = (Vector)aRbcSlaves.clone();
    }
    
    public void addRBCSlave(BSWConfig rbcSlave) {
        rbcSlaves.add(rbcSlave);
    }
    
    public void accept(Visitor v) {
        v.visitRBCMasterFeature(this);
    }
}
