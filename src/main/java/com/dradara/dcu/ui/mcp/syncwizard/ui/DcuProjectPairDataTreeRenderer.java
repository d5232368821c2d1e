/*
 * Draws a project pair row: the source project as the label, a combo box with the delete entry
 * followed by every available project, and the assignment status. Unlike the editor, it does not
 * remove targets that other rows have already chosen.
 */
package com.dradara.dcu.ui.mcp.syncwizard.ui;

import com.dradara.dcu.configurationdata.sync.DcuProjectInfo;
import com.dradara.dcu.ui.mcp.syncwizard.ui.data.DcuProjectPairData;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

public class DcuProjectPairDataTreeRenderer extends DcuAbstractSyncTreeRenderer {

	private final DcuSynTreeComboBoxListComponent<DcuProjectInfo> treeComp = new DcuSynTreeComboBoxListComponent<>();

	public DcuProjectPairDataTreeRenderer() {

		this.treeComp.init();

		DcuProjectInforFormatter pif = new DcuProjectInforFormatter();
		this.treeComp.setLabelFormatter(pif);
		this.treeComp.setComboboxFormatter(pif);
	}

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
			boolean leaf, int row, boolean hasFocus) {

		DcuProjectPairData ppd = (DcuProjectPairData) ((DefaultMutableTreeNode) value).getUserObject();

		this.treeComp.setText(ppd.getSourceProjectInfo());

		if (ppd.getAvailableProjectInfo() != null) {
			this.treeComp.setValues(ppd.getTargetProjectInfo(), ppd.getAvailableProjectInfo());

		} else {
			// A null list of available projects is shown as an empty one, which leaves only the
			// delete entry.
			this.treeComp.setValues(ppd.getTargetProjectInfo(), new ArrayList<>());
		}

		// The root node has no parent, so its combo box is disabled.
		this.treeComp.getValuesComboBox().setEnabled(((DefaultMutableTreeNode) value).getParent() != null);

		this.treeComp
				.setStatus(ppd.isSet() ? DcuSyncTreeComboBoxComponent.STATUS.ASSIGNED
						: DcuSyncTreeComboBoxComponent.STATUS.NOT_ASSIGNED);

		setPreferredSize(tree.getRowHeight(), this.treeComp);

		return this.treeComp;
	}

}
