/*
 * Paints a channel row of the sync tree as the source channel label next to a combo box that holds
 * only the current target. Rendering uses the plain list component and builds no search engine;
 * searching is left to the editor.
 */
package com.dradara.esra.ui.mcp.syncwizard.ui;

import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectChannel;
import com.dradara.esra.ui.mcp.syncwizard.ui.data.ChannelPairData;

import java.awt.Component;
import java.util.Arrays;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

public class ChannelPairDataTreeRenderer extends AbstractSyncTreeRenderer {

	private SynTreeComboBoxListComponent<ProjectChannel> treeComp;
	private ChannelFormatter comboChannelFormatter;
	private ChannelFormatter labelChannelFormatter;
	private BoardInfoFormatter boardFormatter = new BoardInfoFormatter();

	public ChannelPairDataTreeRenderer() {
		
		comboChannelFormatter = new ChannelFormatter();
		labelChannelFormatter = new ChannelFormatter();

		treeComp = new SynTreeComboBoxListComponent<ProjectChannel>();
		
		treeComp.init();
		
		treeComp.setLabelFormatter(labelChannelFormatter);
		treeComp.setComboboxFormatter(comboChannelFormatter);
	}	
	
	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf,
			int row, boolean hasFocus) {
		
		ChannelPairData cpd = (ChannelPairData)(((DefaultMutableTreeNode)value).getUserObject());		
		// Giving the pair to the combo formatter turns on the folder prefix for the target; the
		// label formatter has no pair and shows only the name.
		comboChannelFormatter.setCpd(cpd);		
		treeComp.setText(cpd.getSourceDSChannel());
		// If the target is null, Arrays.asList gives a one-element list that holds null.
		treeComp.setValues(cpd.getTargetDSChannel(), Arrays.asList(cpd.getTargetDSChannel()));
		treeComp.setStatus(cpd.isSet() ? SynTreeComboBoxComponent.STATUS.ASSIGNED : SynTreeComboBoxComponent.STATUS.NOT_ASSIGNED);
		setPreferredSize(tree.getRowHeight(), treeComp);
				
		return treeComp;		
	}


}
