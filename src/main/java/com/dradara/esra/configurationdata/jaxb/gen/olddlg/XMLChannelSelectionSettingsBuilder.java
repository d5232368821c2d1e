/*
 * Copies the channel selection view state from the measurement configuration into a JAXB settings
 * element: the show-only-selected flag, the filter text and the vertical scroll position.
 */
package com.dradara.esra.configurationdata.jaxb.gen.olddlg;

import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectDataSource;
import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;

public class XMLChannelSelectionSettingsBuilder {

	public XMLChannelSelectionSettings build(MeasurementConfigurationData mcd,
            ChannelGroup chg,
			ProjectDataSource pds, ObjectFactory factory) {

		XMLChannelSelectionSettings channelSelectionSettings = factory
				.createXMLChannelSelectionSettings();
        channelSelectionSettings.setShowsOnlySelectedChannels(mcd.isRpShowOnlySelectedChannels());
        channelSelectionSettings.setFilterString(mcd.getRpFilterText());
        // Without settings the scroll position falls back to 0, so the required int attribute
        // still gets a value.
        channelSelectionSettings.setTreeScrollPanePosition(mcd.getSettings() != null ? mcd.getSettings().getVerticalScrollpos() : 0);
        return channelSelectionSettings;
    }
}
