package com.dradara.esra.winst.eepdescriptor;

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

/**
 * Tree cell editor that toggles the check state of the edited node.
 */
public class EEPTreeEditor extends EEPTreeNodeComponent implements TreeCellEditor {

	/** Indicates if the cell is selected. */
	protected boolean selected = false;
	/** The DefaultCheckNode that is being edited. */
	protected DefaultCheckNode value;
	/** True if a click on the label toggles the node only once it is selected. */
	protected boolean isSelectionNeeded = false;

	/**
	 * By default a label release toggles the node without the row having to be selected first.
	 */
	public EEPTreeEditor() {
		this(false);
	}

	public EEPTreeEditor(boolean isSelectionNeeded) {
		super();
		this.isSelectionNeeded = isSelectionNeeded;

		checkbox.setFocusable(false);
		// Any checkbox action refreshes the whole tree UI so the other rows repaint with their new
		// states.
		checkbox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Component parent = getParent();
				if (parent != null && parent instanceof JTree) {
					((JTree) parent).updateUI();
				}
			}
		});

		label.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				// With isSelectionNeeded set, a release on an unselected row only selects it; a
				// later release toggles.
				if (selected || !isSelectionNeeded) {
					if (!checkbox.isEnabled()) {
						checkbox.setEnabled(true);
					}

					// Update the user object and selection state of the
					// value.
					if (value != null) {
						// The node gets the inverse of the current box state before the box flips,
						// so both end in the same new state.
						value.setSelected(!checkbox.isSelected());
						checkbox.setSelected(!checkbox.isSelected());
					}
				}

				Component parent = getParent();
				if (parent != null && parent instanceof JTree) {
					((JTree) parent).updateUI();
				}
			}
		});
	}

	/**
	 * Listeners are dropped, so this editor never fires editingStopped or editingCanceled events.
	 */
	public void addCellEditorListener(CellEditorListener l) {
	}

	/*
	 * The check box cancels the editing and toggles the node when the mouse
	 * has been released.
	 */
	public JCheckBox createCheckBox() {
		return new JCheckBox() {
			public void processMouseEvent(MouseEvent e) {
				if (e.getID() == MouseEvent.MOUSE_RELEASED) {
					// Editing is cancelled rather than stopped, so stopCellEditing does not run on
					// this release.
					Component parent = EEPTreeEditor.this.getParent();
					if (parent != null && parent instanceof JTree) {
						((JTree) parent).cancelEditing();
					}
					if (!checkbox.isEnabled()) {
						checkbox.setEnabled(true);
					}
					// Update the user object and selection state of the
					// value.
					if (value != null) {
						value.setSelected(!checkbox.isSelected());
						checkbox.setSelected(!checkbox.isSelected());
						if (parent != null && parent instanceof JTree) {
							((JTree) parent).updateUI();
						}
					}
				}

				// Every event, the release included, still goes on to the standard JCheckBox
				// handling.
				super.processMouseEvent(e);
			}
		};
	}

	public void cancelCellEditing() {
	}

	public Object getCellEditorValue() {
		return value;
	}

	// implements javax.swing.tree.TreeCellEditor
	public Component getTreeCellEditorComponent(JTree tree, Object value,
			boolean isSelected, boolean expanded, boolean leaf, int row) {

		Object nodeInfo = null;
		this.value = null;

		if (value instanceof DefaultCheckNode) {
			DefaultCheckNode node = (DefaultCheckNode) value;
			this.value = node;
			nodeInfo = node.getUserObject();

			updateLabels(nodeInfo, leaf);
							
			// State 1 shows checked and enabled, state 2 checked but disabled, any other state
			// unchecked.
			checkbox.setSelected(node.getState() == 2
					|| node.getState() == 1);
			checkbox.setEnabled(node.getState() != 2);

			label.setBackground(selectedBackgroundColor);
			label.setForeground(selectedForegroundColor);
			if (!(nodeInfo instanceof String)) {
				labelSecondCol.setBackground(selectedBackgroundColor);
				labelSecondCol.setForeground(selectedForegroundColor);
			}
			// Only a DefaultCheckNode can make selected true; any other value clears both value
			// and selected.
			selected = isSelected;
		} else {
			selected = false;
		}

		return this;
	}

	public boolean isCellEditable(EventObject anEvent) {
		return true;
	}

	public void removeCellEditorListener(CellEditorListener l) {
	}

	public boolean shouldSelectCell(EventObject anEvent) {
		return true;
	}

	/**
	 * Writes the current box state to the node and always accepts the stop.
	 */
	public boolean stopCellEditing() {
		if (value != null) {
			value.setSelected(checkbox.isSelected());
		}

		return true;
	}
}
