/*
 * Feature holding trigger conditions in insertion order; accept visits the feature before each
 * trigger.
 */
package com.dradara.data;

import java.util.Vector;

public class DlgFeature extends BSWConfigFeature {

    public static final String bswFeatureName = "DlgFeature";
    private Vector<Trigger> triggerConditions = new Vector<Trigger>();

    public void add(Trigger triggerCondition) {
        this.triggerConditions.add(triggerCondition);
    }

    public Vector<Trigger> getTriggers() {
        // Returns the live vector, so callers' changes alter this feature's triggers.
        return this.triggerConditions;
    }

    /**
     * Accepts a visitor
     *
     * @param v visitor to be accepted
     */
    public void accept(Visitor v) {
        v.visitDlgFeature(this);
        for(Trigger t : triggerConditions) {
            t.accept(v);
        }
    }
}
