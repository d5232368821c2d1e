/*
 * Shows output channels in one table inside a scroll pane that fills the panel. The table supplies
 * its own cell renderers and editors, and its model wraps the given channel list. The constructor
 * must call initComponents first, because that call creates the table and scroll pane that every
 * later step uses. It then swaps the placeholder model for the real one, sizes the columns and
 * selects a starting row.
 */
package com.dradara.su06a.ui.mcp.tabs.properties.su06a;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.ui.mcp.tabs.properties.AbstractPropertiesPanel;
import com.dradara.su06a.configurationdata.datasource.su06a.SU06AOutputChannel;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.table.TableColumnManager;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

public class SU06AOutputChannelPropertiesPanel extends AbstractPropertiesPanel {
	
	private final List<SU06AOutputChannel> channels;
	private final ISU06APropertiesView mediator;
	private final ChannelGroup chg;
	private JTable channelTable;
	private JScrollPane jScrollPane1;
	
	public SU06AOutputChannelPropertiesPanel(List<SU06AOutputChannel> channels, 
			List<ISelectedObject> siblings, SU06AOutputChannel actChannel, ChannelGroup chg, 
			SU06APropertiesView mediator) {
		this.channels = channels;
		// Assigned before initComponents, which reads the measurement container and MLS handler
		// from the mediator to build the table.
		this.mediator = mediator;
		this.chg = chg;
		initComponents();
		// Replaces the four-column placeholder set in initComponents; the real model has five
		// columns, matching the keys 0 to 4 given to the column manager below.
		channelTable.setModel(new SU06AOutputChannelPropertyTableModel(channels, chg, mediator));
		channelTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		channelTable.getTableHeader().setReorderingAllowed(false);
		jScrollPane1.getViewport().setBackground(Color.white);

		Map<Integer, Boolean> columnMinSizeData = new HashMap<Integer, Boolean>();
		columnMinSizeData.put(0, false);
		columnMinSizeData.put(1, true);
		columnMinSizeData.put(2, true);
		columnMinSizeData.put(3, false);
		columnMinSizeData.put(4, true);

		TableColumnManager tcm = new TableColumnManager(channelTable, columnMinSizeData);
		tcm.resizeColumns();

		// Selects the active channel's row by name when one is given; otherwise the first row.
		if (actChannel != null) {
			selectRow(actChannel.getName());
		} else {
			selectRow(0);
		}
	}
		 
	 /**
	  * Selects row of the table, based on channel name.
	  * @param channelName channel which would be selected in table
	  */
	private void selectRow(String channelName) {
		channelTable.getSelectionModel().setSelectionMode(
				ListSelectionModel.SINGLE_SELECTION);
		
		// Stays 0 when no row matches, so an unknown name selects the first row.
		int row = 0;
		for (int i = 0; i < channelTable.getRowCount(); i++) {
			if (channelTable.getValueAt(i, 0).equals(channelName)) {
				row = i;
				break;
			}
		}
		selectRow(row);
	}
	
	// selects the given row and scrolls it into view
	private void selectRow(int i) {
		channelTable.getSelectionModel().setSelectionInterval(i, i);	
		// Asks the enclosing viewport to scroll so that column 0 of the row, spacing included, is
		// visible.
		channelTable.scrollRectToVisible(new Rectangle(channelTable.getCellRect(i, 0, true)));
	}
	
	private void initComponents() {
		jScrollPane1 = new JScrollPane();
		channelTable = new SU06AOutputChannelPropertiesTable(mediator.getMesurementContainer(), mediator.getMLSHandler());
		setLayout(new GridBagLayout());
		channelTable
				.setModel(new DefaultTableModel(new Object[][] { { null, null,
						null, null }, { null, null, null, null },
						{ null, null, null, null }, { null, null, null, null } },
						new String[] { "Title 1", "Title 2", "Title 3", "Title 4" }));
		jScrollPane1.setViewportView(channelTable);
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		// Fill BOTH with weights of 1.0 makes the scroll pane take all of the panel's space as it
		// resizes.
		add(jScrollPane1, gridBagConstraints);
	}

	@Override
	public String getHeaderInfo() {
		return KBResourceBundle.getBundle(
				"com.dradara.su06a.ui.mcp.tabs.properties.su06a.SU06AResourceBundle")
				.getString("SU06A_Output_Channels");
	}

	@Override
	public String getHelpId() {
		return "mea_su06a_properties";
	}
}
