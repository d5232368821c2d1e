/*
 * Renders each project-pair tree node as a status icon, the source project's label and a combo of
 * candidate target projects. One component is built once and refilled for every row, since a Swing
 * tree renderer stamps the same component into each cell.
 */
package com.dradara.esra.ui.mcp.syncwizard.ui;

import com.dradara.esra.configurationdata.sync.ProjectInfo;
import com.dradara.esra.ui.mcp.syncwizard.ui.data.ProjectPairData;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

public class ProjectPairDataTreeRenderer extends AbstractSyncTreeRenderer{
    private final SynTreeComboBoxListComponent<ProjectInfo> treeComp = new SynTreeComboBoxListComponent<>();

    public ProjectPairDataTreeRenderer() {
        // init must run before the formatters and values are set, because it creates the label and
        // combo they work on.
        treeComp.init();
        ProjectInforFormatter pif = new ProjectInforFormatter();
        treeComp.setLabelFormatter(pif);
        treeComp.setComboboxFormatter(pif);
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        ProjectPairData ppd = (ProjectPairData)((DefaultMutableTreeNode)value).getUserObject();
        treeComp.setText(ppd.getSourceProjectInfo());
        if (ppd.getAvailableProjectInfo()!=null) {
            treeComp.setValues(ppd.getTargetProjectInfo(), ppd.getAvailableProjectInfo());
        } else {
            // A null list of available projects becomes an empty one, so the combo holds only the
            // Will_be_deleted entry that setValues puts first.
            treeComp.setValues(ppd.getTargetProjectInfo(), new ArrayList<>());
        }

        // Only nodes with a parent get an enabled combo, so the root row's target shows disabled.
        treeComp.getValuesComboBox().setEnabled(((DefaultMutableTreeNode)value).getParent()!=null);

        treeComp.setStatus(ppd.isSet()?SynTreeComboBoxComponent.STATUS.ASSIGNED:SynTreeComboBoxComponent.STATUS.NOT_ASSIGNED);
        setPreferredSize(tree.getRowHeight(), treeComp);

        return treeComp;
    }
}
