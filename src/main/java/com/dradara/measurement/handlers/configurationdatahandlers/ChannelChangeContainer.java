/*
 * Collects pending changes grouped by a change-type key and tracks whether any add or remove has
 * happened. Each key maps to a list that holds each data object once, judged by equals.
 */
package com.dradara.measurement.handlers.configurationdatahandlers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChannelChangeContainer implements Serializable {

    private HashMap<String, List> changeTypeKeyToData = new HashMap<String, List>();
    private boolean changed = false;

    /**
     * 
     * @param changeTypeKey key of the change type
     * @param data a data object
     */
    public void addChange(String changeTypeKey, Object data) {
        // The list for a key is created on first use.
        List changeList = changeTypeKeyToData.get(changeTypeKey);
        if (changeList == null) {
            changeList = new ArrayList();
            changeTypeKeyToData.put(changeTypeKey, changeList);
        }
        // Duplicates by equals are dropped, yet changed is still set, so adding the same object
        // twice still marks the container changed.
        if (!changeList.contains(data)) {
            changeList.add(data);
        }
        changed = true;
    }

    /**
     * 
     * @param changeTypeKey key of the change type
     * @return List of data representing changes
     */
    public List get(String changeTypeKey) {
        // Returns the stored list itself, so edits to it change the container; the result is null
        // when no change was added for the key.
        return changeTypeKeyToData.get(changeTypeKey);
    }

    /**
     * Builds a new list of the entries whose class is exactly classType, excluding subclasses; an
     * unknown key gives an empty list.
     */
    public<T> List <T> get(String changeTypeKey, Class<T> classType){
        List<T> ret = new ArrayList<T>();
        List list = changeTypeKeyToData.get(changeTypeKey);
        if (list !=null) {
            for(Object o:list){
                if(o.getClass().equals(classType)){
                    ret.add((T)o);
                }
            }
        }
        return ret;
    }

    /**
     * The changed flag is left as it is; only setChanged can lower it.
     */
    public void clear() {
        changeTypeKeyToData.clear();
    }

    /**
     * remove a change e.g undo
     * @param changeTypeKey
     * @param data
     */
    public void removeChange(String changeTypeKey, Object data) {
        List changeList = changeTypeKeyToData.get(changeTypeKey);
        if (changeList != null) {
            changeList.remove(data);
        }
        // Set even when nothing was removed.
        changed = true;
    }

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }
}
