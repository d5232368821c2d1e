package com.dradara.measurement.configurationdata.jaxb.gen.v2;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * URST: User interface settings.
 * 
 * <p>
 *  Java class for UISettings complex type.
 *  
 *  <p>
 *  The following schema fragment specifies the expected content contained within this class.
 *  
 * <pre>
 * <complexType name="">
 *   <sequence>
 *     <element ref="{}MCP"/>
 *     <element ref="{}settings"/>
 *   </sequence>
 * </complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "mcp",
    "settings"
})
public class XMLV2UISettings {

	// The Java field is mcp but the element is MCP. propOrder names the field, not the element, so
	// the two spellings must not be swapped. Both children are required and keep this order, and a
	// null field is simply not written.
	@XmlElement(name = "MCP", required = true)
    protected XMLV2MCP mcp;
    @XmlElement(required = true)
    protected XMLV2Settings settings;

    /**
     * Gets the value of the mcp property.
     * 
     * @return possible object is {@link XMLV2MCP }
     */
    public XMLV2MCP getMCP() {
        return mcp;
    }

    /**
     * Sets the value of the mcp property.
     * 
     * @param value allowed object is {@link XMLV2MCP }
     */
    public void setMCP(XMLV2MCP value) {
        this.mcp = value;
    }

    /**
     * Gets the value of the settings property.
     * 
     * @return possible object is {@link XMLV2Settings }
     */
    public XMLV2Settings getSettings() {
        return settings;
    }

    /**
     * Sets the value of the settings property.
     * 
     * @param value allowed object is {@link XMLV2Settings }
     */
    public void setSettings(XMLV2Settings value) {
        this.settings = value;
    }

}
