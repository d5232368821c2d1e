/*
 * Acts as the check-node tree's cell editor. getTreeCellEditorComponent binds it to one node,
 * copies that node's filtered state, text and icon into the inherited checkbox and label, and
 * stores the tree. A mouse release on the checkbox, on the label (through aliasListener) or on
 * enDisLabel cancels the tree's editing, writes the new selection or channel-enabled flag back to
 * the node, and repaints through fireChanges. The mouse handlers, fireChanges and setSelected all
 * read value and tree, so a bind must come first.
 */
package com.dradara.esra.winst.dlg.channelselection;

import com.dradara.esra.winst.WinstServices;
import com.dradara.licensing.LicenseManager;
import com.dradara.util.ui.DefaultCheckNode;
import com.dradara.util.ui.ICheckNodeEditor;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JCheckBox;
import javax.swing.JTree;
import javax.swing.event.CellEditorListener;

public class NodeEditor extends NodeComponent implements ICheckNodeEditor {
	protected DefaultCheckNode value;
	protected boolean selected = false;
	/**
	 * When true, a label click toggles the node only if the row was selected at bind time. When
	 * false, any label click toggles it.
	 */
	protected boolean isSelectionNeeded = false;
	/**
	 * Reset to true on every bind; updateEnabledState clears it for a disabled channel, which
	 * blocks both checkbox and label toggles.
	 */
	private boolean isEditable = true;
	private MouseAdapter aliasListener;
	private JTree tree;
	private boolean eyeNeeded;

	public NodeEditor() {
		this(true);
	}

