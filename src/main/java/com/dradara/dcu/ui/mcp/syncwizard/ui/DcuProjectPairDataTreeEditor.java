/*
 * Edits the target project of one project pair row in a synchronization tree. When editing starts,
 * the combo box is filled with the available projects minus those already chosen as targets by
 * other project rows. When editing stops, a changed choice is stored on the pair and flagged as
 * set by hand, and board pairs are recalculated if a real project was chosen. The tree and pair of
 * the current edit are kept in fields between the two calls, so getTreeCellEditorComponent must
 * run before stopCellEditing.
 */
package com.dradara.dcu.ui.mcp.syncwizard.ui;

import com.dradara.dcu.configurationdata.sync.DcuProjectInfo;
import com.dradara.dcu.handlers.sync.DcuSyncHandler;
import com.dradara.dcu.ui.mcp.syncwizard.ui.data.DcuProjectPairData;
import com.dradara.measurement.property.MeasurementProperties;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

public class DcuProjectPairDataTreeEditor extends DcuAbstractSyncTreeEditor {

	private DcuSynTreeComboBoxListComponent<DcuProjectInfo> treeComp = new DcuSynTreeComboBoxListComponent<>();

	private DcuProjectPairData currentValue;

	private JTree tree;

	private DcuSyncHandler sh = new DcuSyncHandler();

	private DcuSyncTreeHandler sth = new DcuSyncTreeHandler();

	private MeasurementProperties properties;

	public DcuProjectPairDataTreeEditor(MeasurementProperties properties) {

		this.properties = properties;

		this.treeComp.init();
		// The component's value change listener commits the edit by calling stopCellEditing.
		this.treeComp.setValueChangeListener(() -> stopCellEditing());

		DcuProjectInforFormatter pif = new DcuProjectInforFormatter();
		this.treeComp.setLabelFormatter(pif);
		this.treeComp.setComboboxFormatter(pif);
	}

	@Override
	public boolean stopCellEditing() {

		// Nothing is stored when the selection equals the current target, so opening and closing a
		// row without a change leaves its set-by-hand flag and board pairs as they were.
		if (this.currentValue.getTargetProjectInfo() == null
				|| !this.currentValue.getTargetProjectInfo().equals(this.treeComp.getSelectedValue())) {

			this.currentValue.setTargetProjectInfo(this.treeComp.getSelectedValue());
			this.currentValue.setSetByHand(true);

			// Board pairs are recalculated only for a real target; a cleared target skips this
			// step.
			if (this.currentValue.getTargetProjectInfo() != null) {
				this.sh.calculateBoardPairData(properties, this.currentValue);
			}
		}

		if (this.tree != null) {
			this.tree.repaint();
		}

		return super.stopCellEditing();
	}

	@Override
	public Object getCellEditorValue() {

		return currentValue;
	}

	@Override
	public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded,
			boolean leaf, int row) {

		this.tree = tree;

		this.currentValue = (DcuProjectPairData) ((DefaultMutableTreeNode) value).getUserObject();

		this.treeComp.setText(this.currentValue.getSourceProjectInfo());

		List<DcuProjectInfo> options = new ArrayList<>();

		if (this.currentValue.getAvailableProjectInfo() != null && !this.currentValue.getAvailableProjectInfo().isEmpty()) {
			options.addAll(this.currentValue.getAvailableProjectInfo());

			// remove targets that are already assigned to other project nodes
			Enumeration nodes = ((DefaultMutableTreeNode) tree.getModel().getRoot()).breadthFirstEnumeration();

			while (nodes.hasMoreElements()) {

				DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();

				// The identity check keeps this row's own target in the list; e.g. available A, B
				// and C, with another row targeting B, leaves A and C.
				if (node != value && node.getUserObject() instanceof DcuProjectPairData) {
					DcuProjectPairData ppd = (DcuProjectPairData) node.getUserObject();

					if (ppd.getTargetProjectInfo() != null) {
						options.remove(ppd.getTargetProjectInfo());
					}
				}
			}
		}

		this.treeComp.setValues(this.currentValue.getTargetProjectInfo(), options);

		this.treeComp.setStatus(
				this.currentValue.isSet() ? DcuSyncTreeComboBoxComponent.STATUS.ASSIGNED
						: DcuSyncTreeComboBoxComponent.STATUS.NOT_ASSIGNED);

		setPreferredSize(treeComp);

		this.treeComp.getValuesComboBox().setEnabled(((DefaultMutableTreeNode) value).getParent() != null);

		return treeComp;
	}
}
