package com.dradara.esra.configurationdata.jaxb.gen.oldemc;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

/**
 * Diese Klasse beschreibt einzelnes Applicationselement eines PRC.
 * <p>
 * Java class for application group complex type.
 *
 * The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="applicationGroup">
 * &lt;complexContent>
 * &lt;extension base="{}folderInfo">
 * &lt;sequence>
 * &lt;choice maxOccurs="unbounded" minOccurs="0">
 * &lt;element ref="{}esraVariableChannel"/>
 * &lt;element ref="{}booleanEsraVariableChannel"/>
 * &lt;/choice>
 * &lt;/sequence>
 * &lt;attribute name="nodeNumber" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 * &lt;attribute name="applicationName" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 * &lt;attribute name="boardName" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 * &lt;attribute name="addressMode" type="{http://www.w3.org/2001/XMLSchema}int" />
 * &lt;attribute name="filterFileName" type="{http://www.w3.org/2001/XMLSchema}string" />
 * &lt;attribute name="filterFileFromPrz" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 * &lt;attribute name="filterFileDate" type="{http://www.w3.org/2001/XMLSchema}long" />
 * &lt;attribute name="aliasGenerationMode" type="{http://www.w3.org/2001/XMLSchema}int" />
 * &lt;attribute name="ipsEnabled" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 * &lt;/extension>
 * &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "",
         propOrder =
         { "esraVariableChannelOrBooleanEsraVariableChannel" })
public class XMLApplicationGroup extends XMLFolderInfo
{

	// On write, each entry gets the element name esraVariableChannel or booleanEsraVariableChannel
	// according to its runtime class. An XMLChannel of any other class has no element name in this
	// mapping. On read, the list is filled in document order, with both kinds mixed.
	@XmlElements(
	{ @XmlElement(name = "esraVariableChannel",
	              type = XMLEsraVariableChannel.class),
			@XmlElement(name = "booleanEsraVariableChannel",
	                    type = XMLBooleanEsraVariableChannel.class) })
	protected List<XMLChannel> esraVariableChannelOrBooleanEsraVariableChannel;
	// Primitive, so a missing nodeNumber reads as 0 and cannot be told apart from node 0.
	@XmlAttribute(name = "nodeNumber",
	              required = true)
	protected int nodeNumber;
	// applicationName and boardName are required but stored as Strings, so they stay null when
	// absent unless the document is validated.
	@XmlAttribute(name = "applicationName",
	              required = true)
	protected String applicationName;
	@XmlAttribute(name = "boardName",
	              required = true)
	protected String boardName;
	// The optional attributes use boxed types so that absence stays null, distinct from 0 or
	// false.
	@XmlAttribute(name = "addressMode")
	protected Integer addressMode;
	@XmlAttribute(name = "filterFileName")
	protected String filterFileName;
	@XmlAttribute(name = "filterFileFromPrz")
	protected Boolean filterFileFromPrz;
	// Only the number is stored. No unit or time base is fixed by this class.
	@XmlAttribute(name = "filterFileDate")
	protected Long filterFileDate;
	@XmlAttribute(name = "aliasGenerationMode")
	protected Integer aliasGenerationMode;
	@XmlAttribute(name = "ipsEnabled")
	protected Boolean ipsEnabled;

	/**
	 * Gets the value of the esraVariableChannelOrBooleanEsraVariableChannel property.
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to
	 * the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for
	 * the esraVariableChannelOrBooleanEsraVariableChannel property.
	 *
	 * <p>
	 * For example, to add a new item, do as follows:
	 *
	 * <pre>
	 * getEsraVariableChannelOrBooleanEsraVariableChannel().add(newItem);
	 * </pre>
	 *
	 *
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link XMLEsraVariableChannel } {@link XMLBooleanEsraVariableChannel }
     *
	 *
	 */
	public List<XMLChannel> getEsraVariableChannelOrBooleanEsraVariableChannel()
	{
		// Created on first call so callers never receive null. An application group without
		// channel children yields an empty list.
		if ( this.esraVariableChannelOrBooleanEsraVariableChannel == null )
		{
			this.esraVariableChannelOrBooleanEsraVariableChannel = new ArrayList<XMLChannel>();
		}
		return this.esraVariableChannelOrBooleanEsraVariableChannel;
	}

	/**
	 * Gets the value of the nodeNumber property.
	 *
	 */
	public int getNodeNumber()
	{
		return this.nodeNumber;
	}

	/**
	 * Sets the value of the nodeNumber property.
	 *
	 */
	public void setNodeNumber(int value)
	{
		this.nodeNumber = value;
	}

	/**
	 * Gets the value of the applicationName property.
	 *
	 * @return possible object is {@link String }
     *
	 */
	public String getApplicationName()
	{
		return this.applicationName;
	}

	/**
	 * Sets the value of the applicationName property.
	 *
	 * @param value allowed object is {@link String }
     *
	 */
	public void setApplicationName(String value)
	{
		this.applicationName = value;
	}

	/**
	 * Gets the value of the boardName property.
	 *
	 * @return possible object is {@link String }
     *
	 */
	public String getBoardName()
	{
		return this.boardName;
	}

	/**
	 * Sets the value of the boardName property.
	 *
	 * @param value allowed object is {@link String }
     *
	 */
	public void setBoardName(String value)
	{
		this.boardName = value;
	}

	/**
	 * Gets the value of the addressMode property.
	 *
	 * @return possible object is {@link Integer }
     *
	 */
	public Integer getAddressMode()
	{
		// Null when addressMode was absent. Unboxing it into an int throws a NullPointerException.
		return this.addressMode;
	}

	/**
	 * Sets the value of the addressMode property.
	 *
	 * @param value allowed object is {@link Integer }
     *
	 */
	public void setAddressMode(Integer value)
	{
		this.addressMode = value;
	}

	/**
	 * Gets the value of the filterFileName property.
	 *
	 * @return possible object is {@link String }
     *
	 */
	public String getFilterFileName()
	{
		return this.filterFileName;
	}

	/**
	 * Sets the value of the filterFileName property.
	 *
	 * @param value allowed object is {@link String }
     *
	 */
	public void setFilterFileName(String value)
	{
		this.filterFileName = value;
	}

	/**
	 * Gets the value of the filterFileFromPrz property.
	 *
	 * @return possible object is {@link Boolean }
     *
	 */
	public Boolean isFilterFileFromPrz()
	{
		// Returns null, not false, when filterFileFromPrz was absent. Unboxing into a boolean
		// would throw.
		return this.filterFileFromPrz;
	}

	/**
	 * Sets the value of the filterFileFromPrz property.
	 *
	 * @param value allowed object is {@link Boolean }
     *
	 */
	public void setFilterFileFromPrz(Boolean value)
	{
		this.filterFileFromPrz = value;
	}

	/**
	 * Gets the value of the filterFileDate property.
	 *
	 * @return possible object is {@link Long }
     *
	 */
	public Long getFilterFileDate()
	{
		return this.filterFileDate;
	}

	/**
	 * Sets the value of the filterFileDate property.
	 *
	 * @param value allowed object is {@link Long }
     *
	 */
	public void setFilterFileDate(Long value)
	{
		this.filterFileDate = value;
	}

	/**
	 * Gets the value of the aliasGenerationMode property.
	 *
	 * @return possible object is {@link Integer }
     *
	 */
	public Integer getAliasGenerationMode()
	{
		return this.aliasGenerationMode;
	}

	/**
	 * Sets the value of the aliasGenerationMode property.
	 *
	 * @param value allowed object is {@link Integer }
     *
	 */
	public void setAliasGenerationMode(Integer value)
	{
		this.aliasGenerationMode = value;
	}

	/**
	 * Gets the value of the ipsEnabled property.
	 *
	 * @return possible object is {@link Boolean }
     *
	 */
	public Boolean isIpsEnabled()
	{
		// Same as filterFileFromPrz: null when ipsEnabled was absent.
		return this.ipsEnabled;
	}

	/**
	 * Sets the value of the ipsEnabled property.
	 *
	 * @param value allowed object is {@link Boolean }
     *
	 */
	public void setIpsEnabled(Boolean value)
	{
		this.ipsEnabled = value;
	}

}
