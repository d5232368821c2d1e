/*
 * A configuration feature that indexes sections by ID in ascending order. It also carries an
 * all-clear permission value defaulting to 0x00F. It records how error status is reported to CAN
 * through an enum that starts as MISSING. Its accept does nothing, so its sections are never
 * visited.
 */
package com.dradara.data;

import java.util.SortedMap;
import java.util.TreeMap;

public class FMNFeature extends BSWConfigFeature {

    public enum ERROR_STATUS_TO_CAN {

        /**
         * MISSING carries empty text and the other constants carry their own names; getText
         * returns these strings.
         */
        MISSING(""), NONE("NONE"), LOCAL("LOCAL"), GLOBAL("GLOBAL");
        
        private String text;
        
        ERROR_STATUS_TO_CAN(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }
    
    private long clearAllPermission = 0x00F;
    
    private SortedMap<Integer, Section> secionIDToSection = new TreeMap<Integer, Section>();
    
    private ERROR_STATUS_TO_CAN errStatusToCan = ERROR_STATUS_TO_CAN.MISSING;
    
    public FMNFeature() {
    }

    public void addSection(Section s) {
        // A section whose ID is already present replaces the earlier one.
        secionIDToSection.put( s.getSectionId(), s);
    }
    
    public Section getSectionById(int id) {
        return secionIDToSection.get(id);
    }
    
    public SortedMap<Integer, Section> getSectionMap() {
        // Returns the live map, so changes made through it alter this feature.
        return secionIDToSection;
    }

    public void accept(Visitor v) {
    }

    public long getAllClearPermission() {
        return clearAllPermission;
    }

    public void setAllClearPermission(long perm) {
        clearAllPermission = perm;
    }

    public ERROR_STATUS_TO_CAN getErrStatusToCan() {
        return errStatusToCan;
    }

    public void setErrStatusToCan(ERROR_STATUS_TO_CAN errStatusToCan) {
        this.errStatusToCan = errStatusToCan;
    }
    
    
}
