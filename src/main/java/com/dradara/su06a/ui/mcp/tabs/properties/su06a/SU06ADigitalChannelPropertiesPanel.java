/*
 * Panel showing the SU06A digital channels in a scrollable table with a delete-button column. The
 * constructor builds the table, installs a model over the given channel list, sizes the columns
 * and selects either the given channel or the first row. It then registers itself with the
 * mediator. refresh rebuilds the model from the mediator's current state and selects the row of
 * the selected object's channel.
 */
package com.dradara.su06a.ui.mcp.tabs.properties.su06a;

import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.ui.mcp.tabs.properties.AbstractPropertiesPanel;
import com.dradara.su06a.configurationdata.datasource.su06a.SU06ADigitalChannel;
import com.dradara.su06a.configurationdata.datasource.su06a.so.SU06AAnalogChannelSO;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.table.AutoResizeTable;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

public class SU06ADigitalChannelPropertiesPanel extends AbstractPropertiesPanel
{
	private SU06APropertiesView mediator;
	private final List<SU06ADigitalChannel> channels;
	/**
	 * Per-column flags for AutoResizeTable, keyed by column index. Only column 3, the
	 * delete-button column, is flagged true.
	 */
	private final Map <Integer, Boolean> columnMinSizeData;
    private JTable channelTable;
    private JScrollPane jScrollPane1;

	public SU06ADigitalChannelPropertiesPanel(List<SU06ADigitalChannel> channels, List<ISelectedObject> siblings, SU06ADigitalChannel actChannel, SU06APropertiesView mediator)
	{
		this.mediator = mediator;
		this.channels = channels;
		this.columnMinSizeData = new HashMap <Integer, Boolean>();
		this.columnMinSizeData.put(0, false);
		this.columnMinSizeData.put(1, false);
		this.columnMinSizeData.put(2, false);
		this.columnMinSizeData.put(3, true);
		// Must run before the model is set below, because it creates channelTable and
		// jScrollPane1.
		initComponents();
        this.channelTable.setModel(new SU06ADigitalChannelPropertyTableModel(channels, mediator));
		this.channelTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        // Column reordering stays off because SU06ADigitalChannelPropertiesTable picks the delete
        // renderer by view column index 3.
        this.channelTable.getTableHeader().setReorderingAllowed(false);
        this.jScrollPane1.getViewport().setBackground(Color.white);
        ((AutoResizeTable)this.channelTable).resizeColumns();
        if (actChannel != null) {
            selectRow(actChannel.getName());
        }
        else {
        	selectRow(0);
        }

		mediator.setDigitalPanel(this);
	}

	private void selectRow(String channelName)
	{
		channelTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// Falls back to the first row if no name in column 0 matches.
		int row = 0;
		for (int i = 0; i < channelTable.getRowCount(); i++)
		{
			if (channelTable.getValueAt(i, 0).equals(channelName))
			{
				row = i;
				break;
			}
		}

		selectRow(row);
	}

	private void selectRow(int i)
	{
		channelTable.getSelectionModel().setSelectionInterval(i, i);
		// Scrolls the viewport so the selected row is visible.
		channelTable.scrollRectToVisible(new Rectangle(channelTable.getCellRect(i, 0, true)));
	}

	private void initComponents()
	{
		jScrollPane1 = new javax.swing.JScrollPane();
		channelTable = new SU06ADigitalChannelPropertiesTable(this, columnMinSizeData);

		setLayout(new java.awt.GridBagLayout());
		channelTable.setModel(new javax.swing.table.DefaultTableModel(
				new Object[][] { { null, null, null, null }, { null, null, null, null }, { null, null, null, null }, { null, null, null, null } }, new String[] { "Title 1", "Title 2", "Title 3", "Title 4" }));
		jScrollPane1.setViewportView(channelTable);

		java.awt.GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		add(jScrollPane1, gridBagConstraints);

	}

	public String getHeaderInfo()
	{
		return KBResourceBundle.getBundle("com.dradara.su06a.ui.mcp.tabs.properties.su06a.SU06AResourceBundle").getString("SU06A_digital_channel_properties");
	}

	public void refresh()
	{
		mediator.refreshSiblings();

		if (this.mediator.getSelectedObject() instanceof SU06AAnalogChannelSO)
		{
			mediator.refreshSiblings();
	        // For an analog channel selection, the mediator supplies the current digital channel
	        // list. A new model is built because the old one still points to the list it was
	        // given.
	        this.channelTable.setModel(new SU06ADigitalChannelPropertyTableModel(mediator.getDigitalChannels(), mediator));//create new instance to get the actual channel list
		}
		else
		{
	        // Otherwise the model is rebuilt over the list passed to the constructor.
	        this.channelTable.setModel(new SU06ADigitalChannelPropertyTableModel(channels, mediator));
		}

		((AutoResizeTable)this.channelTable).resizeColumns();
		ManagedChannel ch = this.mediator.getSelectedObject().getManagedChannel();
		if (ch != null)
		{
			IDSChannel selectedCh = ch.getChannel();
			// If the selected object's channel is not digital, this method selects no row.
			if (selectedCh instanceof SU06ADigitalChannel)
			{
				selectRow(selectedCh.getName());
			}
		}
		else
		{
			this.selectRow(0);
		}
	}

	public String getHelpId()
	{
		return "mea_su06a_properties"; //$NON-NLS-1$
	}
}
