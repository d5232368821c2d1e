package com.dradara.measurement.configurationdata.jaxb.gen.v2;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * URST: Settings for the application.
 * 
 * <p> Java class for settings complex type.
 * 
 * <p> The following schema fragment specifies the expected content contained
 * within this class.
 * 
 * <pre>
 * &lt;complexType name="">
 *   &lt;attribute name="channelListPosition" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *   &lt;attribute name="autoDisplayConfig" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class XMLV2Settings {

	/**
	 * Both attributes are optional and typed anySimpleType, so any text is accepted as is and
	 * nothing limits the values. Each field stays null when its attribute is absent, and a null
	 * field is left out on marshalling.
	 */
	@XmlAttribute(name = "autoDisplayConfig")
    @XmlSchemaType(name = "anySimpleType")
    protected String autoDisplayConfig;
    /**
     * Field order here differs from the schema fragment, which is harmless because attribute order
     * carries no meaning in XML.
     */
    @XmlAttribute(name = "channelListPosition")
    @XmlSchemaType(name = "anySimpleType")
    protected String channelListPosition;

    /**
     * Gets the value of the autoDisplayConfig property.
     * 
     * @return possible object is {@link String }
     */
    public String getAutoDisplayConfig() {
        return autoDisplayConfig;
    }

    /**
     * Sets the value of the autoDisplayConfig property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setAutoDisplayConfig(String value) {
        this.autoDisplayConfig = value;
    }

    /**
     * Gets the value of the channelListPosition property.
     * 
     * @return possible object is {@link String }
     */
    public String getChannelListPosition() {
        return channelListPosition;
    }

    /**
     * Sets the value of the channelListPosition property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setChannelListPosition(String value) {
        this.channelListPosition = value;
    }

}
