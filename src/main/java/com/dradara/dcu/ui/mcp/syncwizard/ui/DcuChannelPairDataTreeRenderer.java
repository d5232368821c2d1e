/*
 * Draws a channel pair row: the source channel as the label and a combo box holding the delete
 * entry plus only the current target channel. One component and its formatters are shared by all
 * rows and refilled on every call, so nothing from a previous row survives.
 */
package com.dradara.dcu.ui.mcp.syncwizard.ui;

import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuChannel;
import com.dradara.dcu.ui.mcp.syncwizard.ui.data.DcuChannelPairData;

import java.awt.Component;
import java.util.Arrays;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Renderer for instances of {@link DcuChannelPairData} in synchronization
 * trees. This renderer can be used to show instances of
 * {@link DcuChannelPairData} in a {@link JTree}
 * 
 *
 */
public class DcuChannelPairDataTreeRenderer extends DcuAbstractSyncTreeRenderer {

	private DcuChannelFormatter comboChannelFormatter = new DcuChannelFormatter();

	private DcuChannelFormatter labelChannelFormatter = new DcuChannelFormatter();

	private DcuSynTreeComboBoxListComponent<DcuChannel> treeComp = new DcuSynTreeComboBoxListComponent<>();

	/**
	 * Default-Constructor
	 */
	public DcuChannelPairDataTreeRenderer() {

		this.treeComp.init();
		this.treeComp.setLabelFormatter(this.labelChannelFormatter);
		this.treeComp.setComboboxFormatter(this.comboChannelFormatter);
	}

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
			boolean leaf, int row, boolean hasFocus) {

		DcuChannelPairData cpd = (DcuChannelPairData) ((DefaultMutableTreeNode) value).getUserObject();

		// The combo formatter is shared by all rows, so it is pointed at this row's pair before
		// the label and combo are filled.
		this.comboChannelFormatter.setCpd(cpd);
		this.treeComp.setText(cpd.getSourceDSChannel());

		this.treeComp.setValues(cpd.getTargetDSChannel(), Arrays.asList(cpd.getTargetDSChannel()));

		this.treeComp
				.setStatus(cpd.isSet() ? DcuSyncTreeComboBoxComponent.STATUS.ASSIGNED
						: DcuSyncTreeComboBoxComponent.STATUS.NOT_ASSIGNED);

		// Widths take effect only after both setLabelPreferredWidth and setComboboxPreferredWidth
		// have been called; heights follow the component's own preferred heights.
		setPreferredSize(tree.getRowHeight(), this.treeComp);

		return this.treeComp;
	}
}
