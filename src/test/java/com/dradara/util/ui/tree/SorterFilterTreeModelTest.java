package com.dradara.util.ui.tree;

import static org.junit.Assert.assertArrayEquals;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

import org.junit.Test;

/** Insert events of the tree model, which counts only the children that pass its filter. */
public class SorterFilterTreeModelTest {

    @Test
    public void appendedNodeIsAnnouncedAtItsVisibleIndex() {
        KBDefaultMutableTreeNode root = new KBDefaultMutableTreeNode("root");
        SorterFilterTreeModel model = new SorterFilterTreeModel(root);
        model.insertNodeInto(new KBDefaultMutableTreeNode("a"), root);
        KBDefaultMutableTreeNode hidden = model.insertNodeInto(new KBDefaultMutableTreeNode("b"), root);
        hidden.setHidden(true);
        int[][] inserted = new int[1][];
        model.addTreeModelListener(new TreeModelListener() {
            public void treeNodesInserted(TreeModelEvent e) {
                inserted[0] = e.getChildIndices();
            }

            public void treeNodesChanged(TreeModelEvent e) {
            }

            public void treeNodesRemoved(TreeModelEvent e) {
            }

            public void treeStructureChanged(TreeModelEvent e) {
            }
        });

        model.insertNodeInto(new KBDefaultMutableTreeNode("c"), root);

        // "a" and "c" are shown, "b" is hidden: "c" is the second visible child
        assertArrayEquals(new int[] { 1 }, inserted[0]);
    }
}
