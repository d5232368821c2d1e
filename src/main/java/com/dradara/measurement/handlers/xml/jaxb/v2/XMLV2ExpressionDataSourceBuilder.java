/*
 * Converts an expression data source and its expression channels between the domain model and the
 * v2 JAXB objects. build collects the channels group by group, following the measurement
 * configuration's channel groups, and writes each channel's type as one of the four string
 * constants. process rebuilds the source and its channels, maps those same strings back to enum
 * values, and registers the source and every channel with the ID provider. The constants are the
 * shared vocabulary that keeps the two directions in agreement.
 */
package com.dradara.measurement.handlers.xml.jaxb.v2;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionChannel;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionChannel.EXPRESSION_TYPE;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionDataSource;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.expression.ObjectFactory;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.expression.XMLV2ExpressionChannel;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.expression.XMLV2ExpressionChannels;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.expression.XMLV2ExpressionDataSource;
import com.dradara.measurement.handlers.configurationdatahandlers.MeasurementIDProvider;
import com.dradara.measurement.property.MeasurementProperties;

import java.io.IOException;
import java.util.Iterator;

/**
 * Class to handle XML export and import into/from v2 JAXB objects.
 *
 */
public class XMLV2ExpressionDataSourceBuilder {
	
	/**
	 * These strings are both written by build and matched by process. Changing one makes
	 * previously saved channels of that type load as EXPRESSION.
	 */
	public static final String EXPRESSION_TYPE_EXPRESSION_VALUE = "EXPRESSION";
	public static final String EXPRESSION_TYPE_TRIGGER_ANY_CHANGE_VALUE = "TRIGGER_ANY_CHANGE";
	public static final String EXPRESSION_TYPE_TRIGGER_TRUE_TO_FALSE_VALUE = "TRIGGER_TRUE_TO_FALSE";
	public static final String EXPRESSION_TYPE_TRIGGER_FALSE_TO_TRUE_VALUE = "TRIGGER_FALSE_TO_TRUE";
	
    /**
     * Builds XML object for export.
	 * @param measurementIdProvider id Provider
	 * @param  eds expression data source
	 * @param  mcd measurement configuration data
     * @return XML object for export
     */
	public XMLV2ExpressionDataSource build(MeasurementIDProvider measurementIdProvider, ExpressionDataSource eds, MeasurementConfigurationData mcd) {

		ObjectFactory objFactory = new ObjectFactory();
		
		XMLV2ExpressionDataSource xEds = objFactory.createXMLV2ExpressionDataSource();
		
		int id = eds.getId();
		xEds.setId(id);
		xEds.setShowFullQualifiedNames(eds.isShowFullQualifiedNames());
		xEds.setIsGlobal(eds.isGlobal());
		
		XMLV2ExpressionChannels expChannels = objFactory.createXMLV2ExpressionChannels();
		
		// Channels are written group by group in mcd's group order, so only channels that eds
		// returns for some group in mcd end up in the XML.
		Iterator<ChannelGroup> it = mcd.getChannelGroups().iterator();
	
		while (it.hasNext()) {
			ChannelGroup chg  = it.next();
			
			Iterator<ExpressionChannel> itExpCh = eds.getChannels(chg).iterator();
			
			while (itExpCh.hasNext()) {
				ExpressionChannel ec = itExpCh.next();
				
				XMLV2ExpressionChannel expCh = objFactory.createXMLV2ExpressionChannel();
				
				int channelRefId = ec.getId();
				
				expCh.setExpressionText(ec.getExpressionText());
				expCh.setId(channelRefId);
				expCh.setName(ec.getName());
				expCh.setUnit(ec.getUnit());
				// The channel is added to the list before its type is set. The switch below still
				// sets the type on that same object.
				expChannels.getExpressionChannel().add(expCh);
				
				switch (ec.getType()) {
					case EXPRESSION:
						expCh.setType(EXPRESSION_TYPE_EXPRESSION_VALUE);
						break;
					case TRIGGER_ANY_CHANGE:
						expCh.setType(EXPRESSION_TYPE_TRIGGER_ANY_CHANGE_VALUE);
						break;
					case TRIGGER_TRUE_TO_FALSE:
						expCh.setType(EXPRESSION_TYPE_TRIGGER_TRUE_TO_FALSE_VALUE);
						break;
					case TRIGGER_FALSE_TO_TRUE:
						expCh.setType(EXPRESSION_TYPE_TRIGGER_FALSE_TO_TRUE_VALUE);
						break;
					// A type outside the four constants leaves the type element unset, which
					// process reads back as EXPRESSION.
					default:
						break;
				}
			}
		}
		xEds.setExpressionChannels(expChannels);
		
		return xEds;
	}
	
	/**
	 * Creating new ExpressionDataSource
	 * @param  xEds XML object to process
	 * @param measurementIdProvider id Provider
	 * @param mProperties measurement properties
	 * @return processed expression data source
	 */
	public ExpressionDataSource process(XMLV2ExpressionDataSource xEds, MeasurementIDProvider measurementIdProvider, MeasurementProperties mProperties) throws IOException {
		ExpressionDataSource eds = new ExpressionDataSource();
		
		eds.setId(xEds.getId());
		eds.setShowFullQualifiedNames(xEds.isShowFullQualifiedNames());
		// A missing isGlobal value is read as false.
		eds.setGlobal(xEds.isIsGlobal() != null ? xEds.isIsGlobal().booleanValue() : false);
		// The source is registered with its saved ID before any of its channels are created and
		// registered.
		measurementIdProvider.registerExistingElement(eds);
		
		// The property is read once per call and applied to every channel created below.
		boolean manuallySelectable = mProperties.getKBProperties().getBooleanPropertyValue("expressionds.resourcepanel.expressionchannels.manually.selectable");
		
		// The XML must contain an expression-channels element, even an empty one, or this loop
		// fails with a NullPointerException.
		for (XMLV2ExpressionChannel xmlExpCh : xEds.getExpressionChannels().getExpressionChannel()) {
			// Each channel starts as an EXPRESSION owned by eds. A recognised saved type replaces
			// this below.
			ExpressionChannel ec = new ExpressionChannel(xmlExpCh.getName(),xmlExpCh.getExpressionText() ,EXPRESSION_TYPE.EXPRESSION, eds, manuallySelectable);
			
			// A missing unit becomes "-".
			ec.setUnit(xmlExpCh.getUnit() != null ? xmlExpCh.getUnit() : "-");
		
			ec.setId(xmlExpCh.getId());
			
			// A null or unrecognised type string leaves the channel as EXPRESSION.
			if (xmlExpCh.getType() != null) {
				switch (xmlExpCh.getType()) {
					case EXPRESSION_TYPE_EXPRESSION_VALUE:
						ec.setType(EXPRESSION_TYPE.EXPRESSION);
						break;
					case EXPRESSION_TYPE_TRIGGER_ANY_CHANGE_VALUE:
						ec.setType(EXPRESSION_TYPE.TRIGGER_ANY_CHANGE);
						break;
					case EXPRESSION_TYPE_TRIGGER_TRUE_TO_FALSE_VALUE:
						ec.setType(EXPRESSION_TYPE.TRIGGER_TRUE_TO_FALSE);
						break;
					case EXPRESSION_TYPE_TRIGGER_FALSE_TO_TRUE_VALUE:
						ec.setType(EXPRESSION_TYPE.TRIGGER_FALSE_TO_TRUE);
						break;
					default:
						break;
				}
			}
			
			// Each channel is registered only after its saved ID has been set.
			measurementIdProvider.registerExistingElement(ec);
		}
		
		return eds;
	}
}
