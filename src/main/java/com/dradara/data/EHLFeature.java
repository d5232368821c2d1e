/*
 * Keeps the EHL entries and EHL groups of a configuration in two vectors. Entries are looked up by
 * event identity or event code, and groups by index or name. The whole structure is walked for a
 * visitor. The vector getters and setters clone only the list, so callers cannot add or remove
 * stored elements, but the entries and groups themselves are shared. The all-clear permission
 * value starts at 0x00F.
 */
package com.dradara.data;

import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

public class EHLFeature extends BSWConfigFeature {

    private Vector ehlEntries;
    private Vector ehlGroups;
    private long clearAllPermission = 0x00F;
    public static final boolean DEFAULT_OVERWRITING = true;
    public static final int DEFAULT_NUMBER_OF_CLEAR_ENTRIES = 3;
    
    public EHLFeature() {
        ehlEntries = new Vector();
        ehlGroups = new Vector();
    }

    public EHLEntry getEHLEntry(int i) {
        return (EHLEntry) ehlEntries.get(i);
    }

    public EHLEntry getEHLEntryByEvent(Event e) {
        Iterator it = ehlEntries.iterator();
        while (it.hasNext()) {
            EHLEntry entry = (EHLEntry) it.next();
            // Matches by reference rather than equals, so an equal but distinct Event object
            // yields null.
            if (entry.getEvent() == e) {
                return entry;
            }
        }
        return null;
    }

    public Vector getEHLEntries() {
        return (Vector) ehlEntries.clone();
    }

    public void addEHLEntry(EHLEntry entry) {
        ehlEntries.add(entry);
    }

    public void setEHLEntries(Vector entries) {
        ehlEntries = (Vector) entries.clone();
    }

    public EHLGroup getEHLGroup(int i) {
        // An index that is negative or past the end gives null rather than an exception, unlike
        // getEHLEntry, which relies on Vector.get.
        if (i < ehlGroups.size() && i > -1) {
            return (EHLGroup) ehlGroups.get(i);
        }
        return null;
    }

    public EHLGroup getEHLGroupByName(String name) {
        EHLGroup ret = null;
        for (int i = 0; i < ehlGroups.size(); i++) {
            EHLGroup group = getEHLGroup(i);
            // The first group with that name wins; a group whose name is null raises
            // NullPointerException here.
            if (group.getName().equals(name)) {
                ret = group;
                break;
            }
        }
        return ret;
    }

    public Vector getEHLGroups() {
        return (Vector) ehlGroups.clone();
    }

    public void addEHLGroup(EHLGroup group) {
        ehlGroups.add(group);
    }

    public void setEHLGroups(Vector groups) {
        ehlGroups = (Vector) groups.clone();
    }

    public EHLEntry getEHLEntryByCode(String code) {

        Iterator it = ehlEntries.iterator();
        while (it.hasNext()) {
            EHLEntry entry = (EHLEntry) it.next();
            // The first matching entry is returned; an entry whose event or event code is null
            // raises NullPointerException.
            if (entry.getEvent().getEventCode().equals(code)) {
                return entry;
            }
        }
        return null;
    }

    public void accept(Visitor v) {
        // The feature is visited first. The groups are then copied into a TreeSet, so they are
        // visited in name order through EHLGroup.compareTo, and groups with equal names collapse
        // to one visit. The entries follow in insertion order.
        v.visitEHLFeature(this);

        // Visit the groups in sorted order
        Iterator it = (new TreeSet(ehlGroups)).iterator();
        while (it.hasNext()) {
            ((EHLGroup) it.next()).accept(v);
        }

        // Visit the entries
        it = ehlEntries.iterator();
        while (it.hasNext()) {
            ((EHLEntry) it.next()).accept(v);
        }
    }

    public long getAllClearPermission() {
        return clearAllPermission;
    }

    public void setAllClearPermission(long perm) {
        clearAllPermission = perm;
    }
}
