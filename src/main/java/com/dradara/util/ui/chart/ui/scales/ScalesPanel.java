/*
 * Builds the content of a dialog in which the user ticks channels in a table and then confirms
 * with OK or leaves with Cancel. The constructor lays out the widgets and puts a
 * CCDChannelsTableModel over the given channels. It then pins the widths of the check and color
 * columns. Both buttons hide and dispose the given dialog, but only OK sets isClosedByOK.
 * getSelectedChannels returns the ticked channels only when that flag is set and an empty list
 * otherwise, so callers read the selection after the dialog closes.
 */
package com.dradara.util.ui.chart.ui.scales;

import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.ResolutionHandler;
import com.dradara.util.ui.chart.displaydata.ChartChannelData;
import com.dradara.util.ui.chart.ui.ChartHandler;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * Panel for showing the names of the channels which are drawn in the given plot
 * 
 */
public class ScalesPanel extends javax.swing.JPanel {
    
    /**
     * closeAction hides and disposes this dialog, so it must not be null.
     */
    private javax.swing.JDialog dialog;
    /**
     * Stays false after Cancel or any close that does not go through the OK button.
     */
    private boolean isClosedByOK = false;
    
    private JPanel buttonsPanel;
    private JButton cancelButton;
    private JTable channelTable;
    /**
     * Empty filler whose gaps grow up to Short.MAX_VALUE; with weightx 1.0 it pushes the two
     * buttons to the right.
     */
    private JPanel jPanel1;
    private JButton okButton;
    private JScrollPane scrollPane;
    private JCheckBox selectAll;
    private JPanel tableContainer;
    
    public ScalesPanel(JDialog parent, List<ChartChannelData> channels, ChartHandler ch) {
        dialog=parent;
        initComponents();
        // The order matters: initComponents creates channelTable, and initColumnSize needs the
        // columns that this model defines.
        setDefaultModel(channels, ch);
        initColumnSize();
    }

    /**
     * Sets the table model built from the given channels
     * @param channels
     * @param ch
     */
    public void setDefaultModel(List<ChartChannelData> channels, ChartHandler ch) {
        // A new model replaces any earlier one, so every check flag starts again at false, while
        // the select-all checkbox keeps its state.
        channelTable.setModel(new CCDChannelsTableModel(channels, ch));
        // Only limits row highlighting; the check flags are stored separately in the model.
        channelTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }

    /**
     * Sets the width of the columns
     */
    private void initColumnSize() {
        // Columns 0 and 1, the check box and the color swatch, get the same minimum and maximum
        // width, which pins them. The name column takes the remaining width. The values 18 and 23
        // are passed through ResolutionHandler first.
        channelTable.getColumnModel().getColumn(0).setMaxWidth(ResolutionHandler.calcSizeForResolution(18));
        channelTable.getColumnModel().getColumn(0).setMinWidth(ResolutionHandler.calcSizeForResolution(18));
        
        channelTable.getColumnModel().getColumn(1).setMaxWidth(ResolutionHandler.calcSizeForResolution(23));
        channelTable.getColumnModel().getColumn(1).setMinWidth(ResolutionHandler.calcSizeForResolution(23));
    }

    private void initComponents() {

        selectAll = new javax.swing.JCheckBox();
        scrollPane = new javax.swing.JScrollPane();
        channelTable = new CCDChannelsTable();
 
        tableContainer = new javax.swing.JPanel();

        buttonsPanel = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();

        setLayout(new java.awt.GridBagLayout());

        // Ticking or unticking this sets every row's flag to match, through checkAll.
        selectAll.setText(KBResourceBundle.getBundle("com/dradara/util/ui/chart/ChartResourceBundle").getString("Select_all")); // NOI18N
        selectAll.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                selectAllActionPerformed(evt);
            }
        });
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 0, 10);
        add(selectAll, gridBagConstraints);

        // The viewport gets the system window color, so the area below the last row matches the
        // table.
        scrollPane.getViewport().getAccessibleContext().getAccessibleComponent().setBackground(
            new java.awt.Color(java.awt.SystemColor.window.getRGB())
        );
        scrollPane.setViewportView(channelTable);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        // Spanning rows 1 and 2 with both weights at 1.0, the scroll pane takes all the extra
        // space when the dialog is resized.
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 0, 10);
        add(scrollPane, gridBagConstraints);

        tableContainer.setLayout(new java.awt.GridBagLayout());
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 10, 10);
        add(tableContainer, gridBagConstraints);

        // Holds three cells in one row: the filler in column 0, OK in column 1 and Cancel in
        // column 2.
        buttonsPanel.setLayout(new java.awt.GridBagLayout());

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.weightx = 1.0;
        buttonsPanel.add(jPanel1, gridBagConstraints);

        okButton.setText(KBResourceBundle.getBundle("com/dradara/util/ui/chart/ChartResourceBundle").getString("Ok")); // NOI18N
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        buttonsPanel.add(okButton, gridBagConstraints);

        cancelButton.setText(KBResourceBundle.getBundle("com/dradara/util/ui/chart/ChartResourceBundle").getString("Cancel")); // NOI18N
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.RELATIVE;
        gridBagConstraints.gridheight = java.awt.GridBagConstraints.RELATIVE;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
        buttonsPanel.add(cancelButton, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        // Row 3 places the buttons below the scroll pane, which spans rows 1 and 2.
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 10, 10);
        add(buttonsPanel, gridBagConstraints);
    }

    /**
     * Casts the table's model, so this relies on setDefaultModel having installed a
     * CCDChannelsTableModel.
     */
    private void selectAllActionPerformed(java.awt.event.ActionEvent evt) {
        ((CCDChannelsTableModel)channelTable.getModel()).checkAll(selectAll.isSelected());
    }

    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
        closeAction();
    }

    private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // Set before closeAction, so the flag is already true when the dialog is hidden.
        isClosedByOK=true;
        closeAction();
    }

    public void closeAction() {
        // The dialog is first hidden and then has its resources released.
        dialog.setVisible(false);
        dialog.dispose();
    }

    /**
     * Keeps the table's row order and returns a new list each time. For rows A, B and C with B and
     * C ticked and OK pressed, the result is [B, C].
     */
    public List<ChartChannelData> getSelectedChannels(){
        List<ChartChannelData> ret = new ArrayList();
        if( isClosedByOK ){
            for( int i=0; i< channelTable.getRowCount(); i++ ){
                // Boolean.TRUE.equals also accepts a null flag. The name column returns the
                // ChartChannelData itself, which is why it can be cast below.
                if( Boolean.TRUE.equals( channelTable.getValueAt(i, CCDChannelsTableModel.SELECTED_COLUMN) ) ){
                    ret.add((ChartChannelData)  channelTable.getValueAt(i, CCDChannelsTableModel.NAME_COLUMN) );
                }
            }
            
        }
        return ret;
    }
}
