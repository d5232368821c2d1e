/*
 * A single tree cell editor that hands work to editors registered per user-object class.
 * getTreeCellEditorComponent picks and remembers the editor for the node being edited;
 * getCellEditorValue, stopCellEditing and cancelCellEditing then act on that editor, so they
 * depend on a component having been requested first. Editability, cell selection and listeners,
 * which come with no node, are handled across every registered editor.
 */
package com.dradara.dcu.ui.mcp.syncwizard.ui;

import java.awt.Component;
import java.util.EventObject;
import java.util.HashMap;

import javax.swing.JTree;
import javax.swing.event.CellEditorListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellEditor;

public class DcuSyncTreeEditorProxy implements TreeCellEditor
{

    /**
     * Keyed by exact class; adding an editor for a class already present replaces the earlier one.
     */
    private HashMap<Class, DcuAbstractSyncTreeEditor> typeToEditor             = new HashMap<Class, DcuAbstractSyncTreeEditor>();
    private DcuAbstractSyncTreeEditor                 currentTreeCellEditor;

    public DcuSyncTreeEditorProxy()
    {

    }

    public void addEditor( Class dataTpye, DcuAbstractSyncTreeEditor editor )
    {
        typeToEditor.put( dataTpye, editor );
    }

    @Override
    public Object getCellEditorValue()
    {

        return ( ( currentTreeCellEditor == null ) ? null : currentTreeCellEditor.getCellEditorValue() );
    }

    @Override
    public Component getTreeCellEditorComponent( JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row )
    {
        // The value must be a DefaultMutableTreeNode with a non-null user object; a class without
        // an editor gives a null editor and a null component.
        currentTreeCellEditor = ( value == null ) ? null : typeToEditor.get( ( (DefaultMutableTreeNode) value ).getUserObject().getClass() );

        return currentTreeCellEditor == null ? null : currentTreeCellEditor.getTreeCellEditorComponent( tree, value, isSelected, expanded, leaf, row );
    }

    @Override
    public boolean isCellEditable( EventObject anEvent )
    {

        // Editable as soon as any registered editor accepts the event.
        for ( DcuAbstractSyncTreeEditor tce : typeToEditor.values() )
        {
            if ( tce.isCellEditable( anEvent ) )
                return true;
        }

        return false;
    }

    @Override
    public boolean shouldSelectCell( EventObject anEvent )
    {
        boolean ret = false;
        for ( DcuAbstractSyncTreeEditor tce : typeToEditor.values() )
        {

            // The non-short-circuit OR asks every editor, and the result is true if any of them
            // says yes.
            ret = ( ret | tce.shouldSelectCell( anEvent ) );

        }

        return ret;
    }

    @Override
    public boolean stopCellEditing()
    {

        return currentTreeCellEditor.stopCellEditing();

    }

    @Override
    public void cancelCellEditing()
    {

        currentTreeCellEditor.cancelCellEditing();

    }

    @Override
    public void addCellEditorListener( CellEditorListener l )
    {

        // Each editor gets the listener, so it hears whichever editor is current.
        for ( DcuAbstractSyncTreeEditor tce : typeToEditor.values() )
        {
            tce.addCellEditorListener( l );
        }

    }

    @Override
    public void removeCellEditorListener( CellEditorListener l )
    {

        for ( DcuAbstractSyncTreeEditor tce : typeToEditor.values() )
        {
            tce.removeCellEditorListener( l );
        }

    }

    /**
     * Pushes the width to every registered editor so all rows line up.
     */
    public void setLabelPreferredWidth( int width )
    {
        for ( DcuAbstractSyncTreeEditor astr : typeToEditor.values() )
        {
            astr.setLabelPreferredWidth( width );
        }
    }

    public void setComboboxPreferredWidth( int width )
    {
        for ( DcuAbstractSyncTreeEditor astr : typeToEditor.values() )
        {
            astr.setComboboxPreferredWidth( width );
        }
    }

}
