/*
 * Saves and restores all display windows of the measurement configuration as nested elements. A
 * displaySettings element holds displayWindowProperties elements, which hold plotProperties
 * elements, which hold displayableChannel elements, each with a displayTransformer and optional
 * notes. Window, plot and channel attributes are written and read by DisplayWindowXml,
 * DisplayPropertiesXml and ChannelXml. load walks the same nesting, drops plots that have no
 * effectively displayed channel, and drops windows left with no plot. The protected
 * should/has/write methods can be overridden in a subclass to choose or change what is written.
 */
package com.dradara.esra.winst.dlg.xml;

import com.dradara.esra.winst.dlg.channelselection.AbstractConfigurationException;
import com.dradara.esra.winst.dlg.channelselection.DisplayProperties;
import com.dradara.esra.winst.dlg.channelselection.DisplayTransformer;
import com.dradara.esra.winst.dlg.channelselection.DisplayWindowProperties;
import com.dradara.esra.winst.dlg.channelselection.DisplayableChannel;
import com.dradara.esra.winst.dlg.channelselection.MeasurementConfiguration;
import com.dradara.esra.winst.dlg.visualization.TextualNote;

import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DisplaySettingsXml implements XmlSerializable {

	public static final String DISPLAY_SETTINGS_ELEMENT = "displaySettings";
	public static final String DISPLAY_WINDOW_PROPERTIES_ELEMENT = "displayWindowProperties";
	public static final String PLOT_PROPERTIES_ELEMENT = "plotProperties";
	public static final String DISPLAYABLE_CHANNEL_ELEMENT = "displayableChannel";
	public static final String NOTES_ELEMENT = "notes";
	public static final String NOTE_ELEMENT = "note";
	public static final String DISPLAY_TRANSFORMER_ELEMENT = "displayTransformer";
		
	public static final String FACTOR_ATTRIBUTE = "factor";
	public static final String OFFSET_ATTRIBUTE = "offset";
	public static final String IS_DEFAULT_ATTRIBUTE = "isDefault";

	public static final String PRINTING_USER_PROPERTIES_ELEMENT = "PrintingUserProperties";

	@Override
	public Node save() {
		Element displaySettings = null;
		// The list is fetched before the emptiness check; if it is null, hasDisplayWindows returns
		// false and the loop is never reached.
		Vector dwps = MeasurementConfigurationXmlHandler.getInstance().getMeasurementConfiguration().getDisplayWindowProperties();
		// With no windows, save returns null instead of an empty displaySettings element.
		if (hasDisplayWindows(MeasurementConfigurationXmlHandler.getInstance().getMeasurementConfiguration())) {
			displaySettings = MeasurementConfigurationXmlHandler.getInstance().getDocument().createElement(DISPLAY_SETTINGS_ELEMENT);
			for (int index = 0; index < dwps.size(); index++) {
				if (shouldWriteDisplayWindow((DisplayWindowProperties) dwps.get(index))) {
					displaySettings.appendChild(writeDisplayWindow((DisplayWindowProperties) dwps.get(index)));
				}
			}			
		}
		return displaySettings;
	}

	private Element writeDisplayWindow(DisplayWindowProperties properties) {
		Element dwp = MeasurementConfigurationXmlHandler.getInstance().getDocument().createElement(DISPLAY_WINDOW_PROPERTIES_ELEMENT);
		
		DisplayWindowXml.writeAttributes(properties, dwp);
		
		// Printing properties are written as the first child, but load recognises them by element
		// name, not by position.
		if (properties.getPrintingUserProperties() != null) {
			dwp.appendChild(writePrintingUserProperties(properties));
		}
		
		for (int index = 0; index < properties.getDisplayProperties().size(); index++) {
			if (shouldWriteDisplayProperties(properties.getDisplayProperties().get(index))) {
				dwp.appendChild(writeDisplayProperties(properties.getDisplayProperties().get(index)));
			}
		}
		
		return dwp;
	}
	
	private Element writePrintingUserProperties(DisplayWindowProperties properties) {
		Element pp = MeasurementConfigurationXmlHandler.getInstance().getDocument().createElement(PRINTING_USER_PROPERTIES_ELEMENT);
		PrintingUserPropertiesXml.writeProperties(properties.getPrintingUserProperties(), pp);
		return pp;
	}

	private Element writeDisplayProperties(DisplayProperties properties) {
		Element dp = MeasurementConfigurationXmlHandler.getInstance().getDocument().createElement(PLOT_PROPERTIES_ELEMENT);
		
		writeDisplayPropertiesAttributes(properties, dp);
		
		for (int index = 0; index < properties.getChannels().size(); index++) {
			DisplayableChannel dch = properties.getChannels().get(index);
			Element ch = writeDisplayableChannel(dch);
			// writeDisplayableChannel in this class always returns an element; the null check lets
			// an override leave a channel out of the plot.
			if (ch != null) {
				DisplayTransformer tr = properties.getDisplayTransformer(dch);
				Element trElement = MeasurementConfigurationXmlHandler.getInstance().getDocument().createElement(DISPLAY_TRANSFORMER_ELEMENT);
				trElement.setAttribute(FACTOR_ATTRIBUTE, Double.toString(tr.getFactor()));
				trElement.setAttribute(OFFSET_ATTRIBUTE, Double.toString(tr.getOffset()));
				// Default status is tested by object identity with the plot's default transformer,
				// not by equal factor and offset.
				trElement.setAttribute(IS_DEFAULT_ATTRIBUTE, Boolean.toString(properties.getDisplayTransformer(dch) == properties.getDefaultDisplayTransformer()));
				ch.appendChild(trElement);
				dp.appendChild(ch);
			}
		}
		
		return dp;
	}

	protected void writeDisplayPropertiesAttributes(DisplayProperties properties, Element dp) {
		DisplayPropertiesXml.writeDisplayProperties(properties, dp);
	}
	
	protected Element writeDisplayableChannel(DisplayableChannel channel) {
		Element dch = MeasurementConfigurationXmlHandler.getInstance().getDocument().createElement(DISPLAYABLE_CHANNEL_ELEMENT);
		ChannelXml.writeChannel(channel, dch);
		
		// notes are only written for *.xmd and *.emd files
		if (MeasurementConfigurationXmlHandler.getInstance().getFileType() == IXMLConfigurationHandler.TYPE.XMD
				|| MeasurementConfigurationXmlHandler.getInstance().getFileType() == IXMLConfigurationHandler.TYPE.EMD) {
			// A notes element is created only when the list is non-empty, and the note indices are
			// written into it before the individual note elements.
			if (channel.getNotes() != null && channel.getNotes().size() > 0) {
				Element notes = MeasurementConfigurationXmlHandler.getInstance().getDocument().createElement(NOTES_ELEMENT);
				dch.appendChild(notes);
				NoteIndexXml.writeNoteIndices(channel, notes);
				for (int index = 0; index < channel.getNotes().size(); index++) {
					Element note = MeasurementConfigurationXmlHandler.getInstance().getDocument().createElement(NOTE_ELEMENT);
					TextualNoteXml.writeNote((TextualNote) channel.getNotes().get(index), note);
					notes.appendChild(note);
				}
			}
		}
		
		return dch;
	}

	protected boolean shouldWriteDisplayWindow(DisplayWindowProperties dwp) {
		// By default every window is written, and the same holds for shouldWriteDisplayProperties
		// below.
		return true;
	}

	protected boolean shouldWriteDisplayProperties(DisplayProperties dp) {
		return true;
	}
	
	protected boolean hasDisplayWindows(MeasurementConfiguration mc) {
		Vector dwps = mc.getDisplayWindowProperties();
		return dwps != null && dwps.size() > 0;
	}

	@Override
	public void load(Element element) throws AbstractConfigurationException {
		// Only direct children are visited; the instanceof check skips text and whitespace nodes
		// between elements.
		NodeList dwps = element.getChildNodes();
		for (int index = 0; index < dwps.getLength(); index++) {
			if (dwps.item(index) instanceof Element) {
				DisplayWindowProperties dwp = readDisplayWindow((Element) dwps.item(index));
				if (dwp != null) {
					MeasurementConfigurationXmlHandler.getInstance().getMeasurementConfiguration().addDisplayWindowProperties(dwp);
				}
			}
		}
	}

	private DisplayWindowProperties readDisplayWindow(Element node) {
		DisplayWindowProperties dwp = DisplayWindowXml.readDisplayWindowProperties(node);
		NodeList dps = node.getChildNodes();
		int counter = 0;
		for (int index = 0; index < dps.getLength(); index++) {
			if (dps.item(index) instanceof Element) {
				// Any child element not named PrintingUserProperties is treated as a plot element.
				if (dps.item(index).getNodeName().compareTo(PRINTING_USER_PROPERTIES_ELEMENT) == 0) {
					dwp.setPrintingUserProperties(PrintingUserPropertiesXml.readProperties((Element) dps.item(index)));
				} else {
					DisplayProperties dp = readDisplayProperties((Element)dps.item(index));
					if (dp != null) {
						counter++;
						dwp.addDisplayProperties(dp);
					}
				}
			}
		}
		// A window whose plots were all discarded is dropped, even if it had printing properties.
		// For example, one printing element plus two plots that both return null leaves counter at
		// 0, so the method returns null.
		if (counter == 0) {
			dwp = null;
		}
		return dwp;
	}

	private DisplayProperties readDisplayProperties(Element node) {
		DisplayProperties dp = DisplayPropertiesXml.readDisplayProperties(node);
		NodeList dchs = node.getChildNodes();
		DisplayTransformer defaultTr = null;
		int counter = 0;
		for (int index = 0; index < dchs.getLength(); index++) {
			if (dchs.item(index) instanceof Element) {
				DisplayableChannel dch = readDisplayableChannel((Element)dchs.item(index), dp);
				if (dch != null) {
					// Channels that are not effectively displayed are still added to the plot but
					// do not count toward keeping it.
					if (dch.isDisplayedEffective()) {
						counter++;
					}
					dp.getChannels().add(dch);
					// The transformer is looked up as a child of the channel element itself,
					// matching where writeDisplayProperties puts it.
					Element tr = XMLValueParser.findChildElement((Element)dchs.item(index), DISPLAY_TRANSFORMER_ELEMENT);
					if (tr != null) {
						dp.setDisplayTransformer(dch, XMLValueParser.getDouble(tr.getAttribute(FACTOR_ATTRIBUTE)).doubleValue(), 
								XMLValueParser.getDouble(tr.getAttribute(OFFSET_ATTRIBUTE)).doubleValue());
						if (XMLValueParser.getBoolean(tr.getAttribute(IS_DEFAULT_ATTRIBUTE))) {
							// The transformer is fetched back from the plot after setting it, so
							// the default refers to the object the plot actually holds.
							defaultTr = dp.getDisplayTransformer(dch);
						}
					}
				}
			}
		}
		// The default is set after the loop, so if several channels are flagged isDefault, the
		// last one wins.
		if (defaultTr != null) {
			dp.setDefaultDisplayTransformer(defaultTr);
		}
		// A plot with, say, three channels of which none is effectively displayed ends with
		// counter 0 and is discarded; readDisplayWindow then neither adds nor counts it.
		if (counter == 0) {
			dp = null;
		}
		return dp;
	}

	private DisplayableChannel readDisplayableChannel(Element node, DisplayProperties properties) {
		DisplayableChannel dch = ChannelXml.readChannel(node);
		
		// read the notes attached to the channel
		if (dch != null) {
			// Notes are read whenever the element is present, whatever the file type; writing
			// depends on the type.
			Element notes = XMLValueParser.findChildElement(node, NOTES_ELEMENT);
			if (notes != null) {
				NoteIndexXml.readNoteIndices(dch, notes);
				NodeList notesNodes = notes.getChildNodes();
				for (int index = 0; index < notesNodes.getLength(); index++) {
					if (notesNodes.item(index) instanceof Element) {
						// Every element child of notes is read as a note, whatever its name.
						dch.addNote(TextualNoteXml.readNote((Element) notesNodes.item(index), properties, dch));
					}
				}
			}
		}
		
		return dch;
	}
}
