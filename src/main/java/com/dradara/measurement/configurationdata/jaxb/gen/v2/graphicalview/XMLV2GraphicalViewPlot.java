package com.dradara.measurement.configurationdata.jaxb.gen.v2.graphicalview;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * Represents a chart window object on a graphical view.
 * 
 * 
 * <p>
 * Java class for anonymous complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}displayedChannel" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="id" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="name" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="connectionName" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="type" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="verticalAutoScroll" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "displayedChannel" })
public class XMLV2GraphicalViewPlot {

	// Carries no annotation; field access binds it to repeated displayedChannel elements, kept in
	// list order.
	protected List<XMLV2GraphicalViewDisplayedChannel> displayedChannel;
	// Primitive, so an absent id reads as 0. No uniqueness check across plots happens here.
	@XmlAttribute(name = "id", required = true)
	protected int id;
	// name, connectionName and type are free text mapped from anySimpleType. Each is null when
	// absent.
	@XmlAttribute(name = "name")
	@XmlSchemaType(name = "anySimpleType")
	protected String name;
	@XmlAttribute(name = "connectionName")
	@XmlSchemaType(name = "anySimpleType")
	protected String connectionName;
	@XmlAttribute(name = "type")
	@XmlSchemaType(name = "anySimpleType")
	protected String type;
	// Boxed with no default, so null stays distinct from false.
	@XmlAttribute(name = "verticalAutoScroll")
	protected Boolean verticalAutoScroll;

	/**
	 * Gets the value of the displayedChannel property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the displayedChannel property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getDisplayedChannel().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link XMLV2GraphicalViewDisplayedChannel }
	 * 
	 * 
	 */
	public List<XMLV2GraphicalViewDisplayedChannel> getDisplayedChannel() {
		// Null until first read or until a displayedChannel is unmarshalled. The returned list is
		// the field itself, so changes to it show up on marshal.
		if (displayedChannel == null) {
			displayedChannel = new ArrayList<XMLV2GraphicalViewDisplayedChannel>();
		}
		return this.displayedChannel;
	}

	/**
	 * Gets the value of the id property.
	 * 
	 */
	public int getId() {
		return id;
	}

	/**
	 * Sets the value of the id property.
	 * 
	 */
	public void setId(int value) {
		this.id = value;
	}

	/**
	 * Gets the value of the name property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the value of the name property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setName(String value) {
		this.name = value;
	}

	/**
	 * Gets the value of the connectionName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getConnectionName() {
		return connectionName;
	}

	/**
	 * Sets the value of the connectionName property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setConnectionName(String value) {
		this.connectionName = value;
	}

	/**
	 * Gets the value of the type property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getType() {
		// Any text is accepted. No set of known plot types is checked here.
		return type;
	}

	/**
	 * Sets the value of the type property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setType(String value) {
		this.type = value;
	}

	/**
	 * Gets the value of the verticalAutoScroll property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isVerticalAutoScroll() {
		// Returns null when the attribute is missing. Unboxing it directly throws
		// NullPointerException.
		return verticalAutoScroll;
	}

	/**
	 * Sets the value of the verticalAutoScroll property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setVerticalAutoScroll(Boolean value) {
		this.verticalAutoScroll = value;
	}

}
