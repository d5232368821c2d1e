/*
 * Builds a single-selection tree: the root wraps the current project, and under it sit boards with
 * the triggers the user may read. A board appears only if its BSW config has a "DlgFeature" and at
 * least one trigger passes the read-permission test. Selecting an AbstractDLGNode passes it to
 * DlgController.refreshNode. Enter or a left double-click runs the node's default action. As a
 * TreeNodeVisitor added to BrowserEventHub, visitTreeNode selects and reveals a given node, or
 * with null selects the row at the top-left corner.
 */
package com.dradara.esra.winst.dlg.browser;

import com.dradara.data.Board;
import com.dradara.data.DlgFeature;
import com.dradara.data.Trigger;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.dlg.DlgController;
import com.dradara.esra.winst.dlg.DlgCreateAction;
import com.dradara.util.ui.KBJTree;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class DLGTree extends KBJTree implements TreeNodeVisitor
{
    /**
     * The node to select by default
     */
    private DefaultMutableTreeNode defaultNode = null;

    /**
     * Creates the tree
     */
    public DLGTree()
    {
        // The root wraps the project returned by WinstServices when the tree is created.
        // loadBoards reads its boards from that node.
        super(
            new DefaultTreeModel(
                new ProjectNode(
                    WinstServices.getProject()
                )
            )
        );

        // The order matters. Boards must be loaded before the root is expanded so their rows
        // appear, and listeners must be registered before the initial selection so that selection
        // reaches DlgController.
        configureTree();
        registerListeners();
        expandRoot();
        // defaultNode is still null here, so visitTreeNode takes its null branch and selects the
        // row at point (0,0).
        visitTreeNode( defaultNode );
    }

    /**
     * Configures the tree
     */
    private void configureTree()
    {
        getSelectionModel().setSelectionMode(
            TreeSelectionModel.SINGLE_TREE_SELECTION
        );
        loadBoards();
    }

    /**
     * reads the standard-data-capture-features and fills the tree
     * with the boards/triggers that can be browsed
     */
    private void loadBoards()
    {
        ProjectNode projectNode = ( ProjectNode )super.getModel().getRoot();
        List<Board> boardVec = projectNode.getProject().getBoards();
        for( Board board : boardVec )
        {
            BoardNode boardNode = new BoardNode(
                 board
            );

            DlgFeature dlgFeature;
            // A board is skipped entirely unless it has a BSW config whose "DlgFeature" lookup is
            // non-null. The feature is assigned inside the condition.
            if ( board.hasBSWConfig() && null != (dlgFeature = ( DlgFeature )board.getBSWConfig().getFeature( "DlgFeature" )) )
            {
                Vector triggerVec = dlgFeature.getTriggers();
                int numOfTriggers = triggerVec.size();

                for( int i = 0; i < numOfTriggers; i++ )
                {
                    Trigger trigger = ( Trigger )triggerVec.elementAt( i );
                    // This is a bitwise test in long arithmetic. For example, read permission 6
                    // (binary 110) and a feature id of 4 (100) give 4, so the trigger is added;
                    // read permission 3 (011) gives 0, so it is not.
                    if( ( trigger.getPermission().getReadPermission() & DlgCreateAction.featureId ) != 0L )
                    {
                        boardNode.add(
                                new TriggerNode( trigger )
                        );
                    }
                }
                // Boards that end up without any readable trigger are not added to the project
                // node.
                if ( boardNode.getChildCount() > 0 )
                {
                    projectNode.add( boardNode );
                }
            }
        }
    }

    /**
     * Registers the listeners for this tree
     */
    private void registerListeners()
    {
        BrowserEventHub.getInstance().addListener( this );
        addTreeSelectionListener(
                new TreeSelectionListener() {
                    public void valueChanged( TreeSelectionEvent event )
                    {
                        // The selection may be cleared, which gives null, or may land on a node
                        // that is not an AbstractDLGNode, such as the root.
                        Object node = getLastSelectedPathComponent();
                        if ( node != null && node instanceof AbstractDLGNode )
                        {
                            DlgController.getInstance().refreshNode(
                                ( AbstractDLGNode )node
                            );
                        }
                    }
                }
        );
        addKeyListener(
            new KeyAdapter() {
                public void keyReleased(KeyEvent ke)
                {
                    if(ke.getKeyCode() == KeyEvent.VK_ENTER)
                    {
                        activatePath( getSelectionPath() );
                    }
                }
            }
        );
        addMouseListener(
            new MouseAdapter() {
                public void mouseClicked( MouseEvent evt )
                {
                    if (
                        evt.getButton() == MouseEvent.BUTTON1 &&
                        evt.getClickCount() == 2
                    )
                    {

                        // getPathForLocation returns null when the double-click misses every row,
                        // and activatePath ignores null.
                        activatePath( getPathForLocation( evt.getX(), evt.getY() ) );
                    }
                }
            }
        );
    }

    /**
     * activates a node from the tree
     * @param path the path whose last node is activated
     */
    private void activatePath( TreePath path )
    {
        if( path != null && path.getLastPathComponent() instanceof AbstractDLGNode )
        {
            activateNode( ( AbstractDLGNode )path.getLastPathComponent() );
        }
    }

    /**
     * Activates a node
     * @param node the node to activate
     */
    private void activateNode( AbstractDLGNode node )
    {
        if( node.getDefaultAction() != null )
        {
            // Default actions receive a null event, so they must not rely on the event argument.
            node.getDefaultAction().actionPerformed(
                    null
            );
        }
    }

    /**
     * expands the first row of the tree
     */
    private void expandRoot()
    {
        expandRow( 0 );
    }

    /* (non-Javadoc)
     * @see com.dradara.esra.winst.dlg.browser.TreeNodeVisitor#visitTreeNode(javax.swing.tree.DefaultMutableTreeNode)
     */
    @Override
    public void visitTreeNode( DefaultMutableTreeNode node )
    {
        if( null == node )
        {
            // If no row lies at (0,0), the path is null and setSelectionPath clears the selection.
            setSelectionPath( getPathForLocation( 0, 0 ) );
        }
        else
        {
            TreePath path = new TreePath( node.getPath() );
            setSelectionPath( path );
            // Scrolling also expands the parents, so a trigger node under a collapsed board
            // becomes visible.
            scrollPathToVisible( path );
        }
    }

    /**
     * Forces a refresh-call
     */
    public void refresh()
    {
        // This does the same as the selection listener, but on demand, for the node that is
        // currently selected.
        Object node = getLastSelectedPathComponent();
        if ( node != null && node instanceof AbstractDLGNode )
        {
            DlgController.getInstance().refreshNode(
                ( AbstractDLGNode )node
            );
        }
    }
}
