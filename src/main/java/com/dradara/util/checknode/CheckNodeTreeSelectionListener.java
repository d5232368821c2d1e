/*
 * Handles single mouse releases on a JTree of CheckNodes. On a first-level row, the horizontal
 * position decides whether the click expands or collapses the row or toggles its check. On deeper
 * rows, any position toggles the check. After a toggle, the tree model is notified so the row
 * repaints.
 */
package com.dradara.util.checknode;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Dies ist der Listener, der bei jedem Click eines Users
 * auf der CheckNodeTree() Methoden ausführt. Mit diesem Handler ist der
 * Baum "aktiv".
 */
public class CheckNodeTreeSelectionListener extends MouseAdapter {
	private JTree theTree;

	public CheckNodeTreeSelectionListener(JTree t) {
		theTree = t;
	}
        @Override
	public void mouseReleased(MouseEvent e) {
            // Only single clicks count; the release of a double click has a click count of 2 and
            // is ignored.
            if (e.getClickCount() == 1) {
                int x = e.getX(); // x und y Possition des Cursors
                int y = e.getY();
                int row = theTree.getRowForLocation(x, y);
                TreePath path = theTree.getPathForRow(row);
                // A click outside any row gives row -1, and getPathForRow returns null for it.
                if (path != null) {
                    if (path.getPathComponent(1).equals(path.getLastPathComponent())) { // dann ist es die 1-te Hierarchie
                        // x from 21 to 29 toggles expansion, x from 1 to 12 or above 32 toggles
                        // the check, and x of 0, 13 to 20 or 30 to 32 does nothing. For example,
                        // x=25 collapses an expanded row and x=40 checks an unchecked one.
                        if ((x > 20) && (x < 30)) {				// und zwar die für Drilldown
                            if (theTree.isExpanded(row)) {
                                theTree.collapsePath(path);
                            } else {
                                theTree.expandPath(path);
                            }

                        } else if (((x > 0) && (x < 13)) || (x > 32)) {
                            CheckNode node = (CheckNode) path.getLastPathComponent();
                            if (node.isEditable()) {

                                node.setSelected(!node.isSelected());
                                if (!path.getPathComponent(1).equals(path.getLastPathComponent())) {
                                    ((CheckNode) path.getPathComponent(1)).checkGraySelection();
                                }
                                ((DefaultTreeModel) theTree.getModel()).nodeChanged(node);
                            }

                        }

                    } else {
                        CheckNode node = (CheckNode) path.getLastPathComponent();
                        if (node.isEditable()) {

                            boolean isSelected = !node.isSelected();
                            node.setSelected(!node.isSelected());
                            // For a nested node, its first-level ancestor rebuilds its selected
                            // and gray state from its children.
                            if (!path.getPathComponent(1).equals(path.getLastPathComponent()))
                                ((CheckNode) path.getPathComponent(1)).checkGraySelection();
                            ((DefaultTreeModel) theTree.getModel()).nodeChanged(node);
                        }

                    }
                }
            }
	}
}
