/*
 * Acts as a tree cell editor that shows a check node's label, unit and description next to a check
 * box, and keeps the box and the node's selection in step. Clicking the box, or the label when
 * allowed, toggles both the node and the box and then repaints the enclosing JTree through
 * updateUI. The listener add and remove methods and cancelCellEditing do nothing, so no
 * CellEditorListener is ever notified. Only stopCellEditing copies the box's state back into the
 * node.
 */
package com.dradara.esra.winst.signal.processdata;

import com.dradara.data.BoardSignal;
import com.dradara.util.ui.DefaultCheckNode;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JCheckBox;
import javax.swing.JTree;
import javax.swing.event.CellEditorListener;
import javax.swing.tree.TreeCellEditor;

public class ProcessDataSelectorEditor extends ProcessDataTreeNodeComponent implements
    TreeCellEditor
{
    /**
     * This is the node being edited. It is null when the last edited value was not a
     * DefaultCheckNode, and every toggle path skips the node then.
     */
    protected DefaultCheckNode value;
    /**
     * Holds the isSelected argument from the last getTreeCellEditorComponent call for a check
     * node, or false otherwise.
     */
    protected boolean selected = false;
    /**
     * When true, a label click toggles only a selected row. For example, with this flag true and
     * selected false, a click just repaints.
     */
    protected boolean isSelectionNeeded = false;

    public ProcessDataSelectorEditor()
    {
        this(false);
    }

    public ProcessDataSelectorEditor(boolean isSelectionNeeded)
    {
        super();
        this.isSelectionNeeded = isSelectionNeeded;
        // The check box is made non-focusable.
        checkbox.setFocusable(false);
        // After the box fires, the tree is repainted if this editor currently sits inside a JTree.
        checkbox.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    Component component = getParent();
                    if (component != null && component instanceof JTree)
                    {
                        ((JTree) component).updateUI();
                    }
                }
            });
        label.addMouseListener(new MouseAdapter()
            {
                @Override
                public void mouseReleased(MouseEvent e)
                {
                    // The label toggles when the row is selected or selection is not required. The
                    // tree is repainted in either case.
                    if (selected || !isSelectionNeeded)
                    {
                        if (!checkbox.isEnabled())
                        {
                            // A disabled box (node state 2) is re-enabled so the click can take
                            // effect.
                            checkbox.setEnabled(true);
                        }
                        if (value != null)
                        {
                            // The node is set to the opposite of the box's current value before
                            // the box flips, so both end on the same new value.
                            value.setSelected(!checkbox.isSelected());
                            checkbox.setSelected(!checkbox.isSelected());
                        }
                    }
                    Component component = getParent();
                    if (component != null && component instanceof JTree)
                    {
                        ((JTree) component).updateUI();
                    }
                }
            });
    }

    @Override
    public void addCellEditorListener(CellEditorListener l)
    {
    }

    @Override
    public void cancelCellEditing()
    {
    }

    /**
     * Builds a check box that handles its own mouse release. It cancels tree editing, re-enables
     * itself, toggles the node and box together, repaints, and then hands the event to the default
     * handling.
     */
    public JCheckBox createCheckBox()
    {
        return new JCheckBox()
            {
                @Override
                public void processMouseEvent(MouseEvent e)
                {
                    if (e.getID() == MouseEvent.MOUSE_RELEASED)
                    {
                        // the editor's parent, not the check box's
                        Component component = ProcessDataSelectorEditor.this.getParent();
                        // cancelEditing ends the edit through the empty cancelCellEditing, so
                        // stopCellEditing does not copy the box into the node here.
                        if (component != null && component instanceof JTree)
                        {
                            ((JTree) component).cancelEditing();
                        }
                        // As with the label, a disabled box is re-enabled before it is toggled.
                        if (!checkbox.isEnabled())
                        {
                            checkbox.setEnabled(true);
                        }
                        if (value != null)
                        {
                            // The node gets the negated box value first, and then the box flips to
                            // match.
                            value.setSelected(!checkbox.isSelected());
                            checkbox.setSelected(!checkbox.isSelected());
                            if (component != null && component instanceof JTree)
                            {
                                ((JTree) component).updateUI();
                            }
                        }
                    }
                    super.processMouseEvent(e);
                }
            };
    }

    @Override
    public Object getCellEditorValue()
    {
        return value;
    }

    @Override
    public Component getTreeCellEditorComponent(JTree tree,
        Object value,
        boolean isSelected,
        boolean expanded,
        boolean leaf,
        int row)
    {

        Object t = null;
        this.value = null;
        if (value instanceof DefaultCheckNode)
        {
            DefaultCheckNode node = (DefaultCheckNode) value;
            this.value = node;
            t = node.getUserObject();
            // The third argument is true only for a BoardSignal leaf whose previous node in the
            // tree is not a leaf.
            if (t instanceof BoardSignal && leaf &&
                    !((DefaultCheckNode) node.getPreviousNode()).isLeaf())
            {
                updateLabels(t, leaf, true);
            }
            else
            {
                updateLabels(t, leaf, false);
            }
            // States 1 and 2 show as checked and state 2 also disables the box. For example, state
            // 0 gives an unchecked, enabled box.
            checkbox.setSelected(node.getState() == 2 || node.getState() == 1);
            checkbox.setEnabled(node.getState() != 2);

            // Selection colours are applied to every edited row, since the editor is only shown
            // for the cell being edited.
            label.setBackground(selectedBackgroundColor);
            label.setForeground(selectedForegroundColor);
            if (leaf)
            {
                label.setBackground(selectedBackgroundColor);
                label.setForeground(selectedForegroundColor);
                labelUnit.setBackground(selectedBackgroundColor);
                labelUnit.setForeground(selectedForegroundColor);
                labelDescription.setBackground(selectedBackgroundColor);
                labelDescription.setForeground(selectedForegroundColor);
            }
            else
            {
                // Non-leaf rows take their icon from the node, based on the tree model and the
                // expanded state.
                label.setIcon(node.getIcon(tree.getModel(), expanded));
            }
            selected = isSelected;
        }
        else
        {
            // For other values, value stays null and selected is false, so clicks change nothing.
            selected = false;
        }
        return this;
    }

    @Override
    public boolean isCellEditable(EventObject anEvent)
    {
        return true;
    }

    @Override
    public void removeCellEditorListener(CellEditorListener l)
    {
    }

    @Override
    public boolean shouldSelectCell(EventObject anEvent)
    {
        return true;
    }

    @Override
    public boolean stopCellEditing()
    {
        // The box's current state is written back into the node, and editing is always allowed to
        // stop.
        if (value != null)
        {
            value.setSelected(checkbox.isSelected());
        }
        return true;
    }

    public void setSelected(boolean selected)
    {
        if (value != null)
        {
            // A disabled box is re-enabled and both the box and the node are cleared whatever the
            // argument is. For example, setSelected(true) on a state-2 node leaves it unchecked.
            if (!checkbox.isEnabled())
            {
                checkbox.setEnabled(true);
                if (value != null)
                {
                    value.setSelected(false);
                    checkbox.setSelected(false);
                }
            }
            else
            {
                checkbox.setSelected(selected);
                value.setSelected(selected);
            }
        }
    }

    public boolean isSelected()
    {
        return checkbox.isSelected();
    }
}
