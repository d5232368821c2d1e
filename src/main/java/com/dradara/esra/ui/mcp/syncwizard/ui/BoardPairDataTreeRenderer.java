/*
 * Paints a board row of the sync tree with the same label-and-combo component the board editor
 * uses, filled from the row's BoardPairData. One component instance is refilled and returned for
 * every row, so nothing painted earlier keeps its own state.
 */
package com.dradara.esra.ui.mcp.syncwizard.ui;

import com.dradara.esra.configurationdata.sync.BoardInfo;
import com.dradara.esra.ui.mcp.syncwizard.ui.data.BoardPairData;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

public class BoardPairDataTreeRenderer extends AbstractSyncTreeRenderer {

	private SynTreeComboBoxListComponent<BoardInfo> treeComp;

	
	public BoardPairDataTreeRenderer() {
	
		treeComp = new SynTreeComboBoxListComponent<>();
		
		treeComp.init();
		
		BoardInfoFormatter bif = new BoardInfoFormatter();
		treeComp.setLabelFormatter(bif);
		treeComp.setComboboxFormatter(bif);
	}	
	
	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf,
			int row, boolean hasFocus) {
		
		BoardPairData bpd = (BoardPairData)(((DefaultMutableTreeNode)value).getUserObject());
		treeComp.setText(bpd.getSourceBoardInfo());
		// A missing collection of available boards becomes an empty list, so the combo box always
		// receives a collection.
		treeComp.setValues(bpd.getTargetBoardInfo(), bpd.getAvailableBoardInfo()!=null?bpd.getAvailableBoardInfo():new ArrayList<>());
		treeComp.setStatus(bpd.isSet() ? SynTreeComboBoxComponent.STATUS.ASSIGNED : SynTreeComboBoxComponent.STATUS.NOT_ASSIGNED);
		setPreferredSize(tree.getRowHeight(),treeComp);
		return treeComp;
	}

}
