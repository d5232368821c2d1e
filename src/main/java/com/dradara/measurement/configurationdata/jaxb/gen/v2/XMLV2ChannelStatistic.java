/*
 * JAXB element with an id attribute and an optional lastTimeStamp attribute for one channel
 * statistic.
 */
package com.dradara.measurement.configurationdata.jaxb.gen.v2;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class XMLV2ChannelStatistic {

    @XmlAttribute(name = "id", required = true)
    protected int id;
    /**
     * Boxed Long, so a missing lastTimeStamp stays null, while the required id is a primitive int
     * that defaults to 0.
     */
    @XmlAttribute(name = "lastTimeStamp")
    protected Long lastTimeStamp;

    public int getId() {
        return id;
    }

    public void setId(int value) {
        this.id = value;
    }

    public Long getLastTimeStamp() {
        return lastTimeStamp;
    }

    public void setLastTimeStamp(Long value) {
        this.lastTimeStamp = value;
    }

}
