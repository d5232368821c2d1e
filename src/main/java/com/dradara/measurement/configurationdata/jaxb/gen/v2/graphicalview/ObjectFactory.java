package com.dradara.measurement.configurationdata.jaxb.gen.v2.graphicalview;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the
 * com.dradara.measurement.configurationdata.jaxb.gen.v2.graphicalview package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

	/**
	 * Create a new ObjectFactory that can be used to create new instances of
	 * schema derived classes for package:
	 * com.dradara.measurement.configurationdata.jaxb.gen.v2.graphicalview
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link XMLV2GraphicalViewGraphicalView }
	 * 
	 */
	public XMLV2GraphicalViewGraphicalView createXMLV2GraphicalViewGraphicalView() {
		// In the result, the window list is null until first read, and windowMode and
		// measuredChannelsVisible are null until set.
		return new XMLV2GraphicalViewGraphicalView();
	}

	/**
	 * Create an instance of {@link XMLV2GraphicalViewWindow }
	 * 
	 */
	public XMLV2GraphicalViewWindow createXMLV2GraphicalViewWindow() {
		// The new window has id 0 until setId is called, so several unset windows would share id
		// 0.
		return new XMLV2GraphicalViewWindow();
	}

	/**
	 * Create an instance of {@link XMLV2GraphicalViewPlot }
	 * 
	 */
	public XMLV2GraphicalViewPlot createXMLV2GraphicalViewPlot() {
		// The new plot has id 0 and a displayedChannel list that is null until first read.
		return new XMLV2GraphicalViewPlot();
	}

	/**
	 * Create an instance of {@link XMLV2GraphicalViewDisplayedChannel }
	 * 
	 */
	public XMLV2GraphicalViewDisplayedChannel createXMLV2GraphicalViewDisplayedChannel() {
		// The new channel has id 0 and every optional attribute null, so it references no measured
		// channel or group until one is set.
		return new XMLV2GraphicalViewDisplayedChannel();
	}

}
