/*
 * Renders each tree cell with the renderer registered for the exact class of the node's user
 * object, falling back to a DefaultTreeCellRenderer; the width setters pass their value to every
 * registered renderer.
 */
package com.dradara.esra.ui.mcp.syncwizard.ui;

import java.awt.Component;
import java.util.HashMap;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

public class SyncTreeRendererProxy implements TreeCellRenderer {

    private DefaultTreeCellRenderer defaultRenderer = new DefaultTreeCellRenderer();
    /**
     * Lookup uses the exact class, so a subclass of a registered type gets the default renderer.
     */
    private HashMap<Class, AbstractSyncTreeRenderer> typeToRenderer = new HashMap<>();

    /**
     * Registering the same class again replaces the earlier renderer.
     */
    public void addRenderer(Class dataTpye, AbstractSyncTreeRenderer renderer) {
        typeToRenderer.put(dataTpye, renderer);
    }

    public void setLabelPreferredWidth(int width) {
        for (AbstractSyncTreeRenderer astr : typeToRenderer.values()) {
            astr.setLabelPreferredWidth(width);
        }
    }

    public void setComboboxPreferredWidth(int width) {
        for (AbstractSyncTreeRenderer astr : typeToRenderer.values()) {
            astr.setComboboxPreferredWidth(width);
        }
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {

        // Each value is cast to DefaultMutableTreeNode; a null value or null user object gets the
        // default renderer.
        Object userObject = value == null ? null : ((DefaultMutableTreeNode) value).getUserObject();
        TreeCellRenderer tcr = userObject == null ? null : typeToRenderer.get(userObject.getClass());
        if (tcr == null) {
            tcr = defaultRenderer;
        }

        return tcr.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
    }
}
