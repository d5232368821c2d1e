/*
 * Draws each row of the IO signal tree as a check box and four labels for name, channel, unit and
 * description. It reads the check state of a DefaultCheckNode, lets the superclass fill the labels
 * from the node's user object, and recolours all labels for selection. The same component instance
 * is returned for every row.
 */
package com.dradara.esra.winst.signal.iochannel;

import com.dradara.data.BoardSignal;
import com.dradara.util.ui.DefaultCheckNode;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

public class IOSignalSelectorRenderer extends IOSignalTreeNodeComponent implements TreeCellRenderer {
	/**
	 * State of the node drawn last; reset to 0 on each call, so values that are not
	 * DefaultCheckNode leave it at 0.
	 */
	protected int represenetedNodeState = 0;
	/**
	 * Creates new instance of IOSignalSelectorRenderer
	 */
	public IOSignalSelectorRenderer() {
		super();
		checkbox.setFocusable(false);
	}

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value,
												  boolean selected, boolean expanded, boolean leaf, int row,
												  boolean hasFocus) {
		Object o = null;
		represenetedNodeState = 0;
		if (value instanceof DefaultCheckNode) {
			DefaultCheckNode node = (DefaultCheckNode) value;
			represenetedNodeState = node.getState();
			o = node.getUserObject();
			// The third argument is true for the first signal under its net variable, a leaf whose
			// preceding node in preorder is its non-leaf parent.
			if (o instanceof BoardSignal && leaf && !((DefaultCheckNode) node.getPreviousNode()).isLeaf()) {
				setNodeContent(o, leaf, true);
			} else {
				setNodeContent(o, leaf, false);
			}
			// States 1 and 2 both show a tick; state 2 also greys the box out.
			checkbox.setSelected(node.getState() == 1
					|| node.getState() == 2);
			checkbox.setEnabled(node.getState() != 2);
			if (selected) {
				label.setBackground(selectedBackgroundColor);
				label.setForeground(selectedForegroundColor);
				labelChannel.setBackground(selectedBackgroundColor);
				labelChannel.setForeground(selectedForegroundColor);
				labelUnit.setBackground(selectedBackgroundColor);
				labelUnit.setForeground(selectedForegroundColor);
				labelDescription.setBackground(selectedBackgroundColor);
				labelDescription.setForeground(selectedForegroundColor);
			} else {
				label.setBackground(backgroundColor);
				label.setForeground(foregroundColor);
				labelChannel.setBackground(backgroundColor);
				labelChannel.setForeground(foregroundColor);
				labelUnit.setBackground(backgroundColor);
				labelUnit.setForeground(foregroundColor);
				labelDescription.setBackground(backgroundColor);
				labelDescription.setForeground(foregroundColor);
			}
			// Root, board and net-variable rows take the node's icon for their current expanded
			// state.
			if (!leaf) label.setIcon(node.getIcon(tree.getModel(), expanded));
		}
		return this;
	}
}
