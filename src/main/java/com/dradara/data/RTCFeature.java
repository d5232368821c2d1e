package com.dradara.data;

import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

/**
 * Real Time Calculation
 *
 */
public class RTCFeature extends BSWConfigFeature
{
    /**
     * The NetVarAccesses.
     */
    private Vector netVarAccesses = new Vector();

    /**
     * This constructor creates an object from the class RTCFeature.
     */
    public RTCFeature()
    {
    }

    /**
     * Returns a clone() of the Vector netVarAccesses.
     * @return The Vector netVarAccesses.
     */
    public Vector getNetVarAccesses()
    {
        // Returns a shallow copy, so adding or removing through the result leaves this feature's
        // list unchanged; the NetVarAccess objects themselves are shared.
        return (Vector) netVarAccesses.clone();
    }

    /**
     * Adds a NetVarAccess to the Vector netVarAccesses.
     * If two are already present, the second one is replaced.
     * @param nva the NetVarAccess.
     */
    public void addNetVarAccess(NetVarAccess nva)
    {
        // At most two accesses are held; once both slots are filled, a new one replaces the second
        // and the first is kept.
        if (netVarAccesses.size() == 2)
        {
            netVarAccesses.set(1, nva);
        }
        else
        {
            netVarAccesses.add(nva);
        }

        // Every added access is bound to this feature's BSWConfig, including one that replaced an
        // existing entry.
        nva.setBSWConfig(getBSWConfig());
    }

    /**
     * Returns the netVarAccess at the specified index position
     * in the Vector netVarAccesses.
     * @param i the index position.
     * @return the NetVarAccess at the specified index position.
     */
    public NetVarAccess getNetVarAccess(int i)
    {
        return (NetVarAccess) netVarAccesses.get(i);
    }

    /**
     * Sets the netVarAccesses. Only the first two elements are kept.
     *
     * @param nvas The netVarAccesses to set.
     */
    public void setNetVarAccesses(Vector nvas)
    {
    	// Trims the caller's Vector in place to indexes 0 and 1 before copying, so the caller's
    	// own list loses its extra elements too.
    	for (int i = nvas.size() - 1; i > 1; i--)
    	{
    		nvas.removeElementAt(i);
    	}

        netVarAccesses = (Vector) nvas.clone();
        Iterator it = netVarAccesses.iterator();
        while (it.hasNext())
        {
            NetVarAccess nva = (NetVarAccess) it.next();
            nva.setBSWConfig(getBSWConfig());
        }
    }

    /**
     *
     * @see com.dradara.data.BSWConfigFeature#accept(Visitor)
     */
    public void accept(Visitor v)
    {
        v.visitRTCFeature(this);
        // Children are visited in TreeSet natural order, not insertion order, and accesses that
        // compare equal are visited only once.
        Iterator it = new TreeSet(netVarAccesses).iterator();
        while (it.hasNext())
        {
            ((NetVarAccess) it.next()).accept(v);
        }
    }
}
