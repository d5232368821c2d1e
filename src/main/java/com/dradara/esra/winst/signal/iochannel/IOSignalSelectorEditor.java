/*
 * Tree cell editor that shows a DefaultCheckNode as a checkbox with labels, and lets clicks toggle
 * the node's selection. getTreeCellEditorComponent binds the editor to one node and copies the
 * node's state into the checkbox. Mouse releases on the checkbox or on the label then flip the
 * node and the checkbox together and refresh the parent JTree. The cell editor listener methods
 * are empty, so no listeners are notified.
 */
package com.dradara.esra.winst.signal.iochannel;

import com.dradara.data.BoardSignal;
import com.dradara.util.ui.DefaultCheckNode;

import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JCheckBox;
import javax.swing.JTree;

/**
 * Editiert Checkboxen im JTree
 *
 */


public class IOSignalSelectorEditor extends IOSignalTreeNodeComponent implements javax.swing.tree.TreeCellEditor {
	protected DefaultCheckNode   value;
	protected boolean   selected    = false;
	/**
	 * When true, a label click toggles only if the tree passed this row in as selected.
	 */
	protected boolean	isSelectionNeeded = false;
	
	public IOSignalSelectorEditor() {
		this(false);
	}
	
	public IOSignalSelectorEditor(boolean isSelectionNeeded) {
		super();
		this.isSelectionNeeded = isSelectionNeeded;
		// Keeps keyboard focus from moving to the checkbox when it is clicked.
		checkbox.setFocusable(false);
		checkbox.addActionListener(new java.awt.event.ActionListener() {
	        public void actionPerformed(java.awt.event.ActionEvent e) {
	            java.awt.Component parent = getParent();
	            if ((parent != null) && (parent instanceof JTree)) {
	                ((JTree) parent).updateUI();
	            }
	        }
		});
		label.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseReleased(java.awt.event.MouseEvent e) {
				if (selected || !isSelectionNeeded) {
					if (!checkbox.isEnabled()) {
						checkbox.setEnabled(true);
					}
					if (value != null) {
						// The node is set to the inverse of the checkbox before the checkbox
						// flips, so both end with the same new value. For example, an unchecked
						// box turns the node and the box to true.
						value.setSelected(!checkbox.isSelected());
						checkbox.setSelected(!checkbox.isSelected());
					}
				}
				java.awt.Component parent = getParent();
				if ((parent != null) && (parent instanceof JTree)) {
					((JTree) parent).updateUI();
				}
			}
		});

	}

	public void addCellEditorListener(javax.swing.event.CellEditorListener l) {
		
	}
	
	public void cancelCellEditing() {
		
	}
	
	/**
	 * Erzeugt eine CheckBox
	 *
	 * @return JCheckBox
	 */
	public JCheckBox createCheckBox() {
		return new JCheckBox() {
			public void processMouseEvent(MouseEvent e) {
				if(e.getID() == MouseEvent.MOUSE_RELEASED) {
					java.awt.Component parent = IOSignalSelectorEditor.this.getParent();
					if (parent != null && parent instanceof JTree) {
						((JTree)parent).cancelEditing();
					}
					if (!checkbox.isEnabled()) {
						checkbox.setEnabled(true);
					}
					if (value != null) {
						value.setSelected(!checkbox.isSelected());
						checkbox.setSelected(!checkbox.isSelected());
						if ((parent != null) && (parent instanceof JTree)) {
							((JTree) parent).updateUI();
						}
					}
				}
				super.processMouseEvent(e);
			}
		};
	}
	
	//----------------------------Interface-----------------------------------
	//----TreeCellEditor----

	public Object getCellEditorValue() {
		return value;
	}
	
	 public java.awt.Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row) {
		Object userObject = null;
		this.value = null;
		//Return icon and string label
		if (value instanceof DefaultCheckNode) {
			DefaultCheckNode   node = (DefaultCheckNode) value;
			this.value = node;
			userObject = node.getUserObject();
			if (userObject instanceof BoardSignal && leaf) {
				// getPreviousNode walks in preorder. A leaf signal whose previous node is not a
				// leaf is the first leaf after a non-leaf node and gets true as setNodeContent's
				// third argument; other leaf signals get false.
				if (!((DefaultCheckNode)node.getPreviousNode()).isLeaf()) {
					setNodeContent(userObject, leaf, true);
				}
				else {
					setNodeContent(userObject, leaf, false);
				}
			}
			else {
				setNodeContent(userObject, leaf, false);
			}
			
			// Node states 1 and 2 both show as checked. Only state 2 also disables the box,
			// leaving it checked but locked until a click re-enables it.
			checkbox.setSelected(node.getState()==2 || node.getState()==1);
			checkbox.setEnabled (node.getState()!=2);
			
			
			label.setBackground(selectedBackgroundColor);
			label.setForeground(selectedForegroundColor);
			
			if (leaf) {
				label.setBackground(selectedBackgroundColor);
				label.setForeground(selectedForegroundColor);
				labelChannel.setBackground(selectedBackgroundColor);
				labelChannel.setForeground(selectedForegroundColor);
				labelUnit.setBackground(selectedBackgroundColor);
				labelUnit.setForeground(selectedForegroundColor);
				labelDescription.setBackground(selectedBackgroundColor);
				labelDescription.setForeground(selectedForegroundColor);
			}
			else {
				// Non-leaf rows take the node's icon for the current expanded state. Leaf rows
				// instead get the selected colors on all four labels.
				label.setIcon(node.getIcon(tree.getModel(), expanded));
			}
			// Read by the label's mouse listener when isSelectionNeeded is set.
			this.selected=isSelected;
		}
		else {
			selected = false;
		}
		return this;
	}
	
	public boolean isCellEditable(EventObject anEvent) {
		return true;
	}
	
	public void removeCellEditorListener(javax.swing.event.CellEditorListener l) {
		
	}
	
	public boolean shouldSelectCell(EventObject anEvent) {
		return true;
	}
	
	public boolean stopCellEditing() {
		if (value != null) {
			// Copies the checkbox state to the bound node. With no node bound, this still reports
			// success.
			value.setSelected(checkbox.isSelected());
		}
		return true;
	}
	
	public void setSelected(boolean b) {
		if (value != null) {
			// A disabled checkbox is re-enabled and cleared on both the box and the node, whatever
			// b is. An enabled box takes b on both; for example, setSelected(true) checks both.
			if (!checkbox.isEnabled()) {
				checkbox.setEnabled(true);
				if (value != null) {
					value.setSelected(false);
					checkbox.setSelected(false);
				}
			}
			else {
				checkbox.setSelected(b);
				value.setSelected(b);
			}
		}
	}
	
	public boolean isSelected() {
		return checkbox.isSelected();
	}	
	

}
