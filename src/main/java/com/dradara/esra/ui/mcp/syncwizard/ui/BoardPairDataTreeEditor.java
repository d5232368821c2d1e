/*
 * Edits a board row of the sync tree: the source board is shown as a label, and a combo box offers
 * the target boards. getTreeCellEditorComponent loads the row's BoardPairData into one shared
 * component. Picking a value stops editing, which stores the new target. When the row has channel
 * pairs, it also repoints the search scope of the first pair at the target board or folder. It
 * then recomputes the channel pairs on a background thread behind a wait dialog.
 */
package com.dradara.esra.ui.mcp.syncwizard.ui;

import com.dradara.esra.configurationdata.datasource.projectdatasource.ApplicationChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.BoardSO;
import com.dradara.esra.configurationdata.datasource.projectdatasource.EventChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.Folder;
import com.dradara.esra.configurationdata.datasource.projectdatasource.FolderSO;
import com.dradara.esra.configurationdata.datasource.projectdatasource.IOChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectChannel;
import com.dradara.esra.configurationdata.sync.BoardInfo;
import com.dradara.esra.handlers.sync.SyncHandler;
import com.dradara.esra.ui.mcp.syncwizard.ui.data.BoardPairData;
import com.dradara.esra.ui.mcp.syncwizard.ui.data.ChannelPairData;
import com.dradara.esra.ui.mcp.syncwizard.ui.data.SyncSearchEngineDataContainer;
import com.dradara.measurement.property.MeasurementProperties;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.KBSwingExecutor;
import com.dradara.util.ui.PleaseWaitDialog;

import java.awt.Component;
import java.util.HashSet;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

public class BoardPairDataTreeEditor extends AbstractSyncTreeEditor {


	/**
	 * One component is reused for every edited row and refilled on each call.
	 */
	private SynTreeComboBoxListComponent<BoardInfo> treeComp = new SynTreeComboBoxListComponent<>();
	private BoardPairData currentValue;
	private JTree tree;	
	private SyncHandler sh = new SyncHandler();
	private SyncTreeHandler sth = new SyncTreeHandler();	
	private MeasurementProperties properties;

	
	public BoardPairDataTreeEditor(MeasurementProperties properties) {

		treeComp.init();
		// The listener reaches the editor through the tree, so tree must already be set by
		// getTreeCellEditorComponent before any value changes.
		treeComp.setValueChangeListener(() -> tree.getCellEditor().stopCellEditing());

		BoardInfoFormatter bif = new BoardInfoFormatter();
		treeComp.setLabelFormatter(bif);
		treeComp.setComboboxFormatter(bif);
		this.properties = properties;
	}	

	@Override
	public boolean stopCellEditing() {
		// Acts only when the selection differs from the stored target and the parent project
		// already has a target; otherwise nothing is stored. For example, a null stored target
		// with any selection passes the first test.
		if((currentValue.getTargetBoardInfo()==null || !currentValue.getTargetBoardInfo().equals(treeComp.getSelectedValue())) && currentValue.getProjectPairData().getTargetProjectInfo()!=null) {
			currentValue.setTargetBoardInfo(treeComp.getSelectedValue());
			currentValue.setSetByHand(true);
			if(currentValue.getChannelPairDataList()!=null && !currentValue.getChannelPairDataList().isEmpty()) {
				// The search container of the first channel pair is used for the whole board.
				SyncSearchEngineDataContainer ssedc = currentValue.getChannelPairDataList().get(0).getSearchEngineContainer();							

				// The target folder is picked by the kind of the first pair's source channel; any
				// other kind leaves it null.
				Folder folder=null;
				ProjectChannel pChannel = currentValue.getChannelPairDataList().get(0).getSourceDSChannel();				
				if(pChannel instanceof ApplicationChannel) {
					folder = currentValue.getProjectPairData().getTargetProjectInfo().getPds().getAppFolder();						
				} else if(pChannel instanceof IOChannel) {
					folder = currentValue.getProjectPairData().getTargetProjectInfo().getPds().getIoFolder();
				} else if(pChannel instanceof EventChannel) {
					folder = currentValue.getProjectPairData().getTargetProjectInfo().getPds().getEventFolder();
				}				


				// With a target board, the search scope becomes that board in the target project;
				// without one, it becomes the folder. The old scope's channel group is kept, and a
				// null scope stays null.
				if(ssedc.getIso()!=null && currentValue.getTargetBoardInfo()!=null) {
					ssedc.setIso(new BoardSO(
							currentValue.getTargetBoardInfo().getBoard(), 
							currentValue.getProjectPairData().getTargetProjectInfo().getPds(), 
							ssedc.getIso().getChannelGroup(),
							folder)
							);						
				} else if(ssedc.getIso()!=null) {
					ssedc.setIso(new FolderSO(
							folder,
							currentValue.getProjectPairData().getTargetProjectInfo().getPds(),
							ssedc.getIso().getChannelGroup()
							));
				}
				
				PleaseWaitDialog pleaseWaitDialog = new PleaseWaitDialog(
						KBResourceBundle.getBundle("com/dradara/esra/ui/mcp/syncwizard/SyncResourceBundle").getString("Please_wait"),
						KBResourceBundle.getBundle("com/dradara/esra/ui/mcp/syncwizard/SyncResourceBundle").getString("Please_wait_while_calculating_channel_pairs"),
						"/com/dradara/util/graphics/animations/progbar.gif");
				
				// Channel pairs are computed on a separate thread; the repaint and the disposal of
				// the dialog run through KBSwingExecutor once the calculation returns.
				pleaseWaitDialog.show(new Thread() {
					@Override
					public void run() {
						sh.calculateChannelPairData(properties, currentValue, ssedc);	
						KBSwingExecutor.execute(() -> {
							if (tree != null) tree.repaint();
							pleaseWaitDialog.dispose();
						});
					}
				});
				
				if(tree!=null) {
					tree.updateUI();
				}
			}
		}
		// Returns true without calling the base class, so no editing-stopped event is fired from
		// here.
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
		// The node's user object must be a BoardPairData; any other type throws
		// ClassCastException.
		currentValue = (BoardPairData)(((DefaultMutableTreeNode)value).getUserObject());
		treeComp.setText(currentValue.getSourceBoardInfo());				

		// A missing collection of available boards is shown as an empty set.
		treeComp.setValues(currentValue.getTargetBoardInfo(), currentValue.getAvailableBoardInfo()!=null?currentValue.getAvailableBoardInfo():new HashSet<BoardInfo>());		
		treeComp.setStatus(currentValue.isSet() ? SynTreeComboBoxComponent.STATUS.ASSIGNED : SynTreeComboBoxComponent.STATUS.NOT_ASSIGNED);
		setPreferredSize(treeComp);
		return treeComp;				
	}

}
