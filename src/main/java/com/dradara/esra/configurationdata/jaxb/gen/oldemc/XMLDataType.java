/*
 * Lists the three original data types; value and fromValue convert each constant to and from its
 * name.
 */
package com.dradara.esra.configurationdata.jaxb.gen.oldemc;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for dataType.
 */
@XmlType(name = "dataType")
@XmlEnum
public enum XMLDataType {

    LONG,
    DOUBLE,
    BOOLEAN;

    public String value() {
        return name();
    }

    /**
     * valueOf throws for unknown names.
     */
    public static XMLDataType fromValue(String v) {
        return valueOf(v);
    }

}
