/*
 * Shows the error channels that are siblings of the selected object in a one-column table and
 * keeps the table selection in step with the application's selected object. The constructor and
 * updatePanel both fill the table from the mediator's getErrorChannels list and then select the
 * row of the given channel. When the user picks a row, the selection listener passes that channel
 * back through pp_setSelectedObject. The processValueChanged flag stops the programmatic selection
 * done during updatePanel from being echoed back to the mediator.
 */
package com.dradara.dcu.ui.mcp.tabs.properties.errorchannel;

import com.dradara.dcu.configurationdata.datasource.dcudatasource.ErrorChannel;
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

public class ErrorChannelPropertiesPanel extends AbstractPropertiesPanel {

    private static final String RESOURCE_BUNDLE = "com/dradara/measurement/ui/mcp/tabs/TabsResourceBundle";
    private static final String DESCRIPTION_KEY = "Error_channel_description";
    /**
     * Source of the channel list, the header path and selection callbacks; updatePanel replaces
     * it, so later clicks go to the newest view.
     */
    private IErrorChannelProperties mediator;  // provides methods for this panel
    /**
     * Cleared while updatePanel changes the selection itself, so the listener ignores those
     * events.
     */
    private boolean processValueChanged = true;
    /**
     * Column-size settings passed to the table; column 0 is entered with false before the table is
     * built.
     */
    private final Map<Integer, Boolean> columnMinSizeData;
    // Variables declaration - do not modify
    private JTable channelTable;
    private JLabel jLabel1;
    private JScrollPane jScrollPane1;
    // End of variables declaration

    /**
     * Creates new form ErrorChannelPropertiesPanel, the panel for an
     * ErrorChannel object
     *
     * @param errorCh
     * @param mediator
     */
    public ErrorChannelPropertiesPanel(ErrorChannel errorCh, IErrorChannelProperties mediator) {
        this.mediator = mediator;
        columnMinSizeData = new HashMap<Integer, Boolean>();
        columnMinSizeData.put(0, false);
        initComponents();

        if (errorCh != null) {
            // With errorCh null the table keeps its default model and no channel list is loaded;
            // updatePanel later installs the real model.
            channelTable.setPreferredScrollableViewportSize(null);
            channelTable.setModel(new ErrorChannelPropertiesTableModel(mediator.getErrorChannels(), mediator));
            ((AutoResizeTable) channelTable).resizeColumns();
            channelTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            jScrollPane1.getViewport().setBackground(Color.white);

            // Called after the model is set, so the row index refers to the loaded channel list.
            selectRow(errorCh);
        }
        // The listener is added after selectRow, so the initial selection is not reported back to
        // the mediator.
        channelTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                if (processValueChanged) {
                    errorChannelSelectedInTheTable();
                }
            }
        });

        jScrollPane1.getViewport().setBackground(Color.white);
    }

    private void selectRow(ErrorChannel channel) {
        // getErrorChannels builds a fresh list from the same siblings as the model, so this list
        // position matches the table row; indexOf compares with equals.
        int i = mediator.getErrorChannels().indexOf(channel);
        channelTable.getSelectionModel().setSelectionInterval(i, i);
    }

    private void errorChannelSelectedInTheTable() {
        int row = channelTable.getSelectedRow();
        // The row is negative when the selection has been emptied, for example during updatePanel,
        // and then nothing is reported.
        if (row < 0) {
            return;
        }
        // The view row is used directly as a model index.
        mediator.pp_setSelectedObject(((ErrorChannelPropertiesTableModel) channelTable.getModel()).getErrorChannel(row));
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLabel1 = new JLabel();
        jScrollPane1 = new JScrollPane();
        // The table is built here with the table's default model; the constructor or updatePanel
        // installs the channel model afterwards.
        channelTable = new ErrorChannelPropertiesTable(this, mediator, columnMinSizeData);

        setLayout(new GridBagLayout());

        // The description label text is read from the tabs resource bundle.
        jLabel1.setText(KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString(DESCRIPTION_KEY));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        add(jLabel1, gridBagConstraints);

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
        add(jScrollPane1, gridBagConstraints);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * @return the name of the resource to be shown in the header
     */
    public String getHeaderInfo() {
        return mediator.getChannelFullPath();
    }

    /**
     * Updates the panel for a newly selected error channel.
     *
     * @param errorCh
     * @param mediator
     */
    void updatePanel(ErrorChannel errorCh, ErrorChannelPropertiesView mediator) {
        // Turned off first, so neither clearing nor reselecting a row calls back into the mediator
        // while the model is being swapped.
        processValueChanged = false;
        this.mediator = mediator;

        channelTable.getSelectionModel().setSelectionInterval(-1, -1);                                                              //the selection is deleted
        // Reuses the existing model when there is one, so the column setup stays; a panel first
        // built with no channel still has the default model and gets a new one here.
        if (channelTable.getModel() instanceof ErrorChannelPropertiesTableModel) {
            ((ErrorChannelPropertiesTableModel) channelTable.getModel()).updateModel(mediator.getErrorChannels(), mediator);
        } else {
            channelTable.setModel(new ErrorChannelPropertiesTableModel(mediator.getErrorChannels(), mediator));
            ((AutoResizeTable) channelTable).resizeColumns();
            channelTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        }
        selectRow(errorCh);
        // Turned back on only after the new row is selected, so later user clicks reach the
        // mediator again.
        processValueChanged = true;
    }

    /**
     * This method returns the name of the help set map id
     *
     * @return id name
     */
    public String getHelpId() {
        // Help map id for this panel.
        return "mea_channel";
    }
}
