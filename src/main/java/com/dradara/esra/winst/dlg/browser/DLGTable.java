package com.dradara.esra.winst.dlg.browser;

import com.dradara.brick.celleditors.FontSettingsAwareTableCellRenderer;
import com.dradara.util.ui.KBJTable;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

public class DLGTable extends KBJTable implements TableModelReceiver
{
    /**
     * Create the DLGTable
     */
    public DLGTable()
    {
        configureTable();
        registerListeners();
    }

    /**
     * as this is a 1-select-only table, this is configured here
     */
    private void configureTable()
    {
        setSelectionMode( javax.swing.ListSelectionModel.SINGLE_SELECTION );
        setDefaultRenderer(Object.class, new FontSettingsAwareTableCellRenderer() );
    }


    /**
     * Registers this Table as Listener at the singleton BrowserEventHub
     * and at the table-models, and adds the key-, mouse- and selection-listeners
     */
    private void registerListeners()
    {
        BrowserEventHub.getInstance().addListener( this );
        // Each table-model singleton is given this one table instance through initTable.
        BoardTableModel.getInstance().initTable( this );
        TriggerTableModel.getInstance().initTable( this );
        DataLogTableModel.getInstance().initTable( this );

        addKeyListener(
                new KeyAdapter() {
                    public void keyPressed( KeyEvent event )
                    {
                        // Enter here and a left double-click below both ask the current model to
                        // select its node.
                        if( KeyEvent.VK_ENTER == event.getKeyCode() )
                        {
                            getDlgTableModel().selectNode();
                        }
                    }
                }
        );

        addMouseListener(
                new MouseAdapter() {
                    public void mouseClicked( MouseEvent event )
                    {
                        if( MouseEvent.BUTTON1 == event.getButton() && 2 == event.getClickCount() )
                        {
                            getDlgTableModel().selectNode();
                        }
                    }
                }
        );

        getSelectionModel().addListSelectionListener(
                new ListSelectionListener() {
                    public void valueChanged( ListSelectionEvent event )
                    {
                        // Forwards every selection change to the model; getSelectedRow() gives -1
                        // when the selection is cleared. Other model types are ignored.
                        if( getModel() instanceof AbstractDLGTableModel )
                        {
                            (( AbstractDLGTableModel )getModel()).setSelectedRow( getSelectedRow() );
                        }
                    }
                }
        );
    }


    /**
     * returns the current Model for this table
     * @return the model, or null if it is no AbstractDLGTableModel
     */
    public AbstractDLGTableModel getDlgTableModel()
    {
        // Returns null whenever a model of another type is set.
        TableModel m = getModel();
        if( m instanceof AbstractDLGTableModel )
        {
            return ( AbstractDLGTableModel )m;
        }
        return null;
    }

    /**
     * Sets the table-model
     * @param tm the model to set
     */
    @Override
    public void setTableModel( AbstractDLGTableModel tm )
    {
        setModel( tm );
    }
}
