/*
 * Draws one board pair row of a synchronization tree: the source board as the label and a combo
 * box holding the delete entry followed by the assigned target board, together with an assigned or
 * not-assigned status. The same component is returned for every row, so each call resets its text,
 * values and status from that row's pair before returning it.
 */
package com.dradara.dcu.ui.mcp.syncwizard.ui;

import com.dradara.dcu.configurationdata.sync.DcuBoardInfo;
import com.dradara.dcu.ui.mcp.syncwizard.ui.data.DcuBoardPairData;

import java.awt.Component;
import java.util.Arrays;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Renderer for instances of {@link DcuBoardPairData} in synchronization trees.
 * This renderer can be used to show instances of {@link DcuBoardPairData} in a
 * {@link JTree}
 * 
 *
 */
public class DcuBoardPairDataTreeRenderer extends DcuAbstractSyncTreeRenderer {

	private DcuSynTreeComboBoxListComponent<DcuBoardInfo> treeComp = new DcuSynTreeComboBoxListComponent<>();

	/**
	 * Constructor
	 * 
	 */
	public DcuBoardPairDataTreeRenderer() {

		this.treeComp.init();

		DcuBoardInfoFormatter bif = new DcuBoardInfoFormatter();
		this.treeComp.setLabelFormatter(bif);
		this.treeComp.setComboboxFormatter(bif);
	}

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
			boolean leaf, int row, boolean hasFocus) {

		// Each node must be a DefaultMutableTreeNode holding a DcuBoardPairData; any other node
		// fails with a ClassCastException.
		DcuBoardPairData bpd = (DcuBoardPairData) ((DefaultMutableTreeNode) value).getUserObject();

		this.treeComp.setText(bpd.getSourceBoardInfo());

		this.treeComp.setValues(bpd.getTargetBoardInfo(), Arrays.asList(bpd.getTargetBoardInfo()));

		this.treeComp
				.setStatus(bpd.isSet() ? DcuSyncTreeComboBoxComponent.STATUS.ASSIGNED
						: DcuSyncTreeComboBoxComponent.STATUS.NOT_ASSIGNED);

		setPreferredSize(tree.getRowHeight(), this.treeComp);

		return this.treeComp;
	}
}
