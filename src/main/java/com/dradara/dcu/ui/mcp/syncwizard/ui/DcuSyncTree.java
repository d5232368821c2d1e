/*
 * Restricts in-place editing of the tree to nodes whose user object has one of a configured set of
 * classes; null paths, other node types and objects of other classes stay read-only.
 */
package com.dradara.dcu.ui.mcp.syncwizard.ui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class DcuSyncTree extends JTree
{

    private List<Class> editableUseObjectClassList = new ArrayList<Class>();

    @Override
    public boolean isPathEditable( TreePath path )
    {
        if ( path != null && path.getLastPathComponent() instanceof DefaultMutableTreeNode )
        {
            Object useObject = ( (DefaultMutableTreeNode) path.getLastPathComponent() ).getUserObject();
            if ( useObject != null )
            {
                for ( Class c : editableUseObjectClassList )
                {
                    // Exact class match only: an instance of a subclass of a listed class is not
                    // editable.
                    if ( c.equals( useObject.getClass() ) )
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * Replaces the whole set; null or no arguments leave no class editable, so every path becomes
     * read-only.
     */
    public void setEditableUseObjectClasses( Class... classes )
    {
        editableUseObjectClassList.clear();
        if ( classes != null )
        {
            editableUseObjectClassList = new ArrayList<Class>( Arrays.asList( classes ) );
        }
    }

}
