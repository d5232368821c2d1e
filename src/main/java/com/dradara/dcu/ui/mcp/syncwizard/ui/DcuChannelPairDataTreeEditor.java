package com.dradara.dcu.ui.mcp.syncwizard.ui;

import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuChannel;
import com.dradara.dcu.ui.mcp.syncwizard.ui.data.DcuChannelPairData;
import com.dradara.measurement.property.MeasurementProperties;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Editor for instances of {@link DcuChannelPairData} in synchronization trees.
 * This editor can be used to edit instances of {@link DcuChannelPairData} in a
 * {@link JTree}. It shows the source channels on the left side and assigned
 * channels on the right side in a combobox. If no other target channel is
 * applicable, one entry to delete the connection is available.
 * 
 *
 */
public class DcuChannelPairDataTreeEditor extends DcuAbstractSyncTreeEditor {

	private DcuSyncTreeComboBoxSearchComponent<DcuChannel> treeComp = new DcuSyncTreeComboBoxSearchComponent<>();

	private DcuChannelPairData currentValue;

	private final DcuChannelFormatter comboChannelFormatter = new DcuChannelFormatter();

	private final DcuChannelFormatter labelChannelFormatter = new DcuChannelFormatter();

	private DcuSyncTreeHandler sth = new DcuSyncTreeHandler();

	private JTree tree;

	private final MeasurementProperties properties;

	/**
	 * The constructor gets the measurement properties to use.
	 * 
	 * @param properties measurement properties to use.
	 */
	public DcuChannelPairDataTreeEditor(MeasurementProperties properties) {

		this.treeComp.init();
		this.treeComp.setValueChangeListener(() -> stopCellEditing());
		this.treeComp.setLabelFormatter(labelChannelFormatter);
		this.treeComp.setComboboxFormatter(comboChannelFormatter);
		this.properties = properties;
	}

	/**
	 * Writes the selection back into the pair data. Anything that is not a channel, such as the
	 * delete entry text, clears the target. Every stop marks the pair as set by hand, even when
	 * the value did not change.
	 */
	@Override
	public boolean stopCellEditing() {

		if (this.treeComp.getSelectedValue() instanceof DcuChannel) {
			this.currentValue.setTargetDSChannel(this.treeComp.getSelectedValue());
		} else {
			this.currentValue.setTargetDSChannel(null);
		}

		this.currentValue.setSetByHand(true);
		this.treeComp.setEditing(false);

		// tree is known only after getTreeCellEditorComponent has run. The repaint draws the row
		// with its new value.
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

		// currentValue must be set here because stopCellEditing writes into it.
		this.currentValue = (DcuChannelPairData) ((DefaultMutableTreeNode) value).getUserObject();
		this.treeComp.setEditing(true);

		this.comboChannelFormatter.setCpd(this.currentValue);

		// A new search engine is built for every edit and covers the whole tree from its root.
		this.treeComp.setSearchEngine(
				new DcuSyncSearchEngine(this.properties, this.currentValue.getSearchEngineContainer(),
						(DefaultMutableTreeNode) tree.getModel().getRoot()),
				this.currentValue);

		this.treeComp.setText(this.currentValue.getSourceDSChannel());

		this.treeComp.setValue(this.currentValue.getTargetDSChannel());

		this.treeComp.setStatus(
				this.currentValue.isSet() ? DcuSyncTreeComboBoxComponent.STATUS.ASSIGNED
						: DcuSyncTreeComboBoxComponent.STATUS.NOT_ASSIGNED);

		setPreferredSize(this.treeComp);

		return treeComp;
	}
}
