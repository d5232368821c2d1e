package com.dradara.esra.configurationdata.jaxb.gen.olddlg;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for dataType.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="dataType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="LONG"/>
 *     &lt;enumeration value="DOUBLE"/>
 *     &lt;enumeration value="BOOLEAN"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "dataType")
@XmlEnum
public enum XMLDataType {

    LONG,
    DOUBLE,
    BOOLEAN;

    /**
     * Returns the constant name unchanged, for example DOUBLE gives "DOUBLE".
     */
    public String value() {
        return name();
    }

    /**
     * Uses Enum.valueOf, so matching is exact and case-sensitive. An unknown value throws
     * IllegalArgumentException, and null throws NullPointerException.
     */
    public static XMLDataType fromValue(String v) {
        return valueOf(v);
    }

}
