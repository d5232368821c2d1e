/*
 * Extends the project descriptor with a project3Gen flag and a raw node numbers string, and
 * redefines identity. Two instances are equal when their unindexed name, description and node
 * numbers string all match. Each value is compared null-safely through Objects.
 */
package com.dradara.dcu.configurationdata.sync;

import java.util.Objects;

public class DcuProjectDescriptorFromMPZ extends DcuProjectDescriptor {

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
     * Hashes the same three values that equals compares, so equal descriptors always hash alike.
     * project3Gen is left out of both methods.
     */
    @Override
    public int hashCode() {
        int hash = 7;
        hash = 59 * hash + Objects.hashCode(getUnindexedName());
        hash = 59 * hash + Objects.hashCode(getDescription());
        hash = 59 * hash + Objects.hashCode(nodeNumbersString);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Requiring the exact same class means a plain DcuProjectDescriptor, or any other
        // subclass, never equals this one, even when the values match.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final DcuProjectDescriptorFromMPZ other = (DcuProjectDescriptorFromMPZ) obj;
        if (!Objects.equals(getUnindexedName(), other.getUnindexedName())) {
            return false;
        }
        if (!Objects.equals(getDescription(), other.getDescription())) {
            return false;
        }
        if (!Objects.equals(nodeNumbersString, other.nodeNumbersString)) {
            return false;
        }
        return true;
    }
}
