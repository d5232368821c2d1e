package com.dradara.dcu.ui.mcp.syncwizard.ui;

import com.dradara.dcu.configurationdata.sync.DcuBoardInfo;
import com.dradara.dcu.ui.mcp.syncwizard.ui.data.DcuBoardPairData;
import com.dradara.measurement.property.MeasurementProperties;

import java.awt.Component;
import java.util.Arrays;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Editor for instances of {@link DcuBoardPairData} in synchronization trees.
 * This editor can be used to edit instances of {@link DcuBoardPairData} in a
 * {@link JTree}. It shows the source boards on the left side and assigned board
 * on the right side in a combobox. If no other target board is applicable, one
 * entry to delete the connection is available.
 * 
 *
 */
public class DcuBoardPairDataTreeEditor extends DcuAbstractSyncTreeEditor {

	private DcuSynTreeComboBoxListComponent<DcuBoardInfo> treeComp = new DcuSynTreeComboBoxListComponent<>();

	private DcuBoardPairData currentValue;

	private MeasurementProperties properties;

	/**
	 * The constructor gets the measurement properties to use.
	 * 
	 * @param properties measurement properties to use.
	 */
	public DcuBoardPairDataTreeEditor(MeasurementProperties properties) {

		this.treeComp.init();
		// Any selection change ends editing at once, so the tree takes the new value without
		// another click.
		this.treeComp.setValueChangeListener(() -> stopCellEditing());

		DcuBoardInfoFormatter bif = new DcuBoardInfoFormatter();
		this.treeComp.setLabelFormatter(bif);
		this.treeComp.setComboboxFormatter(bif);

		this.properties = properties;
	}

	@Override
	public Object getCellEditorValue() {

		return currentValue;
	}

	@Override
	public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded,
			boolean leaf, int row) {

		// The node must be a DefaultMutableTreeNode holding a DcuBoardPairData, otherwise a
		// ClassCastException is thrown.
		this.currentValue = (DcuBoardPairData) ((DefaultMutableTreeNode) value).getUserObject();

		treeComp.setText(this.currentValue.getSourceBoardInfo());

		// Only the current target is offered, so apart from the delete entry no other board can be
		// chosen.
		this.treeComp.setValues(this.currentValue.getTargetBoardInfo(),
				Arrays.asList(this.currentValue.getTargetBoardInfo()));

		this.treeComp.setStatus(
				this.currentValue.isSet() ? DcuSyncTreeComboBoxComponent.STATUS.ASSIGNED
						: DcuSyncTreeComboBoxComponent.STATUS.NOT_ASSIGNED);

		setPreferredSize(this.treeComp);
		return treeComp;
	}
}
