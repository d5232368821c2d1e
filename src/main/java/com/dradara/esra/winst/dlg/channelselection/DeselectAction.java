/*
 * Provides the "Deselect" Swing action, which clears the measured state of every node selected in
 * the channel-selection tree and then repaints the tree and returns focus to it.
 */
package com.dradara.esra.winst.dlg.channelselection;

import com.dradara.util.KBResourceBundle;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

public class DeselectAction extends AbstractAction implements SelectionMarker, SelectionTag {

    public DeselectAction() {
        putValue(
                Action.NAME,
                KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Deselect"));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Nothing happens when there is no panel, no tree or no selection.
        if (ChannelSelectionHelper.getPanel() == null) {
            return;
        }
        JTree tree = ChannelSelectionHelper.getPanel().getTree();
        if (tree != null) {
            if (!tree.isSelectionEmpty()) {
                TreePath[] selectedPath = tree.getSelectionPaths();
                // Walks the selected paths from last to first and calls setMeasured(false, null)
                // on each last component. A ChannelCannotBeMeasuredException from one node is
                // ignored, so the remaining nodes are still cleared.
                for (int i = selectedPath.length - 1; i >= 0; i--) {
                    try {
                        MeasurementTreeNode node = (MeasurementTreeNode) selectedPath[i].getLastPathComponent();
                        node.setMeasured(
                                false,
                                (Channel) null);
                    } catch (ChannelCannotBeMeasuredException ex) {
                    }
                }

                // Repaints the tree so the changed measured state shows at once.
                tree.updateUI();
                tree.requestFocus();
            }
        }
    }
}
