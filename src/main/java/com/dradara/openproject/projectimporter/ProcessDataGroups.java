package com.dradara.openproject.projectimporter;

import java.util.Vector;

/**
 * A named list of ProjectProcessData kept in file order. Duplicates are not filtered.
 */
class ProcessDataGroups {
    private String name;
    private Vector myProcessData;

    /**
     * Default
     */
    ProcessDataGroups(String name) {
        this.name=name;
        myProcessData=new Vector();
    }

    /**
     * Adds the process data
     *
     * @param newData to be added
     */
    void addProcessData  (ProjectProcessData newData) {
        myProcessData.addElement(newData);
    }

    /**
     * Returns all process data in this group
     *
     * @return Vector of all process data within this group
     */
    Vector getAllProcessData () {
        // Returns the live vector, so changes made by the caller change the group.
        return myProcessData;
    }

    /**
     * Returns the process data groups name
     *
     * @return the name of the process data group.
     */
    String getName () {
        return name;
    }

    /**
     * Format is the name, then " application - processdata" for each member.
     */
    public String toString () {
        String wrOut=name;
        for (int i=0; i<myProcessData.size(); i++) {
            wrOut=wrOut+" "+((ProjectProcessData)myProcessData.elementAt(i)).getApplication().getName()+" - "+
                            ((ProjectProcessData)myProcessData.elementAt(i)).getName();
        }

        return wrOut;

    }
}
