/*
 * Paints each tree row by loading the node's text, check state, colours and icon into this one
 * shared component and returning it. States 1 and 2 both show a tick, and state 2 also disables
 * the check box.
 */
package com.dradara.esra.winst.eepdescriptor;

import com.dradara.util.ui.DefaultCheckNode;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

public class EEPTreeRenderer extends EEPTreeNodeComponent implements
		TreeCellRenderer {

	public EEPTreeRenderer() {
		super();
		checkbox.setFocusable(false);
	}

	/**
	 * Reset on each call, then holds the state of the last DefaultCheckNode rendered.
	 */
	protected int representedNodeState = 0;

	public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean selected, boolean expanded, boolean leaf, int row,
			boolean hasFocus) {

		Object nodeInfo = null;
		representedNodeState = 0;
		if (value instanceof DefaultCheckNode) {
			DefaultCheckNode node = (DefaultCheckNode) value;
			representedNodeState = node.getState();
			nodeInfo = node.getUserObject();

			updateLabels(nodeInfo, leaf);

			// A tick for state 1 or 2; only state 2 greys out the box.
			checkbox.setSelected(node.getState() == 1
					|| node.getState() == 2);
			checkbox.setEnabled(node.getState() != 2);

			if (selected) {			
				label.setBackground(selectedBackgroundColor);
				label.setForeground(selectedForegroundColor);
				labelSecondCol.setBackground(selectedBackgroundColor);
				labelSecondCol.setForeground(selectedForegroundColor);
			} else {
				label.setBackground(backgroundColor);
				label.setForeground(foregroundColor);
				labelSecondCol.setBackground(backgroundColor);
				labelSecondCol.setForeground(foregroundColor);
			}

			// Inner nodes take their icon from the node, based on the model and whether they are
			// expanded; leaves show none.
			if (!leaf) {
				label.setIcon(((DefaultCheckNode) value).getIcon(tree
						.getModel(), expanded));
			} else {
				label.setIcon(null);
			}
		}

		// Swing paints the returned instance and then reuses it for the next row.
		return this;
	}

}
