/*
 * Serves as the IChannelProperties mediator for DcuTchChannel properties. createPanel builds or
 * reuses a DcuTchChannelPropertiesPanel, fills it with the channels of every sibling of the
 * selected object and marks the selected channel's row. updateDataModelOnUI refills the same
 * panel, so createPanel must run before it.
 */
package com.dradara.dcu.ui.mcp.tabs.properties.dcutchchannel;

import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuDataSourceSO;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuTchChannel;
import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.datasource.DSChannel;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.measurement.ui.mcp.tabs.properties.AbstractPropertiesPanel;
import com.dradara.measurement.ui.mcp.tabs.properties.channel.AbstractChannelPropertiesView;
import com.dradara.measurement.ui.mcp.tabs.properties.channel.IChannelProperties;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * View extension for the DcuTch channel.
 */
public class DcuTchChannelPropertiesView extends AbstractChannelPropertiesView implements IChannelProperties {

	/**
	 * Assigned only in createPanel; null before that.
	 */
	private DcuTchChannelPropertiesPanel panel;
	
	public DcuTchChannelPropertiesView(MeasurementConfigurationPanelMediator mediator,
			ISelectedObject selectedObject, List<ISelectedObject> siblingsOfSO) {
		super(mediator, selectedObject, siblingsOfSO);
	}

	@Override
	public JPanel getMCPPanel() {
		return mediator.getMcpMainView().getPanel();
	}

	@Override
	public AbstractPropertiesPanel createPanel(AbstractPropertiesPanel oldPanel) {
		// The old panel is reused only if it is of this type and its channel-group id equals the
		// selected object's group id; otherwise a new panel is built, which reads the KB
		// properties again in its constructor.
		if (oldPanel instanceof DcuTchChannelPropertiesPanel
				&& ((DcuTchChannelPropertiesPanel) oldPanel).getChgId() == selectedObject.getChannelGroup().getId()) {
			// true -> reuse oldPanel
			panel = (DcuTchChannelPropertiesPanel) oldPanel;
			panel.setChannels(getChannels());
			panel.updatePanel(this);
		} else {
			panel = new DcuTchChannelPropertiesPanel(this);
			panel.setChannels(getChannels());
		}
		// A row is marked only when the selected object is a DCUTCH_CHANNEL; any other type passes
		// null.
		panel.setSelectedRow(isChannel() ? (DcuTchChannel) selectedObject.getManagedChannel().getChannel() : null);
		return panel;
	}

	private List<DcuTchChannel> getChannels() {
		List<DcuTchChannel> channels = new ArrayList<DcuTchChannel>();
		// Every sibling is cast to DcuTchChannel, and the order of siblingsOfSO becomes the
		// table's row order.
		for (ISelectedObject element : siblingsOfSO) {
			channels.add((DcuTchChannel) element.getManagedChannel().getChannel());
		}
		return channels;
	}
	@Override
	public boolean isChannel() {
		return ((DcuDataSourceSO) selectedObject).getType() == DcuDataSourceSO.Type.DCUTCH_CHANNEL;
	}

	@Override
	public boolean onlyChildChannel(ChannelGroup chg, ISelectedObject deletedSO, DSChannel channel) {
		boolean onlyChild = true;
		// The result is true only when no managed channel of this group, for the selected data
		// source, is a DcuTchChannel.
		for (ManagedChannel mc : chg.getManagedChannels(selectedObject.getDataSource())) {
			if (mc.getChannel() instanceof DcuTchChannel) {
				onlyChild = false;
				break;
			}
		}
		return onlyChild;
	}

	@Override
	public String getChannelFullPath() {
		String ret = "";
		if (isChannel()) {
			String fullPath = mediator.getMLSHandler().getPath(selectedObject);
			// Drops the last dot-separated segment, so a path A.B.C becomes A.B; any other object
			// keeps its full path.
			ret = fullPath.substring(0, fullPath.lastIndexOf('.'));
		} else {
			ret = mediator.getMLSHandler().getPath(selectedObject);
		}
		return ret;
	}

	@Override
	protected void updateDataModelOnUI() {
		panel.setChannels(getChannels());
	}
}
