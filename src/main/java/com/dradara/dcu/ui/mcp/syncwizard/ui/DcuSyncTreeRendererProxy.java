/*
 * Chooses a tree cell renderer for each node by the exact class of the node's user object and
 * falls back to a plain DefaultTreeCellRenderer. The width setters pass their value to every
 * registered renderer, so they reach only renderers added before the call.
 */
package com.dradara.dcu.ui.mcp.syncwizard.ui;

import java.awt.Component;
import java.util.HashMap;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

public class DcuSyncTreeRendererProxy implements TreeCellRenderer {

    private DefaultTreeCellRenderer defaultRenderer = new DefaultTreeCellRenderer();
    /**
     * Adding the same class again replaces its renderer.
     */
    private HashMap<Class, DcuAbstractSyncTreeRenderer> typeToRenderer = new HashMap<>();

    public void addRenderer(Class dataTpye, DcuAbstractSyncTreeRenderer renderer) {
        typeToRenderer.put(dataTpye, renderer);
    }
    
    public void setLabelPreferredWidth(int width) {
        for (DcuAbstractSyncTreeRenderer astr : typeToRenderer.values()) {
            astr.setLabelPreferredWidth(width);
        }
    }
    
    public void setComboboxPreferredWidth(int width) {
        for (DcuAbstractSyncTreeRenderer astr : typeToRenderer.values()) {
            astr.setComboboxPreferredWidth(width);
        }
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        Object userObject = value == null ? null : ((DefaultMutableTreeNode)value).getUserObject();
        // Subclasses of a registered class find no match and use the default renderer, as do a
        // null node and a node without a user object.
        TreeCellRenderer tcr = userObject == null ? null : typeToRenderer.get(userObject.getClass());
        if (tcr == null) {
            tcr = defaultRenderer;
        }
        
        return tcr.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
    }
    
}
