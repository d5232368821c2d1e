/*
 * Tree cell editor that turns a click on a resource node's check box into a selection toggle.
 * getTreeCellEditorComponent stores the tree and node, then fills one shared NodeComponent with
 * the node's label, icon and filtered check state. The check box's mouse-release handler then
 * cancels editing and flips the node's selection if the node has a filtered measured channel.
 * Because each call reuses the same component and the same value field, the editor serves one cell
 * at a time.
 */
package com.dradara.measurement.ui.mcp.resourcepanel;

import com.dradara.util.ui.DefaultCheckNode;
import com.dradara.util.ui.ICheckNodeEditor;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTree;
import javax.swing.tree.TreeCellEditor;

public class NodeEditor extends AbstractCellEditor implements TreeCellEditor, ICheckNodeEditor
{
    private NodeComponent editorComponent = new NodeComponent()
    {
        @Override
        public JCheckBox createCheckBox()
        {
            return new JCheckBox()
            {
                @Override
                public void processMouseEvent(MouseEvent e)
                {
                    if (e.getID() == MouseEvent.MOUSE_RELEASED)
                    {
                        // Editing is cancelled on every release, so the tree goes back to
                        // rendering the node with its updated state.
                        tree.cancelEditing();

                        if (isEditable())
                        {
                            // value is null when the edited cell was not a DefaultCheckNode, and
                            // the cast requires any DefaultCheckNode here to be a
                            // ResourcePanelTreeNode. A node with no channel passing the filter
                            // keeps its state, and the box is cleared.
                            if (value != null
                                    && ((ResourcePanelTreeNode) value).hasFilteredMeasuredChannel(tree
                                            .getModel()))
                            {
                                // toggle: select when the node is currently unselected (state 0)
                                value.setSelected(value.getState() == 0);

                                checkbox.setSelected(value.getState() == 0);
                            } else
                            {
                                checkbox.setSelected(false);
                            }
                        }
                    }
                    super.processMouseEvent(e);
                }
            };
        }

    };
    protected DefaultCheckNode value;
    protected boolean isSelectionNeeded = false;

    private boolean isEditable = true;
    private JTree tree;

    public NodeEditor()
    {
        this(true);
    }

    public NodeEditor(boolean isSelectionNeeded)
    {
        this.isSelectionNeeded = isSelectionNeeded;

        editorComponent.getLabel().setFocusable(false);
        editorComponent.getCheckbox().setOpaque(true);
        editorComponent.getCheckbox().setFocusable(true);

        // Releasing the mouse on the label only cancels editing; it never changes the node's
        // selection.
        editorComponent.getLabel().addMouseListener(new MouseAdapter()
        {

            public void mouseReleased(MouseEvent e)
            {
                tree.cancelEditing();
            }
        });
    }

    protected boolean isEditable()
    {
        return isEditable;
    }

    public Object getCellEditorValue()
    {
        // Returns the node's user object, so getTreeCellEditorComponent must first have been
        // called with a DefaultCheckNode.
        return value.getUserObject();
    }

    public Component getTreeCellEditorComponent(JTree tree, Object value,
            boolean isSelected, boolean expanded,
            boolean leaf, int row)
    {
        // Cleared first, so a cell that is not a DefaultCheckNode leaves no stale node for the
        // check box handler to act on.
        this.value = null;
        this.tree = tree;

        if (value instanceof DefaultCheckNode)
        {
            DefaultCheckNode node = (DefaultCheckNode) value;

            this.value = node;

            editorComponent.getLabel().setText(node.toString());

            // A filtered state of 0 leaves the box unchecked and any other value checks it; 2 also
            // disables the box.
            int state = node.getFilteredState(tree.getModel());

            editorComponent.getCheckbox().setSelected(
                    state != 0);

            editorComponent.getCheckbox().setEnabled(state != 2);

            // The label always gets the selection colours and focus border, unlike the renderer,
            // which chooses them from its selected and focus flags.
            editorComponent.getLabel().setBackground(editorComponent.getSelectedBackgroundColor());

            editorComponent.getLabel().setForeground(editorComponent.getSelectedForegroundColor());

            editorComponent.getLabel().setBorder(editorComponent.getFocusBorder());

            editorComponent.getLabel().setIcon(
                    node.getIcon(tree.getModel(), expanded));

        }
        return editorComponent;
    }

    @Override
    public boolean isCellEditable(EventObject anEvent)
    {
        // Every event starts editing, so any click on a node brings up this editor.
        return true;
    }

    @Override
    public boolean shouldSelectCell(EventObject anEvent)
    {
        return true;
    }
    
    public boolean isSelected()
    {
        return editorComponent.getCheckbox().isSelected();
    }

    /**
     * Needs an edited node to be set, and updates the box and the node together.
     */
    public void setSelected(boolean sel)
    {
        editorComponent.getCheckbox().setSelected(sel);
        value.setSelected(sel);
    }
}