	public NodeEditor(boolean isSelectionNeeded) {
		this.isSelectionNeeded = isSelectionNeeded;
		checkbox.setFocusable(false);

		// Created once and re-attached to the label on each bind; removing it before adding keeps
		// a single registration.
		aliasListener = new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				Component parent = NodeEditor.this.getParent();
				// The edit session is ended first; cancelCellEditing below is empty, so this
				// writes nothing back to the node.
				if (parent != null && parent instanceof JTree) {
					((JTree) parent).cancelEditing();
				}
				if (isEditable() && (NodeEditor.this.selected || !NodeEditor.this.isSelectionNeeded)) {
					// A box disabled for GREY_SELECTED is re-enabled before the toggle.
					if (!checkbox.isEnabled()) {
						checkbox.setEnabled(true);
					}
					if (value != null) {
						value.setSelected(!checkbox.isSelected());
						// The box is set from the node's resulting state, where only SELECTED
						// counts as checked, rather than simply being flipped.
						checkbox.setSelected(value.getState() == DefaultCheckNode.SELECTED);
					}
					// Runs even when no node is bound, so the tree is still repainted.
					fireChanges();
				}
			}
		};

		enDisLabel.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				Component parent = NodeEditor.this.getParent();
				if (parent != null && parent instanceof JTree) {
					((JTree) parent).cancelEditing();
				}
				// Assumes a ChannelLeafNode holding a Channel; enDisLabel is only made visible for
				// such leaves. enabled is the inverse of the current flag.
				boolean enabled = !((Channel) ((ChannelLeafNode) value).getUserObject()).isEnabled();
				// For a non-selectable leaf the flag stays unchanged, but the steps below still
				// use the inverted value.
				if (((ChannelLeafNode) value).isSelectable())
					((Channel) ((ChannelLeafNode) value).getUserObject()).setEnabled(enabled);
				// Disabling a channel also unchecks both the node and the box.
				if (!enabled) {
					value.setSelected(false);
					checkbox.setSelected(false);
				}
				updateEnabledState();
				fireChanges();
			}
		});

		int level = LicenseManager.getInstance().getLicenseLevel(24, WinstServices.getLicenseType());
		eyeNeeded = (level == 4 || level == 8);
	}

	protected boolean isEditable() {
		return isEditable;
	}

	/**
	 * Listeners are not kept, so no CellEditorListener is ever notified; the mouse handlers write
	 * to the node directly.
	 */
	@Override
	public void addCellEditorListener(CellEditorListener l) {
	}

	@Override
	public void cancelCellEditing() {
	}

	@Override
	public JCheckBox createCheckBox() {
		return new JCheckBox() {
			@Override
			public void processMouseEvent(MouseEvent e) {
				// Handled before super.processMouseEvent, so the node is updated before the box's
				// own release processing.
				if (e.getID() == MouseEvent.MOUSE_RELEASED) {
					Component parent = NodeEditor.this.getParent();
					if (parent != null && parent instanceof JTree) {
						((JTree) parent).cancelEditing();
					}
					// Unlike the label path, this ignores isSelectionNeeded and the row's
					// selection.
					if (isEditable()) {
						if (!checkbox.isEnabled()) {
							checkbox.setEnabled(true);
						}
						if (value != null) {
							value.setSelected(!checkbox.isSelected());
							// The box is flipped directly here, whereas the label path reads it
							// back from the node's state.
							checkbox.setSelected(!checkbox.isSelected());
						}
					}
					fireChanges();
				}
				super.processMouseEvent(e);
			}
		};

	}

	/**
	 * Returns the user object from a DefaultCheckNode.
	 */
	@Override
	public Object getCellEditorValue() {
		// Needs a DefaultCheckNode to be bound; otherwise value is null and this throws
		// NullPointerException.
		return value.getUserObject();
	}

	@Override
	public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded,
			boolean leaf, int row) {
		// Cleared first so a non-check-node value leaves value null, and the handlers then skip
		// node updates.
		this.value = null;
		this.tree = tree;
		label.removeMouseListener(aliasListener);
		label.addMouseListener(aliasListener);
		if (value instanceof DefaultCheckNode) {
			DefaultCheckNode node = (DefaultCheckNode) value;
			this.value = node;
			label.setText(node.toString());
			int state = node.getFilteredState(tree.getModel());
			// SELECTED and GREY_SELECTED both show as checked. GREY_SELECTED also disables the box.
			checkbox.setSelected((state == DefaultCheckNode.SELECTED || state == DefaultCheckNode.GREY_SELECTED) ? true
					: false);
			checkbox.setEnabled((state == DefaultCheckNode.GREY_SELECTED) ? false : true);
			// The editor always uses the selected colours and the focus border, whatever
			// isSelected is.
			label.setBackground(selectedBackgroundColor);
			label.setForeground(selectedForegroundColor);
			label.setBorder(focusBorder);
			label.setIcon(node.getIcon(tree.getModel(), expanded));
			selected = isSelected;
		} else {
			selected = false;
		}
		// Reset before the channel check, so a channel that was disabled last time does not leave
		// the editor locked.
		isEditable = true;
		// enable/disable channels
		if (eyeNeeded && value instanceof ChannelLeafNode && ((ChannelLeafNode) value).canExpand()) {
			enDisLabel.setVisible(true);
			updateEnabledState();
		} else {
			setEnabled(true);
			checkbox.setEnabled(true);
			label.setEnabled(true);
			enDisLabel.setVisible(false);
		}
		// Comes after both branches so neither one can re-enable the box in this state.
		if (this.value != null && this.value.getFilteredState(tree.getModel()) == 2) {
			checkbox.setEnabled(false);
		}
		return this;
	}

	/**
	 * Requires value to be a ChannelLeafNode whose user object is a Channel.
	 */
	private void updateEnabledState() {
		boolean enabled = ((Channel) ((ChannelLeafNode) value).getUserObject()).isEnabled();
		if (!enabled) {
			isEditable = false;
			checkbox.setEnabled(false);
			label.setEnabled(false);
			enDisLabel.setIcon(disabledIcon);
		} else {
			isEditable = true;
			checkbox.setEnabled(true);
			label.setEnabled(true);
			enDisLabel.setIcon(enabledIcon);
		}
	}

	@Override
	public boolean isCellEditable(EventObject anEvent) {
		return true;
	}

	@Override
	public void removeCellEditorListener(CellEditorListener l) {
	}

	@Override
	public boolean shouldSelectCell(EventObject anEvent) {
		return true;
	}

	@Override
	public boolean stopCellEditing() {
		if (value != null) {
			value.setSelected(checkbox.isSelected());
		}
		fireChanges();
		return true;
	}

	/**
	 * Only repaints; needs tree set by a prior bind.
	 */
	protected void fireChanges() {
		tree.repaint();
	}

	public boolean isSelected() {
		return checkbox.isSelected();
	}

	/**
	 * value must be bound, or the last line throws NullPointerException.
	 */
	public void setSelected(boolean sel) {
		selected = sel;
		checkbox.setSelected(selected);
		value.setSelected(selected);
	}
}
