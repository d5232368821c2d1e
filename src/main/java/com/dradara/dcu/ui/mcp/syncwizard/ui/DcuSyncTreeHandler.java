/*
 * Builds the sync tree model and works on it. createTreeModel makes a project, board and channel
 * pair hierarchy. A single project without MPZ data becomes the root itself; otherwise a root
 * labelled with the first MPZ name found, or an empty string, holds one node per project. The
 * other methods measure label widths for editor layout, hide assigned nodes while keeping the
 * ancestors of visible ones shown, and check whether every status leaf under a node is set.
 */
package com.dradara.dcu.ui.mcp.syncwizard.ui;

import com.dradara.dcu.ui.mcp.syncwizard.ui.data.DcuBoardPairData;
import com.dradara.dcu.ui.mcp.syncwizard.ui.data.DcuChannelPairData;
import com.dradara.dcu.ui.mcp.syncwizard.ui.data.DcuProjectPairData;
import com.dradara.dcu.ui.mcp.syncwizard.ui.data.DcuStatusData;
import com.dradara.util.KBProperties;
import com.dradara.util.ui.tree.KBDefaultMutableTreeNode;
import com.dradara.util.ui.tree.SorterFilterTreeModel;

import java.awt.Component;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;

public class DcuSyncTreeHandler
{

    public SorterFilterTreeModel createTreeModel( List<DcuProjectPairData> ppdList )
    {
        KBDefaultMutableTreeNode rootNode;

        // One comparator is shared by every model built while the tree is made.
        DcuSyncTreeComparator comparator = new DcuSyncTreeComparator();

        if ( ppdList != null && !ppdList.isEmpty() )
        {
            // Example: a single project whose source has no MPZ data becomes the root; a single
            // project that has MPZ data still goes under a wrapping root.
            if ( ppdList.size() == 1 && ppdList.get( 0 ).getSourceProjectInfo().getDcuDs().getMPZData() == null )
            {
                rootNode = new KBDefaultMutableTreeNode( ppdList.get( 0 ) );
                SorterFilterTreeModel model = new SorterFilterTreeModel( rootNode );
                model.setSorter( comparator );

                populateProjectTree( ppdList.get( 0 ), model, rootNode, comparator );
            }
            else
            {
                String rootName = null;
                rootNode = new KBDefaultMutableTreeNode( "" );
                SorterFilterTreeModel model = new SorterFilterTreeModel( rootNode );
                model.setSorter( comparator );
                KBDefaultMutableTreeNode projectNode;
                for ( DcuProjectPairData ppd : ppdList )
                {
                    model.insertNodeInto( projectNode = new KBDefaultMutableTreeNode( ppd ), rootNode );
                    populateProjectTree( ppd, model, projectNode, comparator );

                    // Only the first project with MPZ data names the root; if none has any, the
                    // root keeps its empty-string label.
                    if ( rootName == null && ppd.getSourceProjectInfo().getDcuDs().getMPZData() != null )
                    {
                        rootName = ppd.getSourceProjectInfo().getDcuDs().getMPZData().getMpzName();
                    }

                }
                if ( rootName != null )
                {
                    rootNode.setUserObject( rootName );
                }
            }

            // The returned model is a fresh SorterFilterTreeModel over the built root; no sorter
            // is set on it here.
            return new SorterFilterTreeModel( rootNode );
        }

        // A null or empty list yields a null model.
        return null;
    }

    private void populateProjectTree( DcuProjectPairData ppd, SorterFilterTreeModel model, KBDefaultMutableTreeNode projectNode, DcuSyncTreeComparator comparator )
    {

        model.insertNodeInto( createTreeNode( ppd.getBpd(), comparator ), projectNode );

    }

