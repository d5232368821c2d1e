/*
 * Saves and restores two channel-selection filter values under their own
 * channelSelectionAdvancedSettings element. save gets the tree filter from the handler's shared
 * measurement configuration. It writes a values child only for keys whose value is "false", and
 * returns null when it wrote none. load walks every values element, skips keys that are unknown,
 * blank or the enabled-channels key, and writes the rest into the filter. It then assigns the
 * filter back to the tree model.
 */
package com.dradara.esra.winst.dlg.xml;

import com.dradara.esra.winst.dlg.channelselection.AbstractConfigurationException;
import com.dradara.esra.winst.dlg.channelselection.MeasurementConfiguration;
import com.dradara.esra.winst.dlg.channelselection.filter.ChannelSelectionKey;
import com.dradara.esra.winst.dlg.channelselection.filter.ChannelSelectionPanelFilter;
import com.dradara.esra.winst.dlg.channelselection.sorter.ChannelSelectionPanelSorter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AdvancedSettingsXml implements XmlSerializable {

	public static final String ADVANCED_SETTINGS_ELEMENT = "channelSelectionAdvancedSettings";
	
	public static final String TREE_SCROLL_PANE_POSITION_ATTRIBUTE = "treeScrollPanePosition";
	
	public static final String VALUES_ELEMENT = "values";
	public static final String VALUE_ATTRIBUTE = "value";
	public static final String KEY_ATTRIBUTE = "key";

	@Override
	public Node save() {
		ChannelSelectionPanelFilter filter =
			(ChannelSelectionPanelFilter) MeasurementConfigurationXmlHandler.getInstance().getMeasurementConfiguration().getTreeModel().getFilter();
		ChannelSelectionPanelSorter sorter =
			(ChannelSelectionPanelSorter) MeasurementConfigurationXmlHandler.getInstance().getMeasurementConfiguration().getTreeModel().getSorter();
		Element info = MeasurementConfigurationXmlHandler.getInstance().getDocument().createElement(ADVANCED_SETTINGS_ELEMENT);
		
		boolean hasAddedElement = false;
		// The non-short-circuit |= makes the SB06 key get written even when the first key already
		// produced an element.
		hasAddedElement = writeFilterKey(filter, info, ChannelSelectionKey.ENABLED_CHANNELS_FILTER);
		hasAddedElement |= writeFilterKey(filter, info, ChannelSelectionKey.SB06_KEY);
		
		// Returning null rather than an empty element means no element is emitted when neither
		// value is "false".
		if (!hasAddedElement) info = null;
		return info;		
	}

	private boolean writeFilterKey(ChannelSelectionPanelFilter filter, Element info, ChannelSelectionKey key) {
		String value;
		value = filter.getFilterValue(key);
		Element channelSelectionElement;
		channelSelectionElement = null;
		// Only the literal "false" is stored; any other value, including null, writes nothing and
		// makes the method return false.
		if ("false".equals(value)) {
			channelSelectionElement = MeasurementConfigurationXmlHandler.getInstance().getDocument().createElement(VALUES_ELEMENT);
			info.appendChild(channelSelectionElement);
			channelSelectionElement.setAttribute(VALUE_ATTRIBUTE, value);
			channelSelectionElement.setAttribute(KEY_ATTRIBUTE, key.getKey());
		}
		return channelSelectionElement != null;
	}

	@Override
	public void load(Element element) throws AbstractConfigurationException {
		MeasurementConfiguration configuration = MeasurementConfigurationXmlHandler.getInstance().getMeasurementConfiguration();
		ChannelSelectionPanelFilter filter = (ChannelSelectionPanelFilter) configuration.getTreeModel().getFilter();
		// getElementsByTagName matches values elements at any depth below this element, not only
		// direct children.
		NodeList nl = element.getElementsByTagName(VALUES_ELEMENT);
		if (nl != null) {
			for (int i = 0; i < nl.getLength(); i++) {
				Element item = (Element)nl.item(i);
				String attributeValue = item.getAttribute(KEY_ATTRIBUTE);
				if (ChannelSelectionKey.fromKey(attributeValue) == null ||
						ChannelSelectionKey.fromKey(attributeValue).getKey().equals("")) {
					continue;
				}
				ChannelSelectionKey key = ChannelSelectionKey.fromKey(attributeValue);
				// The enabled-channels value that save writes here is skipped on load, so it does
				// not change the filter through this element.
				if (key == ChannelSelectionKey.ENABLED_CHANNELS_FILTER){
					continue;
				}
				filter.setFilterValue(key, item.getAttribute(VALUE_ATTRIBUTE));
			}
		}
		// Reassigning the filter to the tree model after the loop applies all restored values in
		// one step.
		configuration.getTreeModel().setFilter(filter);
	}

}
