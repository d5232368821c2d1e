package com.dradara.data;

import java.util.Vector;

/**
 *
 * This is a MasterFeature for FMNG Nodes, which contains all slave nodes in a FMG.
 */
public class FMNMasterFeature extends BSWConfigFeature{
	private Vector<BSWConfig> fmnSlaves;
	
	public FMNMasterFeature(){
    	fmnSlaves = new Vector<BSWConfig>();
    }
	
	public BSWConfig getFMNSlave(int i) {
		return fmnSlaves.get(i);
	}
	
    public Vector<BSWConfig> getFMNSlaves() {
        // This returns a shallow copy; the BSWConfig objects are shared.
        return (Vector<BSWConfig>) fmnSlaves.clone();
    }
    
    public void addFMNSlave(BSWConfig slave) {
        fmnSlaves.add(slave);
    }
    
    public void setFMNSlaves( Vector slaves) {
    	// A raw vector is accepted, so an element that is not a BSWConfig fails only later, at a
    	// cast such as getFMNSlave.
    	fmnSlaves =  (Vector<BSWConfig>) slaves.clone();
    }

	@Override
	public void accept(Visitor v) {
		// Only this feature is visited, not its slave configs.
		v.visitFMNMasterFeature(this);
	}
}
