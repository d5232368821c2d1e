package com.dradara.dgh03.ui.mcp.tabs.properties;

import com.dradara.dgh03.configurationdata.datasource.DGH03ErrorChannel;
import com.dradara.measurement.ui.mcp.tabs.properties.AbstractPropertiesPanel;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.table.AutoResizeTable;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Panel which shows all the necessary for a channel information.
 */
public class ErrorChannelPropertiesPanel extends AbstractPropertiesPanel {

    private static final String RESOURCE_BUNDLE = "com/dradara/measurement/ui/mcp/tabs/TabsResourceBundle";
    private static final String DESCRIPTION_KEY = "Error_channel_description";
    /**
     * The mediator object.
     */
    private IErrorChannelProperties mediator;
    /**
     * Flag, which determines if the valueChanged method of the
     * ListSelectionListener should process.
     */
    private boolean processValueChanged = true;
    /**
     * Map, which is needed for the column auto resize at table initialisation.
     */
    private final Map<Integer, Boolean> columnMinSizeData;
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JTable channelTable;
    private JLabel jLabel1;
    private JScrollPane jScrollPane1;

    // End of variables declaration//GEN-END:variables
    /**
     * Creates new form ErrorChannelPropertiesPanel
     *
     * @param errorCh the error channel as one of a column datasource
     * @param mediator the mediator object, which provides data and is listening for panel
     * events
     */
    public ErrorChannelPropertiesPanel(DGH03ErrorChannel errorCh,
                                       IErrorChannelProperties mediator) {
        // The listener and selectRow read this field, so updatePanel can swap it and later events
        // go to the new mediator.
        this.mediator = mediator;
        // need for auto resize
        this.columnMinSizeData = new HashMap<Integer, Boolean>();
        // The map must be filled before initComponents, because the table constructor receives it
        // there.
        columnMinSizeData.put(ErrorChannelPropertiesTableModel.NAME_COLUMN, false);
        // This must run after columnMinSizeData is built and before channelTable is used below.
        initComponents();
        // if there is channel to select
        if (errorCh != null) {
            // set the preferred size of the table
            channelTable.setPreferredScrollableViewportSize(null);
            // set the model of the table
            channelTable.setModel(new ErrorChannelPropertiesTableModel(
                    mediator.getErrorChannels(), mediator));
            // auto resize
            ((AutoResizeTable) channelTable).resizeColumns();
            // single row selection
            channelTable.getSelectionModel().setSelectionMode(
                    ListSelectionModel.SINGLE_SELECTION);

            // set the background of the table
            jScrollPane1.getViewport().setBackground(Color.white);
            // select the given channel
            selectRow(errorCh);

        }
        // add list selection listener
        channelTable.getSelectionModel().addListSelectionListener(
                new ListSelectionListener() {

                    // This fires for every selection change, including programmatic ones and
                    // adjusting events. selectRow in the constructor runs before this listener is
                    // added, so the first selection is not reported; updatePanel turns
                    // processValueChanged off so its reselection is not reported either.
                    @Override
                    public void valueChanged(ListSelectionEvent e) {
                        // if processing allowed
                        if (processValueChanged) {
                            // select the channel in the resourcetab
                            errorChannelSelectedInTheTable();
                        }
                    }
                });
        // set the background of the table
        jScrollPane1.getViewport().setBackground(Color.white);

    }

    /**
     * Selects the given channel.
     *
     * @param channel the selected channel
     */
    private void selectRow(DGH03ErrorChannel channel) {
        // The list and the model rows come from the same siblings in the same order, so the list
        // index is the row. For example, the third sibling gives i = 2, which selects row 2. If
        // the channel is not found by equals, i is -1.
        int i = mediator.getErrorChannels().indexOf(channel);
        channelTable.getSelectionModel().setSelectionInterval(i, i);
    }

    /**
     * Called when there was a channel selected in the table.
     */
    private void errorChannelSelectedInTheTable() {
        // This reads the row after the change and maps it back through the model's own list.
        int row = channelTable.getSelectedRow();
        if (row < 0) {
            return;
        }
        mediator.pp_setSelectedObject(((ErrorChannelPropertiesTableModel) channelTable.getModel())
                .getErrorChannel(row));
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLabel1 = new JLabel();
        jScrollPane1 = new JScrollPane();
        // The table takes the column map here, so the map must be complete by now.
        channelTable = new ErrorChannelPropertiesTable(this, mediator, columnMinSizeData);

        setLayout(new GridBagLayout());

        jLabel1.setText(KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString( DESCRIPTION_KEY));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        add(jLabel1, gridBagConstraints);

        // Null sizes make the table report sizes computed from its content, which the scroll pane
        // then uses.
        channelTable.setMaximumSize(null);
        channelTable.setMinimumSize(null);
        channelTable.setPreferredSize(null);
        jScrollPane1.setViewportView(channelTable);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        // Weights of 1.0 give the scroll pane all extra space, while the label row keeps its
        // preferred height.
        add(jScrollPane1, gridBagConstraints);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Used to get the header info for the property panel.
     *
     * @return the header info
     */
    public String getHeaderInfo() {
        // With the shown view this is an empty string when nothing is selected.
        return mediator.getChannelFullPath();
    }

    /**
     * Updates this properties panel.
     *
     * @param errorCh the selected error channel
     * @param mediator the properties mediator object
     */
    void updatePanel(DGH03ErrorChannel errorCh,
                     ErrorChannelPropertiesView mediator) {
        // disable processing of value changed
        processValueChanged = false;
        // processValueChanged is already false here and is only set back to true at the end.
        // Clearing the selection, replacing the model data and reselecting would otherwise each
        // call pp_setSelectedObject.
        this.mediator = mediator;
        // deselect all rows
        channelTable.getSelectionModel().setSelectionInterval(-1, -1);
        if (channelTable.getModel() instanceof ErrorChannelPropertiesTableModel) {
            ((ErrorChannelPropertiesTableModel) channelTable.getModel()).updateModel(
                    mediator.getErrorChannels(),
                    mediator);
        } else {
            channelTable.setModel(new ErrorChannelPropertiesTableModel(
                    mediator.getErrorChannels(), mediator));
            ((AutoResizeTable) channelTable).resizeColumns();
            channelTable.getSelectionModel().setSelectionMode(
                    ListSelectionModel.SINGLE_SELECTION);
        }
        // select the given channel
        selectRow(errorCh);
        // enable processing of value changed
        processValueChanged = true;

    }

    public String getHelpId() {
        return "mea_channel";
    }
}
