package com.dradara.util.ui.tree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Comparator;

import javax.swing.JTree;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

import org.junit.Test;

/** Insert and remove events of the tree model, which counts only the children that pass its filter. */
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

    @Test
    public void deletedLeafLeavesTheViewInTheModelsOrder() {
        KBDefaultMutableTreeNode root = new KBDefaultMutableTreeNode("root");
        root.add(new KBDefaultMutableTreeNode("b"));
        root.add(new KBDefaultMutableTreeNode("a"));
        KBDefaultMutableTreeNode c = new KBDefaultMutableTreeNode("c");
        root.add(c);
        SorterFilterTreeModel model = new SorterFilterTreeModel(root, new DefaultModelFilter(), Comparator.comparing(Object::toString));
        JTree tree = new JTree(model);
        int[] countAtRemoval = new int[1];
        model.addTreeModelListener(new TreeModelListener() {
            public void treeNodesInserted(TreeModelEvent e) {
            }

            public void treeNodesChanged(TreeModelEvent e) {
            }

            public void treeNodesRemoved(TreeModelEvent e) {
                countAtRemoval[0] = model.getChildCount(root);
            }

            public void treeStructureChanged(TreeModelEvent e) {
            }
        });

        model.deleteLeafNode(c);

        assertEquals(2, countAtRemoval[0]);
        assertEquals("a", tree.getPathForRow(1).getLastPathComponent().toString());
    }
}
