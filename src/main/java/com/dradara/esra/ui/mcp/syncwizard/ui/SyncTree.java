/*
 * Tree whose cells are editable only for nodes whose user object's class is on a configured list.
 */
package com.dradara.esra.ui.mcp.syncwizard.ui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class SyncTree extends JTree {
    private List<Class>  editableUseObjectClassList=new ArrayList<>();

    @Override
    public boolean isPathEditable(TreePath path) {
        // Paths that end in anything other than a DefaultMutableTreeNode, or in a node without a
        // user object, are never editable.
        if (path==null||!(path.getLastPathComponent() instanceof DefaultMutableTreeNode)) {
            return false;
        }
        Object userObject=((DefaultMutableTreeNode)path.getLastPathComponent()).getUserObject();
        if (userObject==null) {
            return false;
        }
        for (Class c:editableUseObjectClassList) {
            // Matching is on the exact class, so a subclass of a listed class is not editable.
            if (c.equals(userObject.getClass())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces the whole list; a null array leaves it empty, so no path is editable.
     */
    public void setEditableUseObjectClasses(Class... classes) {
        editableUseObjectClassList.clear();
        if (classes!=null) {
            editableUseObjectClassList= new ArrayList<>(Arrays.asList(classes));
        }
    }

}
