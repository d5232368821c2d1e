/*
 * Draws each row of the channel tree with one shared component. Every call resets it, then copies
 * the node's filtered check state, text and icon into the checkbox and label, using selected or
 * plain colours and a focus or empty border. For channel leaves it may show the enable/disable
 * label and grey out the row when the channel is disabled. The same license lookup as in the
 * editor decides whether that label appears.
 */
package com.dradara.esra.winst.dlg.channelselection;

import com.dradara.esra.winst.WinstServices;
import com.dradara.licensing.LicenseManager;
import com.dradara.util.ui.DefaultCheckNode;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

public class NodeRenderer extends NodeComponent implements TreeCellRenderer {

	/**
	 * Raw getState value of the last row drawn, or 0 when that row is not a check node.
	 */
	protected int represenetedNodeState = 0;
	private boolean eyeNeeded;

	public NodeRenderer() {
		checkbox.setFocusable(false);

		int level = LicenseManager.getInstance().getLicenseLevel(24, WinstServices.getLicenseType());
		eyeNeeded = (level == 4 || level == 8);
	}

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
			boolean leaf, int row, boolean hasFocus) {

		// Cleared so the layout computes the preferred size again for each row.
		this.setPreferredSize(null);
		// Reset because the same component is reused for every row.
		represenetedNodeState = 0;
		int selectionState = 0;

		if (value instanceof DefaultCheckNode) {
			MeasurementTreeNode node = (MeasurementTreeNode) value;
			represenetedNodeState = node.getState();
			label.setText(node.toString());
			selectionState = node.getFilteredState(tree.getModel());
			checkbox.setSelected((selectionState == DefaultCheckNode.SELECTED || selectionState == DefaultCheckNode.GREY_SELECTED) ? true
					: false);
			// GREY_SELECTED shows as checked but with a disabled box.
			checkbox.setEnabled((selectionState == DefaultCheckNode.GREY_SELECTED) ? false : true);
			if (selected) {
				label.setBackground(selectedBackgroundColor);
				label.setForeground(selectedForegroundColor);
			} else {
				label.setBackground(backgroundColor);
				label.setForeground(foregroundColor);
			}
			if (hasFocus) {
				label.setBorder(focusBorder);
			} else {
				label.setBorder(emptyBorder);
			}

			label.setIcon(node.getIcon(tree.getModel(), expanded));
		}
		if (value instanceof ChannelLeafNode) {
			// enable/disable channels
			if (eyeNeeded && ((ChannelLeafNode) value).canExpand()) {
				enDisLabel.setVisible(true);
				boolean enabled = ((Channel) ((ChannelLeafNode) value).getUserObject()).isEnabled();
				// A disabled channel greys the whole row, including the panel itself.
				if (!enabled) {
					setEnabled(false);
					checkbox.setEnabled(false);
					label.setEnabled(false);
					enDisLabel.setIcon(disabledIcon);
				} else {
					setEnabled(true);
					// An enabled channel still keeps the box disabled for GREY_SELECTED.
					checkbox.setEnabled(selectionState != DefaultCheckNode.GREY_SELECTED);
					label.setEnabled(true);
					enDisLabel.setIcon(enabledIcon);
				}
			} else {
				setEnabled(true);
				checkbox.setEnabled(selectionState != DefaultCheckNode.GREY_SELECTED);
				label.setEnabled(true);
				enDisLabel.setVisible(false);
			}
		} else {
			// Other rows keep the checkbox enablement set above and hide enDisLabel.
			label.setEnabled(true);
			enDisLabel.setVisible(false);
		}
		// The checkbox always gets the unselected background, even on a selected row.
		checkbox.setBackground(backgroundColor);

		return this;
	}
}
