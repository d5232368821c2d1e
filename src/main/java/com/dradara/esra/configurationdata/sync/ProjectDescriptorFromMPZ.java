/*
 * Extends ProjectDescriptor with a generation flag and a node numbers string. Equality is defined
 * by three values: unindexed name, description and node numbers string. hashCode mixes the same
 * three, keeping the two methods consistent for use in hash-based collections.
 */
package com.dradara.esra.configurationdata.sync;

import java.util.Objects;

public class ProjectDescriptorFromMPZ extends ProjectDescriptor {

    private boolean project3Gen;
    private String nodeNumbersString;

    public boolean isProject3Gen() {
        return project3Gen;
    }

    public void setProject3Gen(boolean project3Gen) {
        this.project3Gen = project3Gen;
    }

    public String getNodeNumbersString() {
        return nodeNumbersString;
    }

    public void setNodeNumbersString(String nodeNumbersString) {
        this.nodeNumbersString = nodeNumbersString;
    }

    /**
     * Uses 7 as the seed and 59 as the multiplier over the same values equals compares.
     * project3Gen is left out of both methods, so two descriptors that differ only in that flag
     * are equal and hash alike.
     */
    @Override
    public int hashCode() {
        int hash = 7;
        hash = 59 * hash + Objects.hashCode(getUnindexedName());
        hash = 59 * hash + Objects.hashCode(getDescription());
        hash = 59 * hash + Objects.hashCode(this.nodeNumbersString);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // This is an exact class comparison, not instanceof, so an instance of a subclass never
        // equals one of this class. Objects.equals below treats two nulls as equal.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final ProjectDescriptorFromMPZ other = (ProjectDescriptorFromMPZ) obj;
        if (!Objects.equals(getUnindexedName(), other.getUnindexedName())) {
            return false;
        }
        if (!Objects.equals(getDescription(), other.getDescription())) {
            return false;
        }
        if (!Objects.equals(this.nodeNumbersString, other.nodeNumbersString)) {
            return false;
        }
        return true;
    }

}
