/*
 * Action whose name, icon, mnemonic and tooltip come from the measurement resource bundle and a
 * toolbar graphic. When triggered, it does nothing unless a panel exists and its tree has a
 * selection. Otherwise it takes the topmost selected row's node and passes it whether that node is
 * checked, along with the panel's dialog, to setSelectionContainer. It then repaints the tree,
 * returns focus to it and selects the node again.
 */
package com.dradara.esra.winst.dlg.channelselection;

import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.DefaultCheckNode;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JTree;

public class PropertiesAction extends AbstractAction implements SelectionMarker, SelectionFlag {

	public PropertiesAction() {
		putValue(NAME, KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle")
				.getString("Properties"));
		putValue(SMALL_ICON, ResolutionHandler
				.resizeIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Preferences16.gif"))));
		putValue(MNEMONIC_KEY, new Integer('P'));
		putValue(SHORT_DESCRIPTION, KBResourceBundle
				.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle")
				.getString("Properties_Alt-P"));
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		if (ChannelSelectionHelper.getPanel() == null)
			return;
		JTree tree = ChannelSelectionHelper.getPanel().getTree();
		if (tree.isSelectionEmpty())
			return;
		// Editing is cancelled first so no editor component stays over the tree while the node
		// changes.
		tree.cancelEditing();
		tree.getSelectionPath();

		// With several rows selected, the topmost one is used. SELECTED and GREY_SELECTED both
		// count as selected when the dialog opens.
		DefaultCheckNode node = (DefaultCheckNode) tree.getPathForRow(tree.getMinSelectionRow()).getLastPathComponent();
		// Assumes every row node is a MeasurementTreeNode.
		DefaultCheckNode changedNode = node;
		((MeasurementTreeNode) changedNode).setSelectionContainer(node.getState() == DefaultCheckNode.SELECTED || node.getState() == DefaultCheckNode.GREY_SELECTED,
				ChannelSelectionHelper.getPanel().getDialog());
		tree.repaint();
		tree.requestFocus();
		if (node != null)
			ChannelSelectionHelper.selectNode(node);
	}
}
