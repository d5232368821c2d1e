/*
 * Shows a localized description label above a scrollable table whose model is built from the given
 * error channel and mediator. The header text is read from the mediator's channel path on each
 * call, and the help id is fixed.
 */
package com.dradara.su06a.ui.mcp.tabs.properties.su06a;

import com.dradara.measurement.ui.mcp.tabs.properties.AbstractPropertiesPanel;
import com.dradara.su06a.configurationdata.datasource.su06a.SU06AErrorChannel;
import com.dradara.util.KBResourceBundle;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class SU06AErrorChannelPropertiesPanel extends AbstractPropertiesPanel {

    private static final String RESOURCE_BUNDLE = "com/dradara/measurement/ui/mcp/tabs/TabsResourceBundle";
    private static final String DESCRIPTION_KEY = "Error_channel_description";
    /**
     * Kept only so getHeaderInfo can ask it for the channel path; the table model gets the same
     * mediator separately.
     */
    private SU06APropertiesView mediator;
    private JTable channelTable;
    private JLabel jLabel1;
    private JScrollPane jScrollPane1;

    public SU06AErrorChannelPropertiesPanel(SU06AErrorChannel errorChannel, SU06APropertiesView mediator) {

        this.mediator = mediator;
        initComponents();
        // Must follow initComponents, which creates channelTable; before that call the field is
        // null and setModel would throw a NullPointerException.
        channelTable.setModel(new SU06AErrorChannelPropertiesTableModel(errorChannel, mediator));
        // nastavenie bielej farby pozadia
        jScrollPane1.getViewport().setBackground(Color.white);
    }

    private void initComponents() {
        jLabel1 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        channelTable = new javax.swing.JTable();

        setLayout(new java.awt.GridBagLayout());

        jLabel1.setText(KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString(DESCRIPTION_KEY));
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        add(jLabel1, gridBagConstraints);

        // Null sizes make the table compute its sizes from its rows and columns instead of using
        // fixed values.
        channelTable.setMaximumSize(null);
        channelTable.setMinimumSize(null);
        channelTable.setPreferredSize(null);
        jScrollPane1.setViewportView(channelTable);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        // BOTH fill with weights of 1 gives all spare room to the scroll pane, while the label row
        // keeps its natural height.
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(jScrollPane1, gridBagConstraints);
    }

    @Override
    public String getHeaderInfo() {

        return mediator.getChannelFullPath();
    }

    @Override
    public String getHelpId() {

        return "mea_su06a_properties";
    }
}
