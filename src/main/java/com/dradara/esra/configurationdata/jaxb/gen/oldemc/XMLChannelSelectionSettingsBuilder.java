/*
 * Builds the channel-selection settings from measurement configuration data. The filter text, the
 * show-only-selected flag and the tree scroll position are copied from the configuration, then
 * visibility and sorting entries are appended as key/value pairs. The DGH03 and SU06A entries
 * depend on which data sources the configuration holds.
 */
package com.dradara.esra.configurationdata.jaxb.gen.oldemc;

import com.dradara.dgh03.configurationdata.datasource.DGH03DataSource;
import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.su06a.configurationdata.datasource.su06a.SU06ADataSource;

public class XMLChannelSelectionSettingsBuilder {
  
  /**
   * Keys and values are written as plain strings into the key/value list.
   */
  private static final String FALSE                   = "false";  
  private static final String ALIAS_SORTING           = "aliasSorting";
  private static final String SORTING_ORDER           = "sortingOrder"; 
  private static final String STANDARD_CHANNEL_VISIBLE= "isStandardChannelVisible";
  private static final String SU06A_VISIBLE           = "isSU06AVisible";
  private static final String DGH03_VISIBLE           = "isDGH03Visible";
  private static final String SU05A_VISIBLE           = "isSU05AVisible";
  
  public XMLChannelSelectionSettings build(MeasurementConfigurationData mcd, ChannelGroup chg, ObjectFactory factory) {
    XMLChannelSelectionSettings channelSelectionSettings = factory.createXMLChannelSelectionSettings();
    // mcd is dereferenced at once, so it must not be null.
    channelSelectionSettings.setShowsOnlySelectedChannels(mcd.isRpShowOnlySelectedChannels()); 
    channelSelectionSettings.setFilterString(mcd.getRpFilterText());
    // Missing settings give scroll position 0 instead of failing.
    channelSelectionSettings.setTreeScrollPanePosition(mcd.getSettings()!=null ? mcd.getSettings().getVerticalScrollpos() : 0);
    
    // SU05A and standard channels are always marked hidden, and the sorting order is always alias
    // sorting.
    addChannelSelectionValue(factory, SU05A_VISIBLE, FALSE, channelSelectionSettings);
    // The DGH03 and SU06A hide entries are added only when no source of that type exists. For
    // example, a configuration with an SU06A source but no DGH03 source yields four entries: SU05A
    // hidden, DGH03 hidden, standard channels hidden, alias sorting.
    if (mcd.getDataSources(DGH03DataSource.class).isEmpty()) {
      addChannelSelectionValue(factory, DGH03_VISIBLE, FALSE, channelSelectionSettings);
    }
    if (mcd.getDataSources(SU06ADataSource.class).isEmpty()) {
      addChannelSelectionValue(factory, SU06A_VISIBLE, FALSE, channelSelectionSettings);
    }
    addChannelSelectionValue(factory, STANDARD_CHANNEL_VISIBLE, FALSE, channelSelectionSettings);
    addChannelSelectionValue(factory, SORTING_ORDER, ALIAS_SORTING, channelSelectionSettings);
    
    return channelSelectionSettings;
  }
  
  /**
   * Appends to the live values list, so entries keep their call order.
   */
  private void addChannelSelectionValue(ObjectFactory factory, String key, String value, XMLChannelSelectionSettings channelSelectionSettings) {
    XMLChannelSelectionValue chSelValue = factory.createXMLChannelSelectionValue();
    chSelValue.setKey(key);
    chSelValue.setValue(value);
    channelSelectionSettings.getValues().add(chSelValue);
  }
  
}
