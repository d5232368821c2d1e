/*
 * Declares the conversion of a Connection, together with its measured channel group, channel
 * groups and id provider, into an XMLV2Connection built through the given ObjectFactory, and the
 * reverse conversion from XML, which takes a chart name and a boolean flag.
 */
package com.dradara.measurement.handlers.xml.jaxb.v2;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.MeasuredChannelGroup;
import com.dradara.measurement.configurationdata.connection.Connection;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.ObjectFactory;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2Connection;
import com.dradara.measurement.handlers.configurationdatahandlers.MeasurementIDProvider;

import java.util.List;

public interface IXMLConnectionBuilder {

	XMLV2Connection build(Connection con, MeasuredChannelGroup mcg, List<ChannelGroup> chgs,
			MeasurementIDProvider measurementIdProvider, final ObjectFactory of);

	Connection process(XMLV2Connection xConnection, String chartName, boolean firstMatchDeviceType);
}
