/*
 * Saves and restores the channel selection panel state: tree scroll position, filter values and
 * sort order. save copies the filter's keys into a set and writes one values element per key,
 * except SB06 and an enabled-channels value of "false". It then appends one more values element
 * for the sorter's order. load reads the scroll position and two optional attributes, then sends
 * each values element to the filter or the sorter by its key. Finally it assigns both back to the
 * tree model.
 */
package com.dradara.esra.winst.dlg.xml;

import com.dradara.esra.winst.dlg.channelselection.AbstractConfigurationException;
import com.dradara.esra.winst.dlg.channelselection.MeasurementConfiguration;
import com.dradara.esra.winst.dlg.channelselection.filter.ChannelSelectionKey;
import com.dradara.esra.winst.dlg.channelselection.filter.ChannelSelectionPanelFilter;
import com.dradara.esra.winst.dlg.channelselection.sorter.ChannelSelectionPanelSorter;
import com.dradara.esra.winst.dlg.channelselection.sorter.SortingOrder;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ChannelSelectionSettingsXml implements XmlSerializable {

	public static final String CHANNEL_SELECTION_SETTINGS_ELEMENT = "channelSelectionSettings";
	
	public static final String TREE_SCROLL_PANE_POSITION_ATTRIBUTE = "treeScrollPanePosition";
	
	public static final String VALUES_ELEMENT = "values";
	public static final String VALUE_ATTRIBUTE = "value";
	public static final String KEY_ATTRIBUTE = "key";
	
	public static final String SHOWS_ONLY_SELECTED_CHANNELS_ATTRIBUTE = "showsOnlySelectedChannels";
	public static final String FILTER_STRING_ATTRIBUTE = "filterString";

	@Override
	public Node save() {
		ChannelSelectionPanelFilter filter =
			(ChannelSelectionPanelFilter) MeasurementConfigurationXmlHandler.getInstance().getMeasurementConfiguration().getTreeModel().getFilter();
		ChannelSelectionPanelSorter sorter =
			(ChannelSelectionPanelSorter) MeasurementConfigurationXmlHandler.getInstance().getMeasurementConfiguration().getTreeModel().getSorter();
		
		Element info = MeasurementConfigurationXmlHandler.getInstance().getDocument().createElement(CHANNEL_SELECTION_SETTINGS_ELEMENT);
		
		// add filter
		Set<ChannelSelectionKey> channelSelectionKeys = new HashSet<>();
		for (Iterator<ChannelSelectionKey> obs = filter.getChannelSelectionKeySet().iterator(); obs.hasNext(); ) {
			channelSelectionKeys.add(obs.next());
		}
		Iterator<ChannelSelectionKey> obs = channelSelectionKeys.iterator();
		info.setAttribute(TREE_SCROLL_PANE_POSITION_ATTRIBUTE, Integer.toString(MeasurementConfigurationXmlHandler.getInstance().getMeasurementConfiguration().channelSelectionInfo.scrollPanePosition));		
		
		while (obs.hasNext()) {
			ChannelSelectionKey key = obs.next();
			String value;
			Element channelSelectionElement;
			value = filter.getFilterValue(key);
			// && binds tighter than ||, so SB06 is always skipped, while the enabled-channels key
			// is skipped only when its value is "false"; AdvancedSettingsXml writes both of those
			// cases into its own element.
			if (key.equals(ChannelSelectionKey.ENABLED_CHANNELS_FILTER) && value.equals("false") ||
					key.equals(ChannelSelectionKey.SB06_KEY))
				continue;		
			
			channelSelectionElement = MeasurementConfigurationXmlHandler.getInstance().getDocument().createElement(VALUES_ELEMENT);
			info.appendChild(channelSelectionElement);
			channelSelectionElement.setAttribute(VALUE_ATTRIBUTE, value);
			channelSelectionElement.setAttribute(KEY_ATTRIBUTE, key.getKey());	
		}
		// add sorter
		Element channelSelectionElement = MeasurementConfigurationXmlHandler.getInstance().getDocument().createElement(VALUES_ELEMENT);
		info.appendChild(channelSelectionElement);
		channelSelectionElement.setAttribute(VALUE_ATTRIBUTE, sorter.getOrder().getValue());
		channelSelectionElement.setAttribute(KEY_ATTRIBUTE, SortingOrder.getKey());
									
		return info;		
	}

	@Override
	public void load(Element element) throws AbstractConfigurationException {
		MeasurementConfiguration configuration = MeasurementConfigurationXmlHandler.getInstance().getMeasurementConfiguration();
		ChannelSelectionPanelFilter filter = (ChannelSelectionPanelFilter) configuration.getTreeModel().getFilter();
		ChannelSelectionPanelSorter sorter = (ChannelSelectionPanelSorter) configuration.getTreeModel().getSorter();
		
		configuration.channelSelectionInfo.scrollPanePosition = XMLValueParser.getInteger(element.getAttribute(TREE_SCROLL_PANE_POSITION_ATTRIBUTE));
		
		// save never writes this attribute or filterString; each is applied only when present and
		// non-empty, and DOM returns an empty string for a missing attribute.
		String value = element.getAttribute(SHOWS_ONLY_SELECTED_CHANNELS_ATTRIBUTE);
		if (value != null && !value.equals("")) {
			filter.setFilterValue(ChannelSelectionKey.SHOW_SELECTED_ONLY_ATTRIBUTE, value);
		}
		
		value = element.getAttribute(FILTER_STRING_ATTRIBUTE);
		if (value != null && !value.equals("")) {
			filter.setFilterValue(ChannelSelectionKey.FILTER_STRING_KEY, value);
		}
		
		// getElementsByTagName matches values elements at any depth below this element.
		NodeList nl = element.getElementsByTagName(VALUES_ELEMENT);
		if (nl != null) {
			for (int i = 0; i < nl.getLength(); i++) {
				Element item = (Element)nl.item(i);
				String attributeValue = item.getAttribute(KEY_ATTRIBUTE);
				// A key that ChannelSelectionKey does not recognise is checked against the sorter
				// key; unknown keys that are not the sorter key are ignored.
				if (ChannelSelectionKey.fromKey(attributeValue) == null ||
						ChannelSelectionKey.fromKey(attributeValue).equals("")) {
					if (SortingOrder.getKey().equals(attributeValue)) {
						sorter.setOrder(SortingOrder.fromValue(item.getAttribute(VALUE_ATTRIBUTE)));
					}
				}
				else {
					filter.setFilterValue(ChannelSelectionKey.fromKey(attributeValue), item.getAttribute(VALUE_ATTRIBUTE));
				}
			}
		}
		configuration.getTreeModel().setFilter(filter);
		// The filter and the sorter are both set again after the loop, so the tree model gets
		// every restored value.
		configuration.getTreeModel().setSorter(sorter);
	}

}
