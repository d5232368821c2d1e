package com.dradara.esra.ui.mcp.syncwizard.ui;

import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectChannelType;
import com.dradara.esra.ui.mcp.syncwizard.ui.data.BoardPairData;
import com.dradara.esra.ui.mcp.syncwizard.ui.data.ChannelPairData;
import com.dradara.esra.ui.mcp.syncwizard.ui.data.ProjectPairData;
import com.dradara.esra.ui.mcp.syncwizard.ui.data.StatusData;
import com.dradara.util.KBProperties;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.tree.KBDefaultMutableTreeNode;
import com.dradara.util.ui.tree.SorterFilterTreeModel;

import java.awt.Component;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The Class SyncTreeHandler.
 * Builds and evaluates the tree of the sync wizard.
 */
public class SyncTreeHandler
{
    public static final KBResourceBundle SYNC_BUNDLE = KBResourceBundle.getBundle("com/dradara/esra/ui/mcp/syncwizard/SyncResourceBundle");

    /**
     * Creates the tree model.
     * @return A tree model or null if not possible.
     */
    public SorterFilterTreeModel createTreeModel(List<ProjectPairData> ppdList)
    {
        SorterFilterTreeModel ret;
        SyncTreeComparator comparator = new SyncTreeComparator();
        // A null or empty list yields no model, and callers must handle the null return.
        if (ppdList != null && !ppdList.isEmpty())
        {
            // If it is a mpz... then show the mpz name, otherwise not
            if (ppdList.size() == 1 && ppdList.get(0).getSourceProjectInfo().getPds().getMPZData() == null)
            {
                // A single project without MPZ data becomes the root itself, so no extra level is
                // shown above it.
                KBDefaultMutableTreeNode rootNode = new KBDefaultMutableTreeNode(ppdList.get(0));
                ret = new SorterFilterTreeModel(rootNode);
                ret.setSorter(comparator);
                populateProjectTree(ppdList.get(0), ret, rootNode);
            }
            else
            {
                String rootName = null;
                // The root starts with an empty label and is renamed below only if some project
                // carries MPZ data.
                KBDefaultMutableTreeNode rootNode = new KBDefaultMutableTreeNode("");
                ret = new SorterFilterTreeModel(rootNode);
                ret.setSorter(comparator);
                for (ProjectPairData ppd : ppdList)
                {
                    KBDefaultMutableTreeNode projectNode = new KBDefaultMutableTreeNode(ppd);
                    ret.insertNodeInto(projectNode, rootNode);
                    populateProjectTree(ppd, ret, projectNode);
                    // Only the first project with MPZ data names the root; later MPZ names are
                    // ignored.
                    if (rootName == null && ppd.getSourceProjectInfo().getPds().getMPZData() != null)
                    {
                        rootName = ppd.getSourceProjectInfo().getPds().getMPZData().getMpzName();
                    }
                }
                if (rootName != null)
                {
                    rootNode.setUserObject(rootName);
                }

            }
        }
        else
        {
            ret = null;
        }
        return ret;
    }

    /**
     * Add contents to a project node.
     * @param ppd The project pair data holding the contents.
     * @param model The model holding the contents
     * @param projectNode The root node for the project.
     */
    private void populateProjectTree(ProjectPairData ppd, SorterFilterTreeModel model, KBDefaultMutableTreeNode projectNode)
    {
        KBDefaultMutableTreeNode appNode = null;
        KBDefaultMutableTreeNode eventNode = null;
        KBDefaultMutableTreeNode ioNode = null;
        KBDefaultMutableTreeNode svNode = null;
        // The map must hold a list, possibly empty, for each of the four channel types; a missing
        // entry fails on isEmpty.
        List<BoardPairData> bpdList = ppd.getBoardPairMap().get(ProjectChannelType.APPLICATION);
        // A group node is added only when its list has entries, so empty groups never appear.
        if (!bpdList.isEmpty())
        {
            appNode = new KBDefaultMutableTreeNode(SYNC_BUNDLE.getString("Application_channels"));
            model.insertNodeInto(appNode, projectNode);
        }
        // When the list is empty this loop does not run, so the still-null group node is never
        // used as a parent.
        for (BoardPairData bpd : bpdList)
        {
            model.insertNodeInto(createTreeNode(bpd, model), appNode);
        }
        bpdList = ppd.getBoardPairMap().get(ProjectChannelType.EVENT);
        if (!bpdList.isEmpty())
        {
            eventNode = new KBDefaultMutableTreeNode(SYNC_BUNDLE.getString("Events"));
            model.insertNodeInto(eventNode, projectNode);
        }
        for (BoardPairData bpd : bpdList)
        {
            model.insertNodeInto(createTreeNode(bpd, model), eventNode);
        }
        bpdList = ppd.getBoardPairMap().get(ProjectChannelType.IO);
        if (!bpdList.isEmpty())
        {
            ioNode = new KBDefaultMutableTreeNode(SYNC_BUNDLE.getString("IO_channels"));
            model.insertNodeInto(ioNode, projectNode);
        }
        for (BoardPairData bpd : bpdList)
        {
            model.insertNodeInto(createTreeNode(bpd, model), ioNode);
        }
        bpdList = ppd.getBoardPairMap().get(ProjectChannelType.SV);
        if (!bpdList.isEmpty())
        {
            svNode = new KBDefaultMutableTreeNode(SYNC_BUNDLE.getString("Sniffed_variables"));
            model.insertNodeInto(svNode, projectNode);
        }
        for (BoardPairData bpd : bpdList)
        {
            model.insertNodeInto(createTreeNode(bpd, model), svNode);
        }
    }

