/*
 * Holds an ordered list of ProcessData entries for a feature and sets each entry's back-reference
 * to this feature whenever entries are added or the list is replaced. Lookups scan the list in
 * order by name or ID and return the first match or null, and accept passes a visitor to every
 * entry in list order.
 */
package com.dradara.data;

import java.util.Iterator;
import java.util.Vector;

public abstract class PDFeature extends BSWConfigFeature {

    protected Vector data;
    
    public PDFeature() {
        data = new Vector();
    }
    
    public void addData(ProcessData pd) {
        pd.setPDFeature(this);
        data.add(pd);
    }
    
    public Vector getData() {
        // Returns a shallow copy, so adding or removing through the result leaves this feature's
        // list unchanged while the entries themselves are shared.
        return (Vector)data.clone();
    }
    
    public ProcessData getData(int index) {
        return (ProcessData)data.get(index);
    }
    
    public void setData(Vector aData) {
        // The incoming vector is copied before the back-references are set, so later changes to
        // the caller's vector do not reach this feature.
        data = (Vector)aData.clone();
        
        Iterator it = data.iterator();
        while (it.hasNext()) {
            ((ProcessData)it.next()).setPDFeature(this);
        }
    }
    
    public ProcessData getDataByName(String name) {
        Iterator it = data.iterator();
        while (it.hasNext()) {
            ProcessData pd = (ProcessData)it.next();
            if (pd.getName().equals(name)) {
                return pd;
            }
        }
        return null;
    }
    
    public ProcessData getDataByID(int id) {
        Iterator it = data.iterator();
        while (it.hasNext()) {
            ProcessData pd = (ProcessData)it.next();
            if (pd.getID() == id) {
                return pd;
            }
        }
        return null;
    }
    
    public void accept(Visitor v) {
        Iterator it = data.iterator();
        while (it.hasNext()) {
            ((ProcessData)it.next()).accept(v);
        }
    }
    
}
