/*
 * Converts display settings between a DisplayProperties object and the attributes of one DOM
 * element, in both directions, through static methods that share the attribute-name and value
 * constants declared here. Writing stores flags, the drawing mode, the vertical range and three
 * sizes as text. Reading creates a fresh object, choosing analog or logical from the type
 * attribute, then fills it attribute by attribute. Reading also accepts files without newer
 * attributes: a missing drawing mode falls back to the showSamplesOnly flag, a missing grid flag
 * means the grid is on, and a zero panel height is rebuilt from the other two heights.
 */
package com.dradara.esra.winst.dlg.xml;

import com.dradara.esra.winst.dlg.channelselection.DisplayProperties;
import com.dradara.esra.winst.dlg.visualization.Range;

import java.awt.Dimension;

import org.w3c.dom.Element;

/**
 * Class to load and save DisplayProperties.
 * @see com.dradara.esra.winst.dlg.channelselection.DisplayProperties
 */
public class DisplayPropertiesXml
{
  /**
   * Attribute names used by both writer and reader; showSamplesOnlyAttr is only read, as the
   * fallback when the element has no offlineDrawingMode attribute.
   */
  public static final String typeAttr = "type";
  public static final String errorChannelsVisibleAttr = "errorChannelsVisible";
  public static final String showSamplesOnlyAttr = "showSamplesOnly";
  public static final String drawGridAttr = "drawGrid";
  public static final String channelListVisibleAttr = "channelListVisible";
  public static final String dividerLocationAttr = "dividerLocation";
  public static final String verticalRangeLowerValueAttr = "verticalRangeLowerValue";
  public static final String verticalRangeUpperValueAttr = "verticalRangeUpperValue";
  public static final String channelListWidthAttr = "channelListWidth";
  public static final String channelListHeightAttr = "channelListHeight";
  public static final String graphicsWidthAttr = "graphicsWidth";
  public static final String graphicsHeightAttr = "graphicsHeight";
  public static final String plotWidthAttr = "plotWidth";
  public static final String plotHeightAttr = "plotHeight";
  public static final String offlineDrawingModeAttr = "offlineDrawingMode";

  /**
   * Attribute value for offline drawing mode 0
   */
  public static final String SAMPLE_ONLY_MODE = "SAMPLE_ONLY";
  /**
   * Attribute value for offline drawing mode 1
   */
  public static final String SAMPLE_AND_HOLD_INTERPOLATION_MODE = "SAMPLE_AND_HOLD_INTERPOLATION";
  /**
   * Attribute value for offline drawing mode 2
   */
  public static final String SAMPLE_AND_HOLD_WITH_SAMPLES_MODE = "SAMPLE_AND_HOLD_INTERPOLATION_WITH_SAMPLES";
  /**
   * Attribute value for offline drawing mode 3
   */
  public static final String LINEAR_INTERPOLATION_MODE = "LINEAR_INTERPOLATION";
  /**
   * Attribute value for offline drawing mode 4
   */
  public static final String LINEAR_WITH_SAMPLES_MODE = "LINEAR_INTERPOLATION_WITH_SAMPLES";

  /**
   * Values of the type attribute; reading compares against ANALOG_TYPE exactly and
   * case-sensitively, so any other text, including an absent attribute, yields a logical
   * configuration.
   */
  public static String ANALOG_TYPE = "ANALOG";
  public static String LOGICAL_TYPE = "LOGICAL";


  public static void writeDisplayProperties(DisplayProperties properties, Element node)
  {
    node.setAttribute(typeAttr, (properties.isAnalog() ? ANALOG_TYPE : LOGICAL_TYPE));
    node.setAttribute(errorChannelsVisibleAttr, Boolean.toString(properties.isErrorChannelsVisible()));
    // Maps mode numbers 0 to 4 onto the names above; any other number matches no case and leaves
    // the attribute unwritten, which the reader then handles like a file without a mode.
    switch(properties.getOfflineDrawingMode())
    {
      case 0 : node.setAttribute(offlineDrawingModeAttr, SAMPLE_ONLY_MODE);
      break;
      case 1 : node.setAttribute(offlineDrawingModeAttr, SAMPLE_AND_HOLD_INTERPOLATION_MODE);
      break;
      case 2 : node.setAttribute(offlineDrawingModeAttr, SAMPLE_AND_HOLD_WITH_SAMPLES_MODE);
      break;
      case 3 : node.setAttribute(offlineDrawingModeAttr, LINEAR_INTERPOLATION_MODE);
      break;
      case 4 : node.setAttribute(offlineDrawingModeAttr, LINEAR_WITH_SAMPLES_MODE);
    }
    // Visibility, divider and size values are accessed directly as fields; each Dimension is split
    // into separate width and height attributes.
    node.setAttribute(channelListVisibleAttr, Boolean.toString(properties.channelListVisibility));
    node.setAttribute(dividerLocationAttr, Integer.toString(properties.dividerLocation));
    node.setAttribute(verticalRangeLowerValueAttr, Double.toString(properties.getVerticalRange().getLowerValue()));
    node.setAttribute(verticalRangeUpperValueAttr, Double.toString(properties.getVerticalRange().getUpperValue()));
    node.setAttribute(channelListWidthAttr, Integer.toString(properties.channelListSize.width));
    node.setAttribute(channelListHeightAttr, Integer.toString(properties.channelListSize.height));

    node.setAttribute(graphicsWidthAttr, Integer.toString(properties.graphicAreaSize.width));
    node.setAttribute(graphicsHeightAttr, Integer.toString(properties.graphicAreaSize.height));
    node.setAttribute(plotWidthAttr, Integer.toString(properties.panelSize.width));
    node.setAttribute(plotHeightAttr, Integer.toString(properties.panelSize.height));
    node.setAttribute(drawGridAttr, Boolean.toString(properties.isGridEnabled()));
  }

