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
 * Represents a window object on a graphical view.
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
 *         &lt;element ref="{}plot" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="id" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="name" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="connectionName" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="channelListPosition" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="activated" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "plot" })
public class XMLV2GraphicalViewWindow {

	// Carries no annotation; field access binds it to repeated plot elements, kept in list order.
	protected List<XMLV2GraphicalViewPlot> plot;
	// Primitive, so an absent id reads as 0. Required is not enforced without a schema, so unset
	// windows share id 0.
	@XmlAttribute(name = "id", required = true)
	protected int id;
	// name and connectionName are plain text from anySimpleType. Each is null when absent.
	@XmlAttribute(name = "name")
	@XmlSchemaType(name = "anySimpleType")
	protected String name;
	@XmlAttribute(name = "connectionName")
	@XmlSchemaType(name = "anySimpleType")
	protected String connectionName;
	// Free text with no check against a known set of positions. It is null when absent.
	@XmlAttribute(name = "channelListPosition")
	@XmlSchemaType(name = "anySimpleType")
	protected String channelListPosition;
	// Boxed with no default, so null stays distinct from false.
	@XmlAttribute(name = "activated")
	protected Boolean activated;

	/**
	 * Gets the value of the plot property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the plot property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getPlot().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link XMLV2GraphicalViewPlot }
	 * 
	 * 
	 */
	public List<XMLV2GraphicalViewPlot> getPlot() {
		// Created on first read so callers never see null. An empty list writes no plot elements,
		// which minOccurs 0 allows.
		if (plot == null) {
			plot = new ArrayList<XMLV2GraphicalViewPlot>();
		}
		return this.plot;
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
		// Stored as given, with no uniqueness check against other windows.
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
	 * Gets the value of the channelListPosition property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getChannelListPosition() {
		return channelListPosition;
	}

	/**
	 * Sets the value of the channelListPosition property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setChannelListPosition(String value) {
		this.channelListPosition = value;
	}

	/**
	 * Gets the value of the activated property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isActivated() {
		// May return null. Unboxing it in a condition throws NullPointerException.
		return activated;
	}

	/**
	 * Sets the value of the activated property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setActivated(Boolean value) {
		this.activated = value;
	}

}
