/*
 * A Swing panel that shows trigger assignments as two tables side by side in a split pane: a name
 * table with fixed columns on the left and the assignment grid on the right. Listeners mirror row
 * selection and vertical scroll position between the two, so each row stays level with its name.
 * setData fills both models and builds short names for every channel assigned to any trigger, and
 * updateAssignementData refreshes both after one trigger changes. The split divider position is
 * stored in and restored from the view's settings. The full-name checkbox is forwarded to the name
 * table model and to the view.
 */
package com.dradara.esra.ui.mcp.tabs.properties.dlgtrigger;

import com.dradara.esra.configurationdata.datasource.projectdatasource.DlgTriggerChannel;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.util.KBResourceBundle;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

public class AssignmentPanel extends javax.swing.JPanel {
    private AssignmentTable table;
    private AssignmentTableModel tableModel;
    private FixedColumnTableModel fctModel;
    private MeasurementConfigurationPanelMediator mediator;
    private DlgTriggerChannelPropertiesView view;
    /**
     * Stays null until initComponents calls createNameTable; the constructor uses it only after
     * that.
     */
    private FixedColumnTable fct = null;
    /**
     * Settings key under which the split divider location is stored.
     */
    protected static final String ASSIGNMENTDIVIDER_LOCATION = "Assignment.dividerLocation";

