/*
 * Toggles the check state of the tree's anchor node when space is pressed, and passes an escape
 * press without modifiers to a supplied adapter. After a toggle, a nested node's first-level
 * ancestor recomputes its gray state, and the tree model is told the node changed so it repaints.
 */
package com.dradara.util.checknode;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class CheckNodeTreeKeyListener extends KeyAdapter {
	private JTree theTree = null;
	private KeyAdapter escapeAdapter=null;
	
	public CheckNodeTreeKeyListener(JTree t) {
		// An empty adapter makes escape presses do nothing when no handler is given.
		this(t, new KeyAdapter() {});
	}
	
	public CheckNodeTreeKeyListener(JTree t,KeyAdapter esc) {
		this.theTree = t;
		this.escapeAdapter = esc;
	}

	/*
	 * @see java.awt.event.KeyAdapter#keyPressed(java.awt.event.KeyEvent)
	 */
	public void keyPressed(KeyEvent keyPressed) {
		if (keyPressed.getKeyCode() == KeyEvent.VK_SPACE) {
			TreePath path = theTree.getAnchorSelectionPath();
			if (path == null) {
				theTree.setSelectionRow(0);
				path = theTree.getSelectionPath();
			}
			CheckNode node = (CheckNode) path.getLastPathComponent();
			if (node.isEditable()) {

				boolean isSelected = !node.isSelected();
				node.setSelected(isSelected);
				if (!path.getPathComponent(1).equals(path.getLastPathComponent())) {
					((CheckNode) path.getPathComponent(1)).checkGraySelection();
				}

				// A first-level node that is still gray after the toggle has its gray flag
				// cleared.
				if (path.getPathComponent(1).equals(path.getLastPathComponent())
						&& node.isGrayed()) {
					node.setGrayed(!node.isGrayed());
				}
				((DefaultTreeModel) theTree.getModel()).nodeChanged(node);
			}
		}
		if (keyPressed.getKeyCode() == KeyEvent.VK_ESCAPE && keyPressed.getModifiers() == 0)
			escapeAdapter.keyPressed(keyPressed);
	}
}
