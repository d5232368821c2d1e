package com.dradara.esra.configurationdata.jaxb.gen.olddlg;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * define the parameters concerning the "Graphics" tabs
 *
 * <p>Java class for anonymous complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}displayableChannel" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *       &lt;attribute name="offlineDrawingMode" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="showSamplesOnly" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="drawGrid" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="type" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="errorChannelsVisible" use="required" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="channelListVisible" use="required" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="dividerLocation" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="verticalRangeLowerValue" use="required" type="{http://www.w3.org/2001/XMLSchema}double" />
 *       &lt;attribute name="verticalRangeUpperValue" use="required" type="{http://www.w3.org/2001/XMLSchema}double" />
 *       &lt;attribute name="channelListWidth" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="channelListHeight" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="graphicsWidth" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="graphicsHeight" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="plotWidth" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="plotHeight" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
        name = "",
        propOrder = {
            "displayableChannel"
        })
@SuppressWarnings("all")
public class XMLPlotProperties
{

    // Fields are bound directly because of field access. The XML reader therefore fills them
    // without calling the setters below, and a check added to a setter would not run when a file
    // is loaded.
    @XmlElement(
            required = true)
    protected List<XMLDisplayableChannel> displayableChannel;
    // Optional attributes use reference or wrapper types. Null means the attribute was absent, and
    // a null field is left out again when the object is written.
    @XmlAttribute(
            name = "offlineDrawingMode")
    protected String offlineDrawingMode;
    // Unboxing isShowSamplesOnly() or isDrawGrid() straight into a boolean throws
    // NullPointerException when the attribute was absent from the file.
    @XmlAttribute(
            name = "showSamplesOnly")
    protected Boolean showSamplesOnly;
    @XmlAttribute(
            name = "drawGrid")
    protected Boolean drawGrid;
    @XmlAttribute(
            name = "type",
            required = true)
    protected String type;
    // From here on, the required attributes are primitives. A missing attribute cannot be told
    // apart from false, 0 or 0.0, and these fields are always written back, even if they were
    // never set.
    @XmlAttribute(
            name = "errorChannelsVisible",
            required = true)
    protected boolean errorChannelsVisible;
    @XmlAttribute(
            name = "channelListVisible",
            required = true)
    protected boolean channelListVisible;
    @XmlAttribute(
            name = "dividerLocation",
            required = true)
    protected int dividerLocation;
    // The lower and upper bounds are stored independently. Nothing here keeps the lower value
    // below the upper one, so any ordering is up to the callers.
    @XmlAttribute(
            name = "verticalRangeLowerValue",
            required = true)
    protected double verticalRangeLowerValue;
    @XmlAttribute(
            name = "verticalRangeUpperValue",
            required = true)
    protected double verticalRangeUpperValue;
    // Widths, heights and dividerLocation are plain ints with no range check. Zero or negative
    // values are stored and written as given.
    @XmlAttribute(
            name = "channelListWidth",
            required = true)
    protected int channelListWidth;
    @XmlAttribute(
            name = "channelListHeight",
            required = true)
    protected int channelListHeight;
    @XmlAttribute(
            name = "graphicsWidth",
            required = true)
    protected int graphicsWidth;
    @XmlAttribute(
            name = "graphicsHeight",
            required = true)
    protected int graphicsHeight;
    @XmlAttribute(
            name = "plotWidth",
            required = true)
    protected int plotWidth;
    @XmlAttribute(
            name = "plotHeight",
            required = true)
    protected int plotHeight;

    /**
     * Gets the value of the displayableChannel property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to
     * the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for
     * the displayableChannel property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     *    getDisplayableChannel().add(newItem);
     * </pre>
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link XMLDisplayableChannel }
     */
    public List<XMLDisplayableChannel> getDisplayableChannel()
    {
        // Lazy creation means this getter never returns null, and callers change the list in place
        // because there is no setter. An empty list writes no displayableChannel element, although
        // the schema expects at least one.
        if (this.displayableChannel == null)
        {
            this.displayableChannel = new ArrayList<>();
        }
        return this.displayableChannel;
    }

    /**
     * Gets the value of the offlineDrawingMode property.
     *
     * possible object is {@link String }
     */
    public String getOfflineDrawingMode()
    {
        return this.offlineDrawingMode;
    }

    /**
     * Sets the value of the offlineDrawingMode property.
     *
     * allowed object is {@link String }
     */
    public void setOfflineDrawingMode(String value)
    {
        this.offlineDrawingMode = value;
    }