    public AssignmentPanel( DlgTriggerChannelPropertiesView view,
            MeasurementConfigurationPanelMediator mediator, boolean isEditable ) {
        this.mediator = mediator;
        this.view = view;
        // Must run first: it creates table, fct and all Swing fields that the following lines use.
        initComponents();
        assignmentScrollBar.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS );
        nameScrollBar.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS );
        nameScrollBar.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_NEVER );
        nameScrollBar.setPreferredSize( new Dimension( 200, 10 ) );
        // The real model is set before initColumnWidth, which sizes columns 0, 1 and 3 that the
        // empty placeholder model does not have.
        fctModel = new FixedColumnTableModel( isEditable );
        fct.setModel( fctModel );
        initColumnWidth();
        // Replaces the empty placeholder model installed by initComponents.
        table.setModel( tableModel = new AssignmentTableModel( isEditable ) );

        // Selection is mirrored both ways; setting the same interval back changes nothing, so the
        // two listeners do not keep firing each other.
        table.getSelectionModel().addListSelectionListener( new ListSelectionListener() {
            @Override
            public void valueChanged( ListSelectionEvent e ) {
                selectionChangedOnAssignementTable( e );
            }
        } );
        fct.getSelectionModel().addListSelectionListener( new ListSelectionListener() {
            @Override
            public void valueChanged( ListSelectionEvent e ) {
                selectionChangedOnFCT( e );
            }
        } );

        // Only the vertical position is copied across; each side keeps its own horizontal scroll.
        assignmentScrollBar.getViewport().addChangeListener( new ChangeListener() {
            @Override
            public void stateChanged( ChangeEvent e ) {
                scrollChangedOnAssignmentTable( e );
            }
        } );

        nameScrollBar.getViewport().addChangeListener( new ChangeListener() {

            @Override
            public void stateChanged( ChangeEvent e ) {
                scrollChangedOnNameTable( e );
            }
        } );
        nameScrollBar.getViewport().setBackground( Color.white );
        assignmentScrollBar.getViewport().setBackground( Color.white );
        // -100 marks that no location was stored, and the split pane then keeps its default
        // divider.
        int dividerLocation = view.getSettings().get( ASSIGNMENTDIVIDER_LOCATION, -100 );
        if ( dividerLocation != -100 ) {
            jSplitPane1.setDividerLocation( dividerLocation );
        }
        // The left scroll pane is resized when the divider moves, so its new location is saved
        // each time.
        nameScrollBar.addComponentListener( new ComponentAdapter() {
            @Override
            public void componentResized( ComponentEvent e ) {
                view.getSettings().put( ASSIGNMENTDIVIDER_LOCATION, jSplitPane1.getDividerLocation() );
            }
        } );

    }

    /**
     * setSelected does not fire the checkbox's action listener, so the view is not called back
     * from here.
     */
    public void setShowFullQualifiedNames( boolean isSelected ) {
        showFullPathCheckBox.setSelected( isSelected );
        fctModel.setShowFullPath( isSelected );
    }

    /**
     * Columns 0, 1 and 3 of the name table are fixed at 20 pixels and cannot be resized; the model
     * must have at least four columns.
     */
    private void initColumnWidth() {
        fct.getTableHeader().getColumnModel().getColumn( 3 ).setMaxWidth( 20 );
        fct.getTableHeader().getColumnModel().getColumn( 3 ).setMinWidth( 20 );
        fct.getTableHeader().getColumnModel().getColumn( 3 ).setPreferredWidth( 20 );
        fct.getTableHeader().getColumnModel().getColumn( 3 ).setResizable( false );

        fct.getTableHeader().getColumnModel().getColumn( 0 ).setMaxWidth( 20 );
        fct.getTableHeader().getColumnModel().getColumn( 0 ).setMinWidth( 20 );
        fct.getTableHeader().getColumnModel().getColumn( 0 ).setPreferredWidth( 20 );
        fct.getTableHeader().getColumnModel().getColumn( 0 ).setResizable( false );

        fct.getTableHeader().getColumnModel().getColumn( 1 ).setMaxWidth( 20 );
        fct.getTableHeader().getColumnModel().getColumn( 1 ).setMinWidth( 20 );
        fct.getTableHeader().getColumnModel().getColumn( 1 ).setPreferredWidth( 20 );
        fct.getTableHeader().getColumnModel().getColumn( 1 ).setResizable( false );
    }

    /**
     * Called from initComponents so the field fct and the laid-out name table are the same object.
     */
    private JTable createNameTable() {

        fct = new FixedColumnTable();
        return fct;
    }

    /**
     * Called from initComponents; the returned table also becomes assignmentTable.
     */
    private JTable createTable() {

        table = new AssignmentTable( this );

        return table;
    }

    /**
     * The grid model is updated for one trigger, then every row of the name table is marked
     * updated; the call is skipped when it has no rows.
     */
    public void updateAssignementData(DlgTriggerChannel triggerChannel) {
        tableModel.updateAssignementData( triggerChannel );
        fctModel.updateAssignementData();
        if ( fctModel.getRowCount() > 0 ) {
            fctModel.fireTableRowsUpdated( 0, fctModel.getRowCount() - 1 );
        }
    }

    public void setData(List<DlgTriggerChannel> triggerChannels,
            List<ManagedChannel> allChannels) {
        tableModel.setData( view, triggerChannels, allChannels );
        
        // The set merges channels assigned to several triggers, so each gets one short name.
        Set<ManagedChannel> allAssignedChannels = new HashSet<>();
        for ( DlgTriggerChannel tch : triggerChannels ) {
            for ( ManagedChannel mch : tch.getAssignedChannels() ) {
                allAssignedChannels.add( mch );
            }
        }
        List<ManagedChannel> dsList = new ArrayList<>( allAssignedChannels );
        AssigmentMLSHelper smls = new AssigmentMLSHelper();
        smls.createShortNames( dsList, mediator.getMLSHandler() );
        // The short-name helper is handed over before setData so the name model can use it while
        // loading.
        fctModel.setMlsHelp( smls );
        fctModel.setData( view, triggerChannels, allChannels );
        // Column widths are applied again after the name model receives its data.
        initColumnWidth();

    }

    /**
     * Copies the name table's vertical position to the grid and keeps the grid's horizontal
     * position.
     */
    private void scrollChangedOnNameTable( ChangeEvent e ) {
        assignmentScrollBar.getViewport().setViewPosition(
                new Point( assignmentScrollBar.getViewport().getViewPosition().x,
                        nameScrollBar.getViewport().getViewPosition().y ) );

    }

    /**
     * Copies the grid's vertical position to the name table and keeps its horizontal position.
     */
    private void scrollChangedOnAssignmentTable( ChangeEvent e ) {
        nameScrollBar.getViewport().setViewPosition(
                new Point( nameScrollBar.getViewport().getViewPosition().x,
                        assignmentScrollBar.getViewport().getViewPosition().y ) );
    }

    /**
     * Makes the name table select the same row as the grid.
     */
    private void selectionChangedOnAssignementTable( ListSelectionEvent e ) {
        fct.getSelectionModel().setSelectionInterval( assignmentTable.getSelectedRow(),
                assignmentTable.getSelectedRow() );
    }

    private void selectionChangedOnFCT( ListSelectionEvent e ) {
        assignmentTable.getSelectionModel().setSelectionInterval( fct.getSelectedRow(),
                fct.getSelectedRow() );
    }

    /**
     * Lays out the split pane in a middle panel at grid row 1, filling both directions, and the
     * checkbox in a bottom panel at row 2.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        java.awt.GridBagConstraints gridBagConstraints;

        middlePanel = new javax.swing.JPanel();
        jSplitPane1 = new javax.swing.JSplitPane();
        nameScrollBar = new javax.swing.JScrollPane();
        JTable nameTable = createNameTable();
        assignmentScrollBar = new javax.swing.JScrollPane();
        assignmentTable = createTable();
        bottomPanel = new javax.swing.JPanel();
        showFullPathCheckBox = new javax.swing.JCheckBox();

        setPreferredSize( new java.awt.Dimension( 452, 106 ) );
        setLayout( new java.awt.GridBagLayout() );

        middlePanel.setLayout( new java.awt.GridBagLayout() );

        // Empty placeholder model; the constructor installs the real one.
        nameTable.setModel( new DefaultTableModel( new Object[][] {
        }, new String[] {}
                ) );

        nameScrollBar.setViewportView( nameTable );

        jSplitPane1.setLeftComponent( nameScrollBar );

        assignmentScrollBar.setPreferredSize( new java.awt.Dimension( 452, 23 ) );

        // Empty placeholder model; the constructor installs the real one.
        assignmentTable.setModel( new DefaultTableModel( new Object[][] {
        }, new String[] {}
                ) );
        assignmentScrollBar.setViewportView( assignmentTable );

        jSplitPane1.setRightComponent( assignmentScrollBar );

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        middlePanel.add( jSplitPane1, gridBagConstraints );

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add( middlePanel, gridBagConstraints );

        bottomPanel.setLayout( new java.awt.GridBagLayout() );

        showFullPathCheckBox.setText( KBResourceBundle.getBundle(
                "com/dradara/esra/ui/mcp/tabs/properties/dlgtrigger/DlgTriggerResourceBundle" ).getString(
                        "Show_full_qualified_names" ) );
        showFullPathCheckBox.addActionListener( new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed( java.awt.event.ActionEvent evt ) {
                showFullPathCheckBoxActionPerformed( evt );
            }
        } );
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets( 10, 10, 0, 10 );
        bottomPanel.add( showFullPathCheckBox, gridBagConstraints );

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        add( bottomPanel, gridBagConstraints );

    }//GEN-END:initComponents

    /**
     * Applies the new checkbox state to the name model and passes it on to the view.
     */
    private void showFullPathCheckBoxActionPerformed( java.awt.event.ActionEvent evt ) {//GEN-FIRST:event_showFullPathCheckBoxActionPerformed
        fctModel.setShowFullPath( showFullPathCheckBox.isSelected() );
        view.setShowFullQualifiedNames( showFullPathCheckBox.isSelected() );
    }//GEN-LAST:event_showFullPathCheckBoxActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JScrollPane assignmentScrollBar;
    /**
     * Same object as the field table, created by createTable.
     */
    private javax.swing.JTable assignmentTable;
    private javax.swing.JPanel bottomPanel;
    private javax.swing.JSplitPane jSplitPane1;
    private javax.swing.JPanel middlePanel;
    private javax.swing.JScrollPane nameScrollBar;
    private javax.swing.JCheckBox showFullPathCheckBox;
    // End of variables declaration//GEN-END:variables

}
