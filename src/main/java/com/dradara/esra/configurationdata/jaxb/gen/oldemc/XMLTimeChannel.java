package com.dradara.esra.configurationdata.jaxb.gen.oldemc;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class XMLTimeChannel extends XMLChannel {

    /**
     * A missing cycleTime reads as 0, the same as an explicit 0, because the field is a primitive
     * long. No unit or range is enforced here.
     */
    @XmlAttribute(name = "cycleTime", required = true)
    protected long cycleTime;

    /**
     * Gets the value of the cycleTime property.
     * 
     */
    public long getCycleTime() {
        return cycleTime;
    }

    /**
     * Sets the value of the cycleTime property.
     * 
     */
    public void setCycleTime(long value) {
        this.cycleTime = value;
    }

}
