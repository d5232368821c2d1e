/*
 * Tree cell editor that forwards each call to one editor per user-object class.
 * getTreeCellEditorComponent picks the editor for the edited node and remembers it, and the value,
 * stop and cancel calls go to that remembered editor, so it must run first. Listeners and width
 * settings are passed to every registered editor, so whichever editor is active notifies the tree.
 */
package com.dradara.esra.ui.mcp.syncwizard.ui;

import java.awt.Component;
import java.util.EventObject;
import java.util.HashMap;

import javax.swing.JTree;
import javax.swing.event.CellEditorListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellEditor;

 public class SyncTreeEditorProxy implements TreeCellEditor {
    private HashMap<Class, AbstractSyncTreeEditor> typeToEditor=new HashMap<>();
    private AbstractSyncTreeEditor currentTreeCellEditor;

    /**
     * A later editor for the same class replaces the earlier one.
     */
    public void addEditor(Class dataTpye, AbstractSyncTreeEditor editor) {
        typeToEditor.put(dataTpye, editor);
    }


    @Override
    public Object getCellEditorValue() {
        return currentTreeCellEditor==null?null:currentTreeCellEditor.getCellEditorValue();
    }

    @Override
    public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row) {
        // Lookup uses the exact class of the node's user object; an unregistered class gives no
        // editor and a null component.
        currentTreeCellEditor=value==null?null:typeToEditor.get(((DefaultMutableTreeNode)value).getUserObject().getClass());
        return currentTreeCellEditor==null?null:currentTreeCellEditor.getTreeCellEditorComponent(tree, value, isSelected, expanded, leaf, row);
    }

    @Override
    public boolean isCellEditable(EventObject anEvent) {
        // Returns true as soon as any registered editor accepts the event, whichever node it
        // targets.
        for (AbstractSyncTreeEditor tce:typeToEditor.values()) {
            if (tce.isCellEditable(anEvent)) {
                return true;
            }   
        }
        return false;
    }

    @Override
    public boolean shouldSelectCell(EventObject anEvent) {
        boolean ret=false;
        for (AbstractSyncTreeEditor tce:typeToEditor.values()) {
            // The |= calls every editor's shouldSelectCell rather than stopping at the first true.
            ret|=tce.shouldSelectCell(anEvent);
         }
         return ret;
    }

    @Override
    public boolean stopCellEditing() {
        return currentTreeCellEditor.stopCellEditing();
    }

    @Override
    public void cancelCellEditing() {
        currentTreeCellEditor.cancelCellEditing();
    }

    @Override
    public void addCellEditorListener(CellEditorListener l) {
        for (AbstractSyncTreeEditor tce:typeToEditor.values()) {
            tce.addCellEditorListener(l);
        }
    }

    @Override
    public void removeCellEditorListener(CellEditorListener l) {
        for (AbstractSyncTreeEditor tce:typeToEditor.values()) {
            tce.removeCellEditorListener(l);
        }
    }

    public void setLabelPreferredWidth(int width) {
        for (AbstractSyncTreeEditor astr:typeToEditor.values()) {
            astr.setLabelPreferredWidth(width);
        }
    }

    public void setComboboxPreferredWidth(int width) {
        for (AbstractSyncTreeEditor astr:typeToEditor.values()) {
            astr.setComboboxPreferredWidth(width);
        }
    }
}
