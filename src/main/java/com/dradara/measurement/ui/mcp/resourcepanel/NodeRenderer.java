/*
 * Renders each resource tree node with the shared check box and label. The label takes the node's
 * text and icon, and its colours and border follow the selected and focus flags, while the check
 * box reflects the node's filtered state. One instance draws every row, so each call resets
 * whatever it changes.
 */
package com.dradara.measurement.ui.mcp.resourcepanel;

import com.dradara.util.ui.DefaultCheckNode;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

/**
 * Renderer for the resource panel tree nodes
 *
 */
public class NodeRenderer extends NodeComponent implements TreeCellRenderer
{
    /**
     * Holds the unfiltered state of the last rendered node, and is reset to 0 for a cell that is
     * not a check node.
     */
    protected int represenetedNodeState = 0;

    public NodeRenderer()
    {
        checkbox.setFocusable(false);
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value,
            boolean selected, boolean expanded,
            boolean leaf, int row, boolean hasFocus)
    {
        // Clearing the preferred size lets the layout compute it afresh for each row's text.
        setPreferredSize(null);

        represenetedNodeState = 0;

        if (value instanceof DefaultCheckNode)
        {
            // Any DefaultCheckNode is cast to ResourcePanelTreeNode, so the tree must hold only
            // that subclass.
            ResourcePanelTreeNode node = (ResourcePanelTreeNode) value;

            represenetedNodeState = node.getState();

            label.setText(node.toString());

            int selectionState = node.getFilteredState(tree.getModel());

            checkbox.setSelected(selectionState != 0);

            checkbox.setEnabled(selectionState != 2
                    || (hasFocus
                            && node.isEditable() && selectionState != 2));

            if (selected)
            {
                label.setBackground(getSelectedBackgroundColor());
                label.setForeground(getSelectedForegroundColor());
            } else
            {
                label.setBackground(getBackgroundColor());
                label.setForeground(getForegroundColor());
            }

            if (hasFocus)
            {
                label.setBorder(getFocusBorder());

            } else
            {
                label.setBorder(getEmptyBorder());
            }

            label.setIcon(node.getIcon(tree.getModel(), expanded));
        }

        checkbox.setBackground(getBackgroundColor());

        return this;
    }
}