    /**
     * Gets the value of the showSamplesOnly property.
     *
     * possible object is {@link Boolean }
     */
    public Boolean isShowSamplesOnly()
    {
        return this.showSamplesOnly;
    }

    /**
     * Sets the value of the showSamplesOnly property.
     *
     * allowed object is {@link Boolean }
     */
    public void setShowSamplesOnly(Boolean value)
    {
        this.showSamplesOnly = value;
    }

    /**
     * Gets the value of the drawGrid property.
     *
     * possible object is {@link Boolean }
     */
    public Boolean isDrawGrid()
    {
        return this.drawGrid;
    }

    /**
     * Sets the value of the drawGrid property.
     *
     * allowed object is {@link Boolean }
     */
    public void setDrawGrid(Boolean value)
    {
        this.drawGrid = value;
    }

    /**
     * Gets the value of the type property.
     *
     * possible object is {@link String }
     */
    public String getType()
    {
        return this.type;
    }

    /**
     * Sets the value of the type property.
     *
     * allowed object is {@link String }
     */
    public void setType(String value)
    {
        this.type = value;
    }

    /**
     * Gets the value of the errorChannelsVisible property.
     */
    public boolean isErrorChannelsVisible()
    {
        return this.errorChannelsVisible;
    }

    /**
     * Sets the value of the errorChannelsVisible property.
     */
    public void setErrorChannelsVisible(boolean value)
    {
        this.errorChannelsVisible = value;
    }

    /**
     * Gets the value of the channelListVisible property.
     */
    public boolean isChannelListVisible()
    {
        return this.channelListVisible;
    }

    /**
     * Sets the value of the channelListVisible property.
     */
    public void setChannelListVisible(boolean value)
    {
        this.channelListVisible = value;
    }

    /**
     * Gets the value of the dividerLocation property.
     */
    public int getDividerLocation()
    {
        return this.dividerLocation;
    }

    /**
     * Sets the value of the dividerLocation property.
     */
    public void setDividerLocation(int value)
    {
        this.dividerLocation = value;
    }

    /**
     * Gets the value of the verticalRangeLowerValue property.
     */
    public double getVerticalRangeLowerValue()
    {
        return this.verticalRangeLowerValue;
    }

    /**
     * Sets the value of the verticalRangeLowerValue property.
     */
    public void setVerticalRangeLowerValue(double value)
    {
        this.verticalRangeLowerValue = value;
    }

    /**
     * Gets the value of the verticalRangeUpperValue property.
     */
    public double getVerticalRangeUpperValue()
    {
        return this.verticalRangeUpperValue;
    }

    /**
     * Sets the value of the verticalRangeUpperValue property.
     */
    public void setVerticalRangeUpperValue(double value)
    {
        this.verticalRangeUpperValue = value;
    }

    /**
     * Gets the value of the channelListWidth property.
     */
    public int getChannelListWidth()
    {
        return this.channelListWidth;
    }

    /**
     * Sets the value of the channelListWidth property.
     */
    public void setChannelListWidth(int value)
    {
        this.channelListWidth = value;
    }

    /**
     * Gets the value of the channelListHeight property.
     */
    public int getChannelListHeight()
    {
        return this.channelListHeight;
    }

    /**
     * Sets the value of the channelListHeight property.
     */
    public void setChannelListHeight(int value)
    {
        this.channelListHeight = value;
    }

    /**
     * Gets the value of the graphicsWidth property.
     */
    public int getGraphicsWidth()
    {
        return this.graphicsWidth;
    }

    /**
     * Sets the value of the graphicsWidth property.
     */
    public void setGraphicsWidth(int value)
    {
        this.graphicsWidth = value;
    }

    /**
     * Gets the value of the graphicsHeight property.
     */
    public int getGraphicsHeight()
    {
        return this.graphicsHeight;
    }

    /**
     * Sets the value of the graphicsHeight property.
     */
    public void setGraphicsHeight(int value)
    {
        this.graphicsHeight = value;
    }

    /**
     * Gets the value of the plotWidth property.
     */
    public int getPlotWidth()
    {
        return this.plotWidth;
    }

    /**
     * Sets the value of the plotWidth property.
     */
    public void setPlotWidth(int value)
    {
        this.plotWidth = value;
    }

    /**
     * Gets the value of the plotHeight property.
     */
    public int getPlotHeight()
    {
        return this.plotHeight;
    }

    /**
     * Sets the value of the plotHeight property.
     */
    public void setPlotHeight(int value)
    {
        this.plotHeight = value;
    }
}
