package com.dradara.data;

import java.util.Iterator;
import java.util.Vector;

/**
 * This class represents an EEPROM BSW configuration feature
 */
public class EEPFeature extends BSWConfigFeature {
    // list of EEP user areas
    private Vector userAreas = new Vector();

    /**
     * Returns the EEP user area i
     *
     * @param i index of the user area
     * @return i-th user area
     */
    public EEPUserArea getUserArea(int i) {
        // Throws ArrayIndexOutOfBoundsException for an index outside 0..size-1.
        return (EEPUserArea) this.userAreas.get(i);
    }

    /**
     * Returns the user areas
     *
     * @return user areas
     */
    public Vector getUserAreas() {
        // Shallow copy; the EEPUserArea objects are shared.
        return (Vector) this.userAreas.clone();
    }

    /**
     * Adds an EEP user area to the user area list
     *
     * @param userArea EEP user area to be added to the user area list
     */
    public void addUserArea(EEPUserArea userArea) {
        this.userAreas.add(userArea);
    }

    /**
     * Sets the user areas (aUserAreas will be cloned)
     *
     * @param aUserAreas user areas
     */
    public void setUserAreas(Vector aUserAreas) {
        // The argument is copied, so later changes to it do not reach this feature.
        this.userAreas = (Vector) aUserAreas.clone();
    }

    /**
     * Accepts a visitor
     *
     * @param v visitor to be accepted
     */
    public void accept(Visitor v) {
        // The feature is visited before its user areas, which follow in insertion order.
        v.visitEEPFeature(this);
        Iterator it = this.userAreas.iterator();
        while (it.hasNext()) {
            ((EEPUserArea) it.next()).accept(v);
        }
    }
}
