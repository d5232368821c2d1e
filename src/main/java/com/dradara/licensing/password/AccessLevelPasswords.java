/*
 * Holds the list of access-level passwords as the XML root element "password", letting JAXB read
 * and write it through its fields, with each entry stored as an "accessLevels" element.
 */
package com.dradara.licensing.password;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "password")
@XmlAccessorType(XmlAccessType.FIELD)
public class AccessLevelPasswords {

    /**
     * The list of access levels with their passwords
     */
    @XmlElement(name = "accessLevels")
    private List<AccessLevelPassword> accessLevels;

    /**
     * Returns the held list itself, not a copy.
     */
    public List<AccessLevelPassword> getAccessLevels() {
        return accessLevels;
    }

    public void setAccessLevels(List<AccessLevelPassword> accessLevels) {
        this.accessLevels = accessLevels;
    }
}