  /**
   * Always builds a new object; attributes missing from the element come back from DOM
   * getAttribute as empty strings, and how those parse depends on XMLValueParser.
   */
  public static DisplayProperties readDisplayProperties(Element node)
  {
    String type = node.getAttribute(typeAttr);
    DisplayProperties dp = null;
    if (type.equals(ANALOG_TYPE))
    {
      dp = DisplayProperties.createWithAnalogFlag(true);
    }
    else
    {
      dp = DisplayProperties.createWithAnalogFlag(false);
    }

    dp.setErrorChannelsVisible(XMLValueParser.getBoolean(node.getAttribute(errorChannelsVisibleAttr)));

    // Mode names are matched ignoring case; a name that matches none of the five leaves the mode
    // the factory set.
    String offlineDrawingMode = node.getAttribute(offlineDrawingModeAttr);
    if (offlineDrawingMode != null && offlineDrawingMode.length() > 0)
    {
      if (LINEAR_INTERPOLATION_MODE.equalsIgnoreCase(offlineDrawingMode))
      {
        dp.setOfflineDrawingMode(3);
      }
      else if (LINEAR_WITH_SAMPLES_MODE.equalsIgnoreCase(offlineDrawingMode))
      {
        dp.setOfflineDrawingMode(4);
      }
      else if (SAMPLE_ONLY_MODE.equalsIgnoreCase(offlineDrawingMode))
      {
        dp.setOfflineDrawingMode(0);
      }
      else if (SAMPLE_AND_HOLD_INTERPOLATION_MODE.equalsIgnoreCase(offlineDrawingMode))
      {
        dp.setOfflineDrawingMode(1);
      }
      else if (SAMPLE_AND_HOLD_WITH_SAMPLES_MODE.equalsIgnoreCase(offlineDrawingMode))
      {
        dp.setOfflineDrawingMode(2);
      }
    }
    else
    {
      // Used only when offlineDrawingMode is absent or empty: true selects mode 0, samples only,
      // and false selects mode 1, sample and hold.
      String showSamplesOnly = node.getAttribute(showSamplesOnlyAttr);
      if (showSamplesOnly != null && showSamplesOnly.length() > 0)
      {
        dp.setOfflineDrawingMode(XMLValueParser.getBoolean(showSamplesOnly) ?
                                 0 :
                                 1);
      }
    }
    // A present grid attribute is parsed as a boolean; only an absent or empty one defaults to
    // true.
    String drawGrid = node.getAttribute(drawGridAttr);
    //Set default to true if attribute was not defined.
    dp.setGridEnabled(drawGrid.length() == 0 || XMLValueParser.getBoolean(drawGrid));

    dp.channelListVisibility = XMLValueParser.getBoolean(node.getAttribute(channelListVisibleAttr));
    dp.dividerLocation = XMLValueParser.getInteger(node.getAttribute(dividerLocationAttr));
    
    double lower = XMLValueParser.getDouble(node.getAttribute(verticalRangeLowerValueAttr));
    double upper = XMLValueParser.getDouble(node.getAttribute(verticalRangeUpperValueAttr));
    // If either bound is infinite or NaN, both stored bounds are discarded and the range for the
    // type is used instead, ANALOG_RANGE for analog and DEFAULT_RANGE otherwise.
    if( Double.isInfinite(lower) || Double.isNaN(lower) || 
          Double.isInfinite(upper) || Double.isNaN(upper) )
  {
    if (type.equals(ANALOG_TYPE))
      dp.setVerticalRange(DisplayProperties.ANALOG_RANGE);
    else
      dp.setVerticalRange(DisplayProperties.DEFAULT_RANGE);
  }
    else {
      dp.setVerticalRange( new Range( lower, upper ) );
  }
    dp.channelListSize = new Dimension( XMLValueParser.getInteger(node.getAttribute(channelListWidthAttr)),
                                           XMLValueParser.getInteger(node.getAttribute(channelListHeightAttr))) ;

    dp.graphicAreaSize =  new Dimension( XMLValueParser.getInteger(node.getAttribute(graphicsWidthAttr)),
                                            XMLValueParser.getInteger(node.getAttribute(graphicsHeightAttr))) ;

    dp.panelSize =  new Dimension( XMLValueParser.getInteger(node.getAttribute(plotWidthAttr)),
                                        XMLValueParser.getInteger(node.getAttribute(plotHeightAttr)));

    // A stored panel height of zero is rebuilt as the sum of the channel list and graphic area
    // heights, keeping the stored width; for example list height 200 and graphics height 400 give
    // a panel height of 600.
    if(dp.panelSize != null && dp.channelListSize != null && dp.graphicAreaSize != null && dp.panelSize.height == 0)
    {
      dp.panelSize.setSize(dp.panelSize.width, dp.channelListSize.height + dp.graphicAreaSize.height);
    }
    return dp;
  }
}
