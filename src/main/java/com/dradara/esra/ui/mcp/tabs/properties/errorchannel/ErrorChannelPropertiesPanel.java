/*
 * Shows a description label above a scrollable, single-selection table of the sibling error
 * channels supplied by an IErrorChannelProperties, and highlights the channel passed in. The
 * constructor builds the layout, then fills the table only when a channel is given. updatePanel
 * later swaps in a new view object, refreshes or installs the table model and reselects the row.
 * Row indexes line up with the order of the mediator's getErrorChannels() list, because both the
 * model and selectRow read that list.
 */
package com.dradara.esra.ui.mcp.tabs.properties.errorchannel;

import com.dradara.esra.configurationdata.datasource.projectdatasource.ErrorChannel;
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

public class ErrorChannelPropertiesPanel extends AbstractPropertiesPanel{

    private static final String RESOURCE_BUNDLE = "com/dradara/measurement/ui/mcp/tabs/TabsResourceBundle";

    private static final String DESCRIPTION_KEY = "Error_channel_description";

    private IErrorChannelProperties mediator;

    /** Flag that is cleared while the panel is being updated. */
    private boolean processValueChanged = true;

    /**
     * One entry per table column (0 = name, 1 = board) for the AutoResizeTable; it is filled
     * before initComponents because the table constructor receives it.
     */
    private final Map<Integer, Boolean> columnMinSizeData;

    public ErrorChannelPropertiesPanel(final ErrorChannel errorCh, final IErrorChannelProperties mediator) {
        this.mediator = mediator;
        this.columnMinSizeData = new HashMap<>();
        columnMinSizeData.put(0, false);
        columnMinSizeData.put(1, false);
        initComponents();
        // With a null channel the table keeps JTable's default model, so a later updatePanel takes
        // its else branch to install the real one.
        if (errorCh != null) {
            channelTable.setPreferredScrollableViewportSize(null);
            channelTable.setModel(new ErrorChannelPropertiesTableModel(mediator.getErrorChannels(), mediator));
            ((AutoResizeTable) channelTable).resizeColumns();
            channelTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            jScrollPane1.getViewport().setBackground(Color.white);
            selectRow(errorCh);
        }
        // Set again outside the branch so the viewport background is white even when no channel
        // was given.
        jScrollPane1.getViewport().setBackground(Color.white);
    }

    /**
     * Finds the row from the channel's position, matched via equals, in a fresh getErrorChannels()
     * list; a channel not in that list gives -1.
     */
    private void selectRow(final ErrorChannel channel){
        final int i = mediator.getErrorChannels().indexOf(channel);
        channelTable.getSelectionModel().setSelectionInterval(i, i);
    }

    // VARIABLES BEGIN
    private JTable channelTable;

    private JLabel jLabel1;

    private JScrollPane jScrollPane1;
    // VARIABLES END

    private void initComponents() {
        GridBagConstraints gridBagConstraints;

        jLabel1 = new JLabel();
        jScrollPane1 = new JScrollPane();
        channelTable = new ErrorChannelPropertiesTable(this, mediator, columnMinSizeData);

        setLayout(new GridBagLayout());

        // The label text comes from the measurement tabs bundle, not the esra one the table model
        // also uses.
        jLabel1.setText(KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString(DESCRIPTION_KEY));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        add(jLabel1, gridBagConstraints);

        channelTable.setMaximumSize(null);
        channelTable.setMinimumSize(null);
        channelTable.setPreferredSize(null);
        jScrollPane1.setViewportView(channelTable);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(jScrollPane1, gridBagConstraints);
    }

    /**
     * Follows whichever view was last passed to the constructor or to updatePanel, since
     * updatePanel replaces the mediator field.
     */
    @Override
    public String getHeaderInfo() {
        return this.mediator.getChannelFullPath();
    }

    void updatePanel(final ErrorChannel errorCh, final ErrorChannelPropertiesView mediator) {
        this.processValueChanged = false;

        this.mediator = mediator;
        channelTable.getSelectionModel().setSelectionInterval(-1,-1);
        // Reuses an installed model; its updateModel fires a full data-changed event, which makes
        // JTable drop its selection, so the selectRow call below restores it.
        if (channelTable.getModel() instanceof ErrorChannelPropertiesTableModel) {
            ((ErrorChannelPropertiesTableModel) channelTable.getModel()).updateModel(mediator.getErrorChannels(), mediator);
        }
        else {
            channelTable.setModel(new ErrorChannelPropertiesTableModel(mediator.getErrorChannels(), mediator));
            ((AutoResizeTable) channelTable).resizeColumns();
            channelTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        }
        selectRow(errorCh);

        this.processValueChanged = true;
    }

    @Override
    public String getHelpId() {
        return "mea_channel";
    }
}
