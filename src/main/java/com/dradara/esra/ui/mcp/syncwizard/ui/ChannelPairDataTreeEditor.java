/*
 * Edits a channel row of the sync tree: the source channel is a label, and a searchable combo box
 * picks the target channel. Each edit builds a fresh search engine from the row's search container
 * and the tree root. A value change stores the selection, marks the row as set by hand and cancels
 * editing on the tree.
 */
package com.dradara.esra.ui.mcp.syncwizard.ui;

import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectChannel;
import com.dradara.esra.ui.mcp.syncwizard.ui.data.ChannelPairData;
import com.dradara.measurement.property.MeasurementProperties;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

public class ChannelPairDataTreeEditor extends AbstractSyncTreeEditor {


	private SyncTreeComboBoxSearchComponent<ProjectChannel> treeComp = new SyncTreeComboBoxSearchComponent<>();
	
	
	private ChannelPairData currentValue;
	private ChannelFormatter comboChannelFormatter;
	private ChannelFormatter labelChannelFormatter;
	private SyncTreeHandler sth = new SyncTreeHandler();
	private JTree tree;
	private MeasurementProperties properties;

	public ChannelPairDataTreeEditor(MeasurementProperties properties) {
		comboChannelFormatter = new ChannelFormatter();
		labelChannelFormatter = new ChannelFormatter();

		treeComp.init();
		treeComp.setValueChangeListener(() -> stopCellEditing());

		treeComp.setLabelFormatter(labelChannelFormatter);
		treeComp.setComboboxFormatter(comboChannelFormatter);
		this.properties = properties;
	}

	@Override
	public boolean stopCellEditing() {
		// A selection that is not a ProjectChannel, including null, clears the target.
		if(treeComp.getSelectedValue() instanceof ProjectChannel) {
			currentValue.setTargetDSChannel(treeComp.getSelectedValue());
		} else {
			currentValue.setTargetDSChannel(null);
		}
		currentValue.setSetByHand(true);
		treeComp.setEditing(false);
		// Editing ends through the tree's cancel path after the value has been stored. Here tree
		// must already have been set by getTreeCellEditorComponent.
		tree.cancelEditing();
		return true;
	}

	@Override
	public Object getCellEditorValue() {
		return currentValue;
	}

	@Override
	public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf,
			int row) {
		this.tree = tree;
		currentValue = (ChannelPairData)(((DefaultMutableTreeNode)value).getUserObject());
		treeComp.setEditing(true);
		// Only the combo formatter gets the pair, so only combo entries show the folder prefix;
		// the label shows the bare channel name.
		comboChannelFormatter.setCpd(currentValue);				
		
		
		// for search component the combobox has to be updated
		treeComp.setSearchEngine(new SyncSearchEngine(properties, currentValue.getSearchEngineContainer(), (DefaultMutableTreeNode)tree.getModel().getRoot()), currentValue);
			
		treeComp.setText(currentValue.getSourceDSChannel());			
		treeComp.setValue(currentValue.getTargetDSChannel());
		
		// The status marker follows isSet on the pair as it is before this edit.
		treeComp.setStatus(currentValue.isSet() ? SynTreeComboBoxComponent.STATUS.ASSIGNED : SynTreeComboBoxComponent.STATUS.NOT_ASSIGNED);
		setPreferredSize(treeComp);
		return treeComp;		
	}
}
