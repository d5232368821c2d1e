/*
 * Edits a project row of the sync tree, where the user picks the target project for a source
 * project. getTreeCellEditorComponent fills one shared component from the row's ProjectPairData.
 * It leaves out projects already chosen by other rows. A value change stops editing, which stores
 * a changed target and recomputes the row's board pairs on a background thread behind a wait
 * dialog. Editing then ends through the base class.
 */
package com.dradara.esra.ui.mcp.syncwizard.ui;

import com.dradara.esra.configurationdata.sync.ProjectInfo;
import com.dradara.esra.handlers.sync.SyncHandler;
import com.dradara.esra.ui.mcp.syncwizard.ui.data.ProjectPairData;
import com.dradara.measurement.property.MeasurementProperties;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.KBSwingExecutor;
import com.dradara.util.ui.PleaseWaitDialog;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

public class ProjectPairDataTreeEditor extends AbstractSyncTreeEditor {


	private SynTreeComboBoxListComponent<ProjectInfo> treeComp = new SynTreeComboBoxListComponent<>();
	private ProjectPairData currentValue;
	private JTree tree;	
	private SyncHandler sh = new SyncHandler();
	private SyncTreeHandler sth = new SyncTreeHandler();
	private MeasurementProperties properties;

	
	public ProjectPairDataTreeEditor(MeasurementProperties properties) {
		this.properties = properties;
		treeComp.init();
		treeComp.setValueChangeListener(() -> stopCellEditing());

		ProjectInforFormatter pif = new ProjectInforFormatter();
		treeComp.setLabelFormatter(pif);
		treeComp.setComboboxFormatter(pif);
	}	

	@Override
	public boolean stopCellEditing() {
		// Recomputes only when the stored target is null or differs from the selection; picking
		// the same project again just ends editing.
		if((currentValue.getTargetProjectInfo()==null) || !currentValue.getTargetProjectInfo().equals(treeComp.getSelectedValue())) {
			currentValue.setTargetProjectInfo(treeComp.getSelectedValue());
			currentValue.setSetByHand(true);
			
			PleaseWaitDialog pleaseWaitDialog = new PleaseWaitDialog(
					KBResourceBundle.getBundle("com/dradara/esra/ui/mcp/syncwizard/SyncResourceBundle").getString("Please_wait"),
					KBResourceBundle.getBundle("com/dradara/esra/ui/mcp/syncwizard/SyncResourceBundle").getString("Please_wait_while_calculating_channel_pairs"),
					"/com/dradara/util/graphics/animations/progbar.gif");
			
			// Board pairs are computed on a separate thread; the repaint and the disposal of the
			// dialog run through KBSwingExecutor after the calculation returns.
			pleaseWaitDialog.show(new Thread() {
				@Override
				public void run() {
					sh.calculateBoardPairData(properties, currentValue);					
					KBSwingExecutor.execute(() -> {					
						if (tree != null) tree.repaint();
						pleaseWaitDialog.dispose();
					});
				}
			});
		}
		
		// Repaints whether or not the target changed.
		if(tree!=null) tree.repaint();

		// The base class fires the editing-stopped event to the tree's listeners.
		return super.stopCellEditing();
	}

	@Override
	public Object getCellEditorValue() {
		return currentValue;
	}

	@Override
	public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf,
			int row) {
		this.tree = tree;
		currentValue = (ProjectPairData)(((DefaultMutableTreeNode)value).getUserObject());
		treeComp.setText(currentValue.getSourceProjectInfo());
		
		List<ProjectInfo> options = new ArrayList<>();
		// With no available projects, the combo box gets an empty list.
		if(currentValue.getAvailableProjectInfo()!=null && !currentValue.getAvailableProjectInfo().isEmpty()) {
			options.addAll(currentValue.getAvailableProjectInfo());	
	
			// remove already selected options from other elements
			Enumeration nodes = ((DefaultMutableTreeNode)tree.getModel().getRoot()).breadthFirstEnumeration();
			while(nodes.hasMoreElements()) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)nodes.nextElement();
				if(node!=value && node.getUserObject() instanceof ProjectPairData) {
					ProjectPairData ppd = (ProjectPairData)node.getUserObject();
					if(ppd.getTargetProjectInfo()!=null) {
						// List.remove drops only the first entry equal to the target.
						options.remove(ppd.getTargetProjectInfo());
					}
				}
			}
		}

		treeComp.setValues(currentValue.getTargetProjectInfo(), options);				
			
		treeComp.setStatus(currentValue.isSet() ? SynTreeComboBoxComponent.STATUS.ASSIGNED : SynTreeComboBoxComponent.STATUS.NOT_ASSIGNED);
		setPreferredSize(treeComp);		
		// Only the root node has no parent, so the combo box is disabled on the root row alone.
		treeComp.getValuesComboBox().setEnabled(((DefaultMutableTreeNode)value).getParent()!=null);
		return treeComp;				
	}

}
