/*
 * JAXB binding for the simpleVariable type, where every value is carried as an XML attribute
 * rather than a child element; each field maps one to one to an attribute and has a plain getter
 * and setter.
 */
package com.dradara.measurement.configurationdata.jaxb.filterfile;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access means JAXB reads and writes the fields directly, so the getters and setters are not
 * involved in binding.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "simpleVariable")
@XmlSeeAlso({
    // Lists the XMLVariable subclass so the JAXB context binds it together with this type.
    XMLVariable.class
})
public class XMLSimpleVariable {

    // The name, address and type attributes are marked required in the mapping; the other
    // attributes are optional.
    @XmlAttribute(name = "name", required = true)
    protected String name;
    @XmlAttribute(name = "alias")
    protected String alias;
    @XmlAttribute(name = "address", required = true)
    protected String address;
    @XmlAttribute(name = "type", required = true)
    protected String type;
    // Boxed Double for factor and offset, so an absent attribute stays null instead of becoming
    // 0.0.
    @XmlAttribute(name = "factor")
    protected Double factor;
    @XmlAttribute(name = "offset")
    protected Double offset;
    @XmlAttribute(name = "unit")
    protected String unit;
    // The phys_min and phys_max limits are kept as raw strings and are not parsed into numbers
    // here.
    @XmlAttribute(name = "phys_min")
    protected String physMin;
    @XmlAttribute(name = "phys_max")
    protected String physMax;
    // The formula is held as plain text; nothing in this class reads or checks it.
    @XmlAttribute(name = "formula")
    protected String formula;
    @XmlAttribute(name = "permission")
    protected String permission;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String value) {
        this.alias = value;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String value) {
        this.address = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String value) {
        this.type = value;
    }

    // Returns null when the factor attribute was absent, so unboxing without a check throws
    // NullPointerException.
    public Double getFactor() {
        return factor;
    }

    public void setFactor(Double value) {
        this.factor = value;
    }

    public Double getOffset() {
        return offset;
    }

    public void setOffset(Double value) {
        this.offset = value;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String value) {
        this.unit = value;
    }

    public String getPhysMin() {
        return physMin;
    }

    public void setPhysMin(String value) {
        this.physMin = value;
    }

    public String getPhysMax() {
        return physMax;
    }

    public void setPhysMax(String value) {
        this.physMax = value;
    }

    public String getFormula() {
        return formula;
    }

    public void setFormula(String value) {
        this.formula = value;
    }

    public String getPermission() {
        return permission;
    }

    public void setPermission(String value) {
        this.permission = value;
    }

}
