/*
 * Builds the advanced channel-selection settings as a fixed list of key/value pairs: currently one
 * entry marking the SB06 channels as not visible.
 */
package com.dradara.esra.configurationdata.jaxb.gen.oldemc;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;

public class XMLChannelSelectionAdvancedSettingsBuilder {

	public XMLChannelSelectionAdvancedSettings build(MeasurementConfigurationData mcd, ChannelGroup chg, ObjectFactory factory) {
		XMLChannelSelectionAdvancedSettings channelSelectionAdvancedSettings  = factory.createXMLChannelSelectionAdvancedSettings();
		
		addChannelSelectionValue(factory, "isSB06Visible", "false", channelSelectionAdvancedSettings);
		
		return channelSelectionAdvancedSettings;
	}
	
	/**
	 * Creates one key/value entry from the factory and appends it to the live values list, so
	 * entries keep the order in which they are added.
	 */
	private void addChannelSelectionValue(ObjectFactory factory, String key, String value, XMLChannelSelectionAdvancedSettings channelSelectionSettings) {
		XMLChannelSelectionValue chSelValue = factory.createXMLChannelSelectionValue();
		chSelValue.setKey(key);
		chSelValue.setValue(value);
		channelSelectionSettings.getValues().add(chSelValue);
	}
	
	
	
}
