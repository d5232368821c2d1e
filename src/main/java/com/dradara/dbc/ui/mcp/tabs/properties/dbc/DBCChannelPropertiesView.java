/*
 * Drives the DBC channel properties tab for a selected channel, message folder or folder. It
 * decides whether the existing panel can be reused, turns the selection's siblings into table
 * rows, and selects the chosen channel's row. Edits from the table are checked against the
 * message's payload size before the start bit, size or byte order is written to the channel. After
 * each write, every measured channel built on the changed channel gets a selection-change entry
 * queued in the configuration's change container. siblingsOfSO, filled by refreshSiblings, is the
 * list that getChannels reads.
 */
package com.dradara.dbc.ui.mcp.tabs.properties.dbc;

import com.dradara.dbc.configurationdata.datasource.dbc.DBCDataSourceSO;
import com.dradara.dbc.configurationdata.datasource.dbc.DBCFolderSO;
import com.dradara.dbc.configurationdata.datasource.dbc.DBCMessageFolder;
import com.dradara.dbc.configurationdata.datasource.dbc.DBCMessageFolderSO;
import com.dradara.dbc.configurationdata.datasource.dbc.DBCSniffedVariableChannel;
import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.MeasuredChannel;
import com.dradara.measurement.configurationdata.datasource.DSChannel;
import com.dradara.measurement.handlers.configurationdatahandlers.ChannelChangeSelectionData;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.measurement.ui.mcp.tabs.properties.AbstractPropertiesPanel;
import com.dradara.measurement.ui.mcp.tabs.properties.channel.AbstractChannelPropertiesView;
import com.dradara.util.KBResourceBundle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DBCChannelPropertiesView extends AbstractChannelPropertiesView implements IDBCProperties {

	/**
	 * Holds the panel last created or reused by createPanel, which cancelCellEditing and
	 * updateDataModelOnUI both use, so createPanel must run before them.
	 */
	private DBCChannelPropertiesPanel panel;

	public DBCChannelPropertiesView(MeasurementConfigurationPanelMediator mediator, ISelectedObject selectedObject, List<ISelectedObject> siblingsOfSO) {
		super(mediator, selectedObject, siblingsOfSO);
	}

	@Override
	public AbstractPropertiesPanel createPanel(AbstractPropertiesPanel oldPanel) {
		// folder stays null for a DBCFolderSO. Otherwise it comes from the selected channel's
		// message folder, or from the selection itself when no managed channel is attached.
		DBCMessageFolder folder = null;
		if (!(selectedObject instanceof DBCFolderSO)) {
			folder = selectedObject.getManagedChannel() != null ?
					((DBCSniffedVariableChannel) selectedObject.getManagedChannel().getChannel()).getMessageFolder() :
						((DBCMessageFolderSO) selectedObject).getDbcMessageFolder(); 			
		}
		// The old panel is reused only when it shows the same message folder for the same channel
		// group id, so a null folder always builds a new panel. A reused panel is refilled first
		// and then updated with this view.
		if (oldPanel instanceof DBCChannelPropertiesPanel &&
				folder != null &&
				folder.equals(((DBCChannelPropertiesPanel) oldPanel).getFolder()) &&
				((DBCChannelPropertiesPanel) oldPanel).getChgId() == selectedObject.getChannelGroup().getId()) {
			panel = (DBCChannelPropertiesPanel) oldPanel;
			panel.setChannels(getChannels());
			panel.updatePanel(this);
		} else {	    	
			panel = new DBCChannelPropertiesPanel(this);
			panel.setChannels(getChannels());
		}
			    
		// For a single-channel selection, its row is selected only after the rows have been
		// loaded.
		if (isChannel()) {
			DBCSniffedVariableChannel dbcCh = (DBCSniffedVariableChannel) selectedObject.getManagedChannel().getChannel();
			panel.setSelectedRow(dbcCh);
		}
		// Stored last so that the next createPanel call can compare against it.
		panel.setFolder(folder);
		return panel;
	}

	public void cancelCellEditing(int row, int column) {
		panel.cancelCellEditing(row, column);
	}

	@Override
	public void refreshSiblings() {
		// A channel shows its siblings, a folder collects the children of each of its children
		// into one flat list, and a message folder shows its own children. Any other type leaves
		// siblingsOfSO unchanged.
		switch (((DBCDataSourceSO) selectedObject).getType()) {
			case CHANNEL: {
				siblingsOfSO = mediator.getResourcePanelView().getSiblings(selectedObject);
				break;
			}
			case FOLDER: {
				List<ISelectedObject> children = mediator.getResourcePanelView().getChildren(selectedObject);
				siblingsOfSO = new ArrayList<>();
				for (ISelectedObject ch : children) {
					siblingsOfSO.addAll(mediator.getResourcePanelView().getChildren(ch));
				}
				break;
			}
			case MESSAGE_FOLDER: {
				siblingsOfSO = mediator.getResourcePanelView().getChildren(selectedObject);
				break;
			}
		default:
			break;
		}
	}

	public boolean isChannel() {
		return ((DBCDataSourceSO) selectedObject).getType() == DBCDataSourceSO.Type.CHANNEL;
	}

	@Override
	public boolean onlyChildChannel(ChannelGroup chg, ISelectedObject deletedSO, DSChannel channel) {
		// Returns false as soon as any DBC channel managed in the group for the deleted object's
		// data source belongs to the same message folder (compared by reference). Otherwise it
		// returns true, including when the group manages none.
		boolean onlyChild = true;
		
		// check whether another channel of the same message folder is still managed
		for (ManagedChannel mc : chg.getManagedChannels(deletedSO.getDataSource())) {
			if (mc.getChannel() instanceof DBCSniffedVariableChannel &&
					((DBCSniffedVariableChannel) mc.getChannel()).getMessageFolder() == ((DBCSniffedVariableChannel) channel).getMessageFolder()) {
				onlyChild = false;
				break;
			}
		}
		return onlyChild;
	}

	private List<DBCSniffedVariableChannel> getChannels() {
		List<DBCSniffedVariableChannel> channels = new ArrayList<>();
		// Every sibling must carry a managed channel whose channel is a DBCSniffedVariableChannel,
		// otherwise the call or the cast fails.
		for (ISelectedObject element : siblingsOfSO) {
			channels.add((DBCSniffedVariableChannel) element.getManagedChannel().getChannel());
		}
		return channels;
	}

	@Override
	public String getChannelFullPath() {
		String ret = "";
		// For a channel the last dotted segment is cut off, e.g. the path a.b.sig gives a.b, while
		// other selections return the full path.
		if (isChannel()) {
			String fullPath = mediator.getMLSHandler().getPath(selectedObject);
			ret = fullPath.substring(0, fullPath.lastIndexOf('.'));
		} else {
			ret = mediator.getMLSHandler().getPath(selectedObject);
		}		
		return ret;
	}

	@Override
	public DBCDataSourceSO.Type getDBCSOType() {
		return ((DBCDataSourceSO) selectedObject).getType();
	}

	@Override
	public void checkStartBit(DBCSniffedVariableChannel channel, int startBit) throws IOException {
		// Uses the channel's current byte order, and the three-argument overload does the actual
		// check.
		checkStartBit(channel, startBit, channel.isIntelFormat());
	}

	@Override
	public void checkSize(DBCSniffedVariableChannel channel, int size) throws IOException {
		checkSize(channel, size, channel.isIntelFormat());
	}

	@Override
	public void updateStartBit(DBCSniffedVariableChannel channel, int newValue) {
		channel.setStartBit(newValue);
		
		// After the setter, every measured channel built on this channel gets a
		// CHANNEL_SELECTION_CHANGE_KEY entry with flag false. updateSize and
		// pp_setByteOrderChannel follow the same pattern after their own setters.
		List<MeasuredChannel> measChannels = mediator.getController().getChannelHandler().findMeasuredChannel(mediator.getConfiguration(), channel);
		measChannels.stream()
				.forEach(c -> mediator.getConfiguration().getChannelChangeContainer()
						.addChange("CHANNEL_SELECTION_CHANGE_KEY", new ChannelChangeSelectionData(c, false)));
	}

	@Override
	public void updateSize(DBCSniffedVariableChannel channel, int newValue) {
		channel.setSizeBit(newValue);

		List<MeasuredChannel> measChannels = mediator.getController().getChannelHandler().findMeasuredChannel(mediator.getConfiguration(), channel);
		measChannels.stream()
				.forEach(c -> mediator.getConfiguration().getChannelChangeContainer()
						.addChange("CHANNEL_SELECTION_CHANGE_KEY", new ChannelChangeSelectionData(c, false)));

	}

	
	@Override
	protected void updateDataModelOnUI() {
		// Rebuilds the table rows from the current siblingsOfSO.
		panel.setChannels(getChannels());
	}

	@Override
	public void pp_setByteOrderChannel(DBCSniffedVariableChannel channel, boolean intelFormat) {
		channel.setIntelFormat(intelFormat);

		List<MeasuredChannel> measChannels = mediator.getController().getChannelHandler().findMeasuredChannel(mediator.getConfiguration(), channel);
		measChannels.stream()
				.forEach(c -> mediator.getConfiguration().getChannelChangeContainer()
						.addChange("CHANNEL_SELECTION_CHANGE_KEY", new ChannelChangeSelectionData(c, false)));

	}

	@Override
	public void checkStartBit(DBCSniffedVariableChannel channel, int startBit, boolean intelFormat) throws IOException {
    	int originalStartBit = startBit;
		// When not Intel format, the bit index is mirrored inside its byte as byte base + 7 - bit
		// in byte. For example, 12 lies in byte base 8 at bit 4, giving 8 + 7 - 4 = 11, and 7
		// gives 0.
		startBit = intelFormat ? startBit : (startBit / Byte.SIZE) * Byte.SIZE - (startBit-(startBit / Byte.SIZE) * Byte.SIZE - (Byte.SIZE-1));
		// The signal must fit the payload. With an 8-byte payload (64 bits) and size 16, an Intel
		// start bit of 48 passes (48 + 16 = 64) but 56 fails (72). The error message shows the bit
		// as entered, not the converted one.
		if ((startBit < 0) || (startBit + channel.getSizeBit() > (channel.getNetVarSize() * Byte.SIZE))) {
			String msg = KBResourceBundle.getBundle("com/dradara/dbc/handlers/configurationdatahandlers/dbc/DBCDataSourceMLS").getString("Invalid_start_bit", new Object[] { originalStartBit });
			throw new IOException(msg);
		}
	}

	@Override
	public void checkSize(DBCSniffedVariableChannel channel, int size, boolean intelFormat) throws IOException {
		// Applies the same conversion as checkStartBit to the stored start bit, so the new size is
		// measured from where the signal actually begins.
		int startBit = intelFormat ? channel.getStartBit() : 
				(channel.getStartBit() / Byte.SIZE) * Byte.SIZE - (channel.getStartBit()-(channel.getStartBit() / Byte.SIZE) * Byte.SIZE - (Byte.SIZE-1));
		// Sizes below 1 are rejected, as is any size reaching past the payload. For example, a
		// converted start of 60 in a 64-bit payload allows at most 4 bits.
		if ((size < 1) || (size + startBit > (channel.getNetVarSize() * Byte.SIZE))) {
			String msg = KBResourceBundle.getBundle("com/dradara/dbc/handlers/configurationdatahandlers/dbc/DBCDataSourceMLS").getString("Invalid_size", new Object[] { size });
			throw new IOException(msg);
		}
	}
}
