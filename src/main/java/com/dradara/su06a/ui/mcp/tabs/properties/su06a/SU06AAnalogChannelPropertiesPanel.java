package com.dradara.su06a.ui.mcp.tabs.properties.su06a;

import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.ui.mcp.tabs.properties.AbstractPropertiesPanel;
import com.dradara.su06a.configurationdata.datasource.su06a.SU06AAnalogChannel;
import com.dradara.su06a.configurationdata.datasource.su06a.so.SU06AAnalogChannelSO;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.table.AutoResizeTable;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellEditor;

/**
 * Properties table for SU06A analog channels. The mediator is typed as the concrete
 * SU06APropertiesView, not the interface.
 */
public class SU06AAnalogChannelPropertiesPanel extends AbstractPropertiesPanel {
    
    /** The mediator of this properties panel */
    private final SU06APropertiesView mediator;

    /** The channels on which the properties editor works
     * @see #SU06AAnalogChannelPropertiesPanel
     * @see #refresh
     */
    private final List<SU06AAnalogChannel> channels;
    
    /**
     * <code>true</code> if a property should be set to the channel.
     */
    private boolean processValueChanged = true;
    /** Contains for all columns information about the minimum column size data.
     * @see com.dradara.util.ui.table.AutoResizeTable
     */
    private final Map<Integer, Boolean> columnMinSizeData;
    /** Table which contains the properties of the channels. */
    private JTable channelTable;
    /** Simple scroll panel */
    private JScrollPane jScrollPane1;

    
    /** Constructs the properties panel for the given channels.
     */
    public SU06AAnalogChannelPropertiesPanel(List<SU06AAnalogChannel> channels,
            List<ISelectedObject> siblings, SU06AAnalogChannel actChannel, SU06APropertiesView mediator) {
        this.mediator = mediator;
        this.channels = channels;

        // Set up the column min size data.
        columnMinSizeData = new HashMap<>();
        // Keys 0 to 9, one per column: columns 0 to 2 map to false, columns 3 to 9 to true.
        columnMinSizeData.put(0, false);
        columnMinSizeData.put(1, false);
        columnMinSizeData.put(2, false);
        columnMinSizeData.put(3, true);
        columnMinSizeData.put(4, true);
        columnMinSizeData.put(5, true);
        columnMinSizeData.put(6, true);
        columnMinSizeData.put(7, true);
        columnMinSizeData.put(8, true);
        columnMinSizeData.put(9, true);

        // Must run before the lines below, which use channelTable and jScrollPane1 created here.
        initComponents();
        channelTable.setPreferredScrollableViewportSize(null);
        // Replaces the placeholder model set in initComponents.
        channelTable.setModel(new SU06AAnalogChannelPropertyTableModel(channels, mediator));
        ((AutoResizeTable) channelTable).resizeColumns();
        jScrollPane1.getViewport().setBackground(Color.white);

        if (actChannel != null) {
            // Selects by name; if no row matches, row 0 is selected.
            selectRow(actChannel.getName());
        } else {
            selectRow(0);
        }
        // Registers with the mediator only after the table is fully set up.
        mediator.setAnalogPanel(this);
    }
    
    /** Selects the given row which contains the channel.
     * @param channelName the name of the selected row channel
     */
    private void selectRow(String channelName) {
        channelTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        int row = 0;
        for (int i = 0; i < channelTable.getRowCount(); i++) {
            // Column 0 is expected to hold the channel name, and it must not be null here.
            if (channelTable.getValueAt(i, 0).equals(channelName)) {
                row = i;
                break;
            }
        }
        selectRow(row);
    }
    
    /** To select a row set the endpoint of selection on the given row
     * and scroll on that position.
     * @param i the selected row position and the scrolling position
     */
    private void selectRow(int i) {
        channelTable.getSelectionModel().setSelectionInterval(i, i);
        channelTable.scrollRectToVisible(new Rectangle(channelTable.getCellRect(i, 0, true)));
    }
    
    /** Initializes the components of the panel.
     * It contains only the channel table view element.
     */
    private void initComponents() {
        jScrollPane1 = new JScrollPane();
        channelTable = new SU06AAnalogChannelPropertiesTable(this, columnMinSizeData);
        setLayout(new java.awt.GridBagLayout());
        jScrollPane1.setMaximumSize(null);
        jScrollPane1.setMinimumSize(null);
        // A zero preferred size lets the GridBag weights below decide the size, so the scroll pane
        // fills the panel.
        jScrollPane1.setPreferredSize(new java.awt.Dimension(0, 0));
        // Placeholder model, replaced in the constructor right after this method returns.
        channelTable.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]{
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null}
                },
                new String[]{
                    "Title 1", "Title 2", "Title 3", "Title 4"
                }
        ));
        channelTable.setMaximumSize(null);
        channelTable.setMinimumSize(null);
        channelTable.setPreferredSize(null);
        jScrollPane1.setViewportView(channelTable);
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(jScrollPane1, gridBagConstraints);
    }
    
    /* For more information see Jdoc of the interface. */
    public String getHeaderInfo() {
        return (KBResourceBundle.getBundle("com.dradara.su06a.ui.mcp.tabs.properties.su06a.SU06AResourceBundle").getString("SU06A_analog_channel_properties"));
    }

    /* Stops the cell editing, if a cell is being edited.
     * For more information see Jdoc of the interface.
     */
    public boolean closeAble() {
        // The flag is false during refresh or during a nested call from stopCellEditing. In those
        // cases editing is not stopped a second time.
        if (processValueChanged) {
            processValueChanged = false;
            TableCellEditor editor = channelTable.getCellEditor();
            if (editor != null && channelTable.isEditing()) {
                // Commits the pending edit to the model before the panel closes.
                editor.stopCellEditing();
            }
            processValueChanged = true;
        }
        // Always true; closing is never refused.
        return true;
    }

    /* For more information see Jdoc of the interface. */
    public void refresh() {
        // Cleared while the model is rebuilt, so a closeAble call in between does not stop
        // editing.
        processValueChanged = false;
        // For an analog channel selection, the siblings are refreshed first and the model is built
        // from the view's current analog channels. Otherwise it uses the list given at
        // construction.
        if (mediator.getSelectedObject() instanceof SU06AAnalogChannelSO) {
            mediator.refreshSiblings();
            channelTable.setModel(new SU06AAnalogChannelPropertyTableModel(mediator.getAnalogChannels(), mediator));
        } else {
            channelTable.setModel(new SU06AAnalogChannelPropertyTableModel(channels, mediator));
        }
        ((AutoResizeTable) channelTable).resizeColumns();

        // SELECT THE ROW WITH THE SELECTED CHANNEL
        ManagedChannel ch = mediator.getSelectedObject().getManagedChannel();
        // No managed channel selects row 0. A managed channel that is not analog leaves the
        // selection as the new model sets it.
        if (ch != null) {
            IDSChannel selectedCh = (ch.getChannel());
            if (selectedCh instanceof SU06AAnalogChannel) {
                selectRow(selectedCh.getName());
            }
        } else {
            selectRow(0);
        }
        processValueChanged = true;
    }

    /* For more information see Jdoc of the interface. */
    public String getHelpId() {
        return ("mea_su06a_properties");
    }

}
