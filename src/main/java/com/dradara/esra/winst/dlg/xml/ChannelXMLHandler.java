/*
 * Static helpers that copy a Channel's properties onto an element and read them back. They rely on
 * the MeasurementConfigurationXmlHandler singleton for the alias that is written, the current file
 * type, any extra attributes, and alias registration on read. readChannel sets every field before
 * it registers the channel's alias, and only then does it overwrite the attributes it consumed.
 */
package com.dradara.esra.winst.dlg.xml;

import com.dradara.esra.winst.dlg.channelselection.AbstractConfigurationException;
import com.dradara.esra.winst.dlg.channelselection.AliasNameException;
import com.dradara.esra.winst.dlg.channelselection.Channel;

import org.w3c.dom.Element;

/**
 * Klasse, um die Eigenschaften eines Channels in XML zu schreiben und zu lesen
 */
public class ChannelXMLHandler{

  public static final String NAME_ATTR="name",
		   ALIAS_NAME_ATTR="aliasName",
		   IS_MEASURED_ATTR="isMeasured",
		   UNIT_ATTR="unit",
		   LAST_SAMPLE_TIME_ATTR="lastSampleTime",
		   IS_SELECTED_BY_HAND_ATTR="isSelectedByHand";

  /**
   * The private constructor means the class is used only through its static methods.
   */
  private ChannelXMLHandler(){ super();}


  /**
	 * Methode, um einen Channel in ein Element zu schreiben
	 */
  public static void writeChannel(Channel channel, Element node)
  {
		node.setAttribute(ChannelXMLHandler.NAME_ATTR, channel.getName());
		// The alias written comes from the handler's getAliasName, which may differ from the alias
		// stored on the channel.
		node.setAttribute(ChannelXMLHandler.ALIAS_NAME_ATTR,
				 MeasurementConfigurationXmlHandler.getInstance().getAliasName(channel));

		node.setAttribute(ChannelXMLHandler.IS_MEASURED_ATTR, Boolean.toString(channel.isMeasured()));

		node.setAttribute(ChannelXMLHandler.UNIT_ATTR, channel.getUnit());
		// letzte Abtastzeit nur bei gemessenen Daten
		if ((MeasurementConfigurationXmlHandler.getInstance().getFileType() == IXMLConfigurationHandler.TYPE.XMD ||
				 MeasurementConfigurationXmlHandler.getInstance().getFileType() == IXMLConfigurationHandler.TYPE.EMD) &&
				channel.getLastSampleTime() != null){
				// The last sample time is written only for XMD and EMD files, and only when it is
				// set. It is stored as the long from getTime(), which readChannel parses back with
				// getLong.
				node.setAttribute(LAST_SAMPLE_TIME_ATTR,
					Long.toString(channel.getLastSampleTime().getTime()));
		}
		node.setAttribute(IS_SELECTED_BY_HAND_ATTR, Boolean.toString(channel.isSelectedByHand()));


		//zusätzliche Attribute des Handlers schreiben
		MeasurementConfigurationXmlHandler.getInstance().writeExtraChannelAttributes(channel, node);
	}


  /**
   * Methode, um einen Channel aus einem Element zu lesen
   */
  public static void readChannel(Element node, Channel channel) throws AbstractConfigurationException
  {
  		String name=node.getAttribute(ChannelXMLHandler.NAME_ATTR);
  		channel.setName(name);
  		String alias=node.getAttribute(ChannelXMLHandler.ALIAS_NAME_ATTR);
  		if (name != null && name.equals(alias))
  		{
  			channel.setAliasNameRaw(name);
  		}
  		else
  		{
  			channel.setAliasNameRaw(alias);
  		}
  		channel.setMeasured
			(XMLValueParser.getBoolean(node.getAttribute(ChannelXMLHandler.IS_MEASURED_ATTR)));
  		channel.setUnit(node.getAttribute(ChannelXMLHandler.UNIT_ATTR));
  		String last =node.getAttribute(LAST_SAMPLE_TIME_ATTR);
		// An absent attribute comes back as "", so the sample time is left untouched instead of
		// being parsed as a number.
		if (last != null && last.length()>0){
			channel.setLastSampleTime(XMLValueParser.
				getLong(node.getAttribute(LAST_SAMPLE_TIME_ATTR)));
		}
		// Boolean.valueOf gives true only for "true" in any case, so an absent or unexpected value
		// reads as false.
		channel.setSelectedByHand
			(XMLValueParser.getBoolean(node.getAttribute(ChannelXMLHandler.IS_SELECTED_BY_HAND_ATTR)));

		// Aliasnamen prüfen
		try {
			// Registration runs after all fields are set, so the alias check sees the final
			// values. An AliasNameException is passed on as an AbstractConfigurationException that
			// keeps only its message.
			MeasurementConfigurationXmlHandler.getInstance().getMeasurementConfiguration().getChannelAlias().registerChannelWithAlias(channel);
		} catch (AliasNameException ane) {
			throw new AbstractConfigurationException (ane.getMessage());
		}
		// These lines run only when registration succeeds, so after an alias error the element
		// keeps its original attributes.
		node.setAttribute(ChannelXMLHandler.NAME_ATTR, null);
	  	node.setAttribute(ChannelXMLHandler.ALIAS_NAME_ATTR, null);
	  	node.setAttribute(ChannelXMLHandler.IS_MEASURED_ATTR, null);
		node.setAttribute(ChannelXMLHandler.UNIT_ATTR, null);
		node.setAttribute(ChannelXMLHandler.LAST_SAMPLE_TIME_ATTR, null);
		node.setAttribute(ChannelXMLHandler.IS_SELECTED_BY_HAND_ATTR, null);
  }

}
