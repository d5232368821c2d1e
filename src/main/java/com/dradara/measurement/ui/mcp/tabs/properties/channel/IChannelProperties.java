/*
 * Operations a channel properties view offers: the pp_ methods apply one edit each to channels of
 * the current selection, and the rest give access to settings, dialogs, the tree selection and
 * panel refresh.
 */
package com.dradara.measurement.ui.mcp.tabs.properties.channel;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.configurationdata.datasource.DSChannel;
import com.dradara.measurement.configurationdata.datasource.TransformedDSChannel;
import com.dradara.measurement.data.SampleTimes;
import com.dradara.measurement.property.MeasurementProperties;
import com.dradara.util.property.ISettings;
import com.dradara.util.ui.KBJOptionPane;

import java.awt.Component;
import java.util.List;

import javax.swing.JPanel;

public interface IChannelProperties {
	
	String getChannelFullPath();
	
	/**
	 * Reloads the channel list used by rename, delete and selection; in the shown implementation,
	 * siblings of a selected channel or children of a selected group.
	 */
	void refreshSiblings();

	boolean isChannel();
	
	/**
	 * Used after a deletion to decide whether the selection falls back to the parent node.
	 */
	boolean onlyChildChannel(ChannelGroup chg, ISelectedObject iso, DSChannel channel);
	
	/**
	 * Returns true only when the rename succeeded; the shown implementation reports name conflicts
	 * and format errors through an error dialog.
	 */
	boolean pp_renameChannel(DSChannel channel, String value);
	
	void pp_deleteChannel(DSChannel channel);
	
	void pp_setUnitChannel(TransformedDSChannel channel, String value);
	
	void pp_setSelectedObject(DSChannel channel);
	
	void pp_setTransformChannel(TransformedDSChannel channel, boolean value);
	
	void pp_setVisibilityChannel(TransformedDSChannel channel, boolean value);
	
	void pp_setFactorChannel(TransformedDSChannel channel, double value);
	
	void pp_setOffsetChannel(TransformedDSChannel channel, double value);
	
	void pp_setCycleTimeChannels(List<TransformedDSChannel> channel, SampleTimes cycleTime);

	int showWarningDialog(Component parentComponent, Object message, String title, KBJOptionPane.OptionButton[] optionButtons,
			boolean showCheck, boolean enableCheck, String checkMessage, KBJOptionPane.SelectionObserver checkObserver);
	
	void showError(String message, boolean showReportButton);
	
	ISettings getSettings();
	
	MeasurementProperties getProperties();

	/**
	 * The shown implementation returns -1 when there is no stored selected object.
	 */
	int getChgId();
	
	JPanel getMCPPanel();

	void refresh(AbstractChannelPropertiesPanel panel);

	/**
	 * Gives the tree's live selection, which may differ from the object the view was built for.
	 */
	ISelectedObject getSelectedObject();

}