    /**
     * Each board gets its own model with the comparator set, so its channel nodes go in through
     * insertNodeInto.
     */
    private KBDefaultMutableTreeNode createTreeNode( DcuBoardPairData bpd, DcuSyncTreeComparator comparator )
    {
        KBDefaultMutableTreeNode boardNode = new KBDefaultMutableTreeNode( bpd );
        SorterFilterTreeModel model = new SorterFilterTreeModel( boardNode );
        model.setSorter( comparator );

        for ( DcuChannelPairData cpd : bpd.getChannelPairDataList() )
        {
            model.insertNodeInto( createTreeNode( cpd ), boardNode );
        }

        return boardNode;
    }

    private KBDefaultMutableTreeNode createTreeNode( DcuChannelPairData cpd )
    {
        return new KBDefaultMutableTreeNode( cpd );
    }

    /**
     * Renders every node with the tree's renderer as selected, expanded, focused leaf at row 0,
     * and keeps the widest preferred label among combo-row renderings; with none found the label
     * width is "0". The combo width is always "400", and both values are stored as strings under
     * the given keys.
     */
    @SuppressWarnings({ "rawtypes" })
    public KBProperties calculateComponentWidth( JTree tree, String labelWidthKey, String comboWidthKey )
    {
        KBProperties ret = new KBProperties();

        int labelWidth = 0;

        Enumeration nodes = ( (DefaultMutableTreeNode) tree.getModel().getRoot() ).breadthFirstEnumeration();
        while ( nodes.hasMoreElements() )
        {
            Component comp = tree.getCellRenderer().getTreeCellRendererComponent( tree, nodes.nextElement(), true, true, true, 0, true );

            if ( comp instanceof DcuSyncTreeComboBoxComponent )
            {
                labelWidth = Math.max( labelWidth, ( (DcuSyncTreeComboBoxComponent) comp ).getLabel().getPreferredSize().width );
            }

        }
        ret.setProperty( labelWidthKey, Integer.toString( labelWidth ) );

        ret.setProperty( comboWidthKey, "400" );

        return ret;
    }

    /**
     * When value is true, nodes whose status is set are hidden; every other node is unhidden
     * together with all its ancestors. A board with a set status but an unset channel is hidden
     * when it is visited, then shown again when its channel is reached later in breadth-first
     * order. When value is false, every node is unhidden.
     */
    @SuppressWarnings("rawtypes")
    void setShowOnlyUnassigned( TreeModel model, boolean value )
    {
        Enumeration e = ( (KBDefaultMutableTreeNode) model.getRoot() ).breadthFirstEnumeration();
        while ( e.hasMoreElements() )
        {
            KBDefaultMutableTreeNode tn = (KBDefaultMutableTreeNode) e.nextElement();
            if ( value && tn.getUserObject() instanceof DcuStatusData && ( (DcuStatusData) tn.getUserObject() ).isSet() )
                tn.setHidden( true );
            else
            {
                tn.setHidden( false );
                KBDefaultMutableTreeNode parent = (KBDefaultMutableTreeNode) tn.getParent();
                while ( parent != null )
                {
                    parent.setHidden( false );
                    parent = (KBDefaultMutableTreeNode) parent.getParent();
                }
            }

        }

    }

    /**
     * A status leaf counts as checked when its status is set; a node with children counts as
     * checked when all children do, and the loop stops at the first that fails. A leaf without
     * status data counts as checked, so a board with no channels is checked.
     */
    boolean isCheckedAllProjectTreeNode( KBDefaultMutableTreeNode node )
    {
        boolean ret = true;

        if ( node.getUserObject() instanceof DcuStatusData && node.getChildCount() == 0 )
            ret = ( (DcuStatusData) node.getUserObject() ).isSet();
        else
        {
            if ( node.getChildCount() > 0 )
            {
                for ( int i = 0; ret && i < node.getChildCount(); i++ )
                {
                    ret = isCheckedAllProjectTreeNode( (KBDefaultMutableTreeNode) node.getChildAt( i ) );
                }

            }
        }

        return ret;
    }

}
