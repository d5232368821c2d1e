/*
 * Converts the display settings of a DisplayableChannel to and from attributes of one DOM element:
 * the channel's alias, its displayed flag, its numeric format stored as a name, and its color as
 * three separate components. Both directions go through the MeasurementConfigurationXmlHandler
 * singleton, which turns a channel into its alias on write and resolves the alias back to a
 * Channel on read. An alias it cannot resolve makes reading yield null.
 */
package com.dradara.esra.winst.dlg.xml;

import com.dradara.esra.winst.dlg.channelselection.Channel;
import com.dradara.esra.winst.dlg.channelselection.DisplayableChannel;
import com.dradara.esra.winst.dlg.channelselection.SystemChannel;

import java.awt.Color;

import org.w3c.dom.Element;

public class ChannelXml {

	public static final String ATTR_CHANNEL_ALIAS = "channelAlias";
	public static final String ATTR_IS_DISPLAYED = "isDisplayed";
	public static final String ATTR_FORMAT = "format";
	public static final String ATTR_COLOR_R = "colorR";
	public static final String ATTR_COLOR_G = "colorG";
	public static final String ATTR_COLOR_B = "colorB";

	/**
	 * Names written to the format attribute; writeChannel and readChannel pair each name with one
	 * numeric format code, for example HEXADECIMAL with 16.
	 */
	public static final String FORMAT_BINARY = "BINARY";
	public static final String FORMAT_HEXADECIMAL = "HEXADECIMAL";
	public static final String FORMAT_DECIMAL = "DECIMAL";
	public static final String FORMAT_DATE = "DATE";
	public static final String FORMAT_TRUE_FALSE = "TRUE_FALSE";
	public static final String FORMAT_ONE_NULL = "ONE_NULL";
	public static final String FORMAT_ON_OFF = "ON_OFF";
	public static final String FORMAT_ENGINEERING_NOTATION = "ENGINEERING_NOTATION";
	public static final String FORMAT_STANDARD = "STANDARD";
	public static final String FORMAT_FIXPOINT = "FIXPOINT";
	public static final String FORMAT_UNDEFINED = "UNDEFINED";

	public static void writeChannel(DisplayableChannel channel, Element node) {
		
		node.setAttribute(ATTR_CHANNEL_ALIAS,
				MeasurementConfigurationXmlHandler.getInstance().getAliasName(channel.getChannel()));

		// The value of isDisplayedEffective is written here, while readChannel restores the flag
		// through setDisplayed.
		node.setAttribute(ATTR_IS_DISPLAYED, Boolean.toString(channel.isDisplayedEffective()));

		// Any code that no case below matches, for example 7, keeps this value and is written as
		// UNDEFINED.
		String format = "UNDEFINED";
						
		// map the numeric format code to its XML name
		switch (channel.getFormat()) {
			case 2 : 
				format = FORMAT_BINARY;
				break;
			case 16 :
				format = FORMAT_HEXADECIMAL;
				break;				
			case 10 :
				format = FORMAT_DECIMAL;
				break;
			case 1 :
				format = FORMAT_DATE;
				break;
			case 40 :
				format = FORMAT_TRUE_FALSE;
				break;
			case 41 :
				format = FORMAT_ONE_NULL;
				break;
			case 42 :
				format = FORMAT_ON_OFF;
				break;				
			case 30 : 
				format = FORMAT_ENGINEERING_NOTATION;
				break;
			case 31 :
				format = FORMAT_STANDARD;
				break;
			case 32 :
				format = FORMAT_FIXPOINT;
				break;			
		}
		
		node.setAttribute(ATTR_FORMAT, format);

		// Each component is written as a decimal string in 0..255, so a color of (255, 128, 0)
		// gives colorR "255", colorG "128" and colorB "0".
		node.setAttribute(ATTR_COLOR_R, Integer.toString(channel.getColor().getRed()));
		node.setAttribute(ATTR_COLOR_G, Integer.toString(channel.getColor().getGreen()));
		node.setAttribute(ATTR_COLOR_B, Integer.toString(channel.getColor().getBlue()));
	}
	
	
	
	/**
	 * Resolves the alias attribute to a Channel and builds a new DisplayableChannel from the
	 * stored settings. It returns null when the alias is not found, or when the channel is neither
	 * measured nor a SystemChannel, so callers must handle null.
	 */
	public static DisplayableChannel readChannel(Element node) {
		DisplayableChannel dch = null;
		
		Channel ch = MeasurementConfigurationXmlHandler.getInstance().getMeasurementConfiguration().getChannelAlias().findChannelByAlias(node.getAttribute(ATTR_CHANNEL_ALIAS));

		if (ch != null) {
			if (ch.isMeasured() || ch instanceof SystemChannel) {
				dch = DisplayableChannel.createEmpty();
				dch.setChannel(ch);
						
				dch.setDisplayed(XMLValueParser.getBoolean(node.getAttribute(ATTR_IS_DISPLAYED)));
					
				// get effective datatype of this channel
				dch.getChannel().getDataType();
		
				// get format string from XML
				int format = 0;
						
				String formatString = node.getAttribute(ATTR_FORMAT);
				if (FORMAT_BINARY.equals(formatString)) {
					format = 2;	
				} else if (FORMAT_HEXADECIMAL.equals(formatString)) {
					format = 16;
				} else if (FORMAT_DECIMAL.equals(formatString)) {
					format = 10;
				} else if (FORMAT_DATE.equals(formatString)) {
					format = 1;
				} else if (FORMAT_ENGINEERING_NOTATION.equals(formatString)) {
					format = 30;
				} else if (FORMAT_STANDARD.equals(formatString)) {
					format = 31;
				} else if (FORMAT_FIXPOINT.equals(formatString)) {
					format = 32;
				} else if (FORMAT_ONE_NULL.equals(formatString)) {
					format = 41;
				} else if (FORMAT_ON_OFF.equals(formatString)) {
					format = 42;
				} else { // fallback: true/false format
					// Every string not matched above lands here, including TRUE_FALSE, UNDEFINED
					// and an empty or missing attribute. So a channel written with code 40 or with
					// code 7 reads back as 40.
					format = 40;
				}
			
				dch.setFormat(format);
				
				// The int constructor of Color throws IllegalArgumentException if any component
				// lies outside 0..255.
				dch.setColor(new Color(XMLValueParser.getInteger(node.getAttribute(ATTR_COLOR_R)).intValue(),
								XMLValueParser.getInteger(node.getAttribute(ATTR_COLOR_G)).intValue(),
								XMLValueParser.getInteger(node.getAttribute(ATTR_COLOR_B)).intValue()));
			}
		} else {
			// An unknown alias is only reported on standard output, and the method then returns
			// null.
			try {
				System.out.println("Error during parsing measurement file: cannot found "
					+ node.getAttribute(ATTR_CHANNEL_ALIAS) + " channel.");
			} catch (Throwable e) {}
		}

		return dch;
	}
}