    /**
     * Creates a tree node for a board pair data node.
     * @param bpd The DTO for the board pair.
     * @param model The tree model.
     * @return The node.
     */
    private KBDefaultMutableTreeNode createTreeNode(BoardPairData bpd, SorterFilterTreeModel model)
    {
        KBDefaultMutableTreeNode ret;
        ret = new KBDefaultMutableTreeNode(bpd);
        // Channel children are attached while the board node is not yet inserted under its group.
        for (ChannelPairData cpd : bpd.getChannelPairDataList())
        {
            model.insertNodeInto(createTreeNode(cpd), ret);
        }
        return ret;
    }

    /**
     * Creates a tree node for a Channel pair data node.
     * @param cpd The channel pair data.
     * @return The node.
     */
    private KBDefaultMutableTreeNode createTreeNode(ChannelPairData cpd)
    {
        return new KBDefaultMutableTreeNode(cpd);
    }

    /**
     * Calculate the values for a component width.
     * @param tree The tree for which the properties shall be calculated
     * @param labelWidthKey The key for the preferred width of the label.
     * @param comboWidthKey The keyfor the preferred width of the combo.
     * @return A property object containing the values for the label width and the combo width.
     */
    public KBProperties calculateComponentWidth(JTree tree, String labelWidthKey, String comboWidthKey)
    {
        KBProperties ret = new KBProperties();
        Component comp;
        int labelWidth = 0;
        // The breadth-first walk includes the root and every descendant, so the width covers the
        // whole tree, collapsed rows too.
        Enumeration nodes = ((DefaultMutableTreeNode) tree.getModel().getRoot()).breadthFirstEnumeration();
        while (nodes.hasMoreElements())
        {
            // Each node is rendered as selected, expanded, leaf and focused in row 0, only to read
            // its component's preferred size.
            comp = tree.getCellRenderer().getTreeCellRendererComponent(tree, nodes.nextElement(), true, true, true, 0, true);
            if (comp instanceof SynTreeComboBoxComponent)
            {
                // The widest label among the combo components wins, e.g. labels of 80, 120 and 95
                // pixels give 120.
                labelWidth = Math.max(labelWidth, ((SynTreeComboBoxComponent) comp).getLabel().getPreferredSize().width);
            }
        }
        // With no combo component in the tree the stored label width is "0".
        ret.setProperty(labelWidthKey, Integer.toString(labelWidth));
        ret.setProperty(comboWidthKey, "400");
        return ret;
    }

    /**
     * Returns true only if every StatusData leaf below the node is set; a leaf holding anything
     * else counts as checked.
     */
    boolean isCheckedAllProjectTreeNode(KBDefaultMutableTreeNode node)
    {
        boolean ret = true;

        if (node.getUserObject() instanceof StatusData && node.getChildCount() == 0)
        {
            ret = ((StatusData) node.getUserObject()).isSet();

        }
        else if (node.getChildCount() > 0)
        {
            // The loop stops at the first unchecked subtree, e.g. children true, false, true leave
            // the third child unvisited.
            for (int i = 0; ret && i < node.getChildCount(); i++)
            {
                ret = isCheckedAllProjectTreeNode((KBDefaultMutableTreeNode) node.getChildAt(i));

            }
        }
        return ret;
    }
}
