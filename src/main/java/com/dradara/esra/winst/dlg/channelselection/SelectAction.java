/*
 * Marks every node selected in the channel-selection tree as measured. The selected nodes are
 * split into not-yet-measured or non-leaf nodes and already-measured leaves, then
 * setMeasured(true) is applied to the first group and afterwards to the second. If a channel
 * cannot be measured, the leaves of the first group set so far are switched off again and the
 * error is shown. The tree is then redrawn and the original selection is restored.
 */
package com.dradara.esra.winst.dlg.channelselection;

import com.dradara.util.KBResourceBundle;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Action class to select the channel(s)  in the tree of the ChannelSelectionPanel
 */
public class SelectAction extends AbstractAction implements SelectionMarker, SelectionTag{

    public SelectAction(){

        putValue(Action.NAME, KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Select"));

    }

    @Override
    public void actionPerformed(ActionEvent event){

        if (ChannelSelectionHelper.getPanel() == null)
            return;

        JTree tree = ChannelSelectionHelper.getPanel().getTree();
        // Returns before getSelectionRows, which is not used on an empty selection.
        if (tree.isSelectionEmpty())
            return;


        // Saved so the same paths can be selected again after updateUI.
        TreePath[] selectedPath = tree.getSelectionPaths();
        int[] selectedRows = tree.getSelectionRows();
        Vector selectingItems = new Vector();
        Vector selectedItems = new Vector();

        // Split the selection into already measured channels and the other nodes
        for (int i = 0; i < selectedRows.length; i++){
            MeasurementTreeNode node = (MeasurementTreeNode) tree.getPathForRow(selectedRows[i]).getLastPathComponent();
            // Non-leaf nodes always go to the first group, whatever their state.
            if (node instanceof ChannelLeafNode){
                if (((Channel) node.getUserObject()).isMeasured())
                    selectedItems.add(node);
                else
                    selectingItems.add(node);
            } else selectingItems.add(node);
        }



        // Select the not yet measured items first, then the measured ones
        int i = 0;
        try{
            for (i = 0; i < selectingItems.size(); i++){

                MeasurementTreeNode node = (MeasurementTreeNode) selectingItems.get(i);
                node.setMeasured(true, (Channel) null);
            }

            for (int k = 0; k < selectedItems.size(); k++){

                MeasurementTreeNode node = (MeasurementTreeNode) selectedItems.get(k);
                node.setMeasured(true, (Channel) null);
            }

        }
        catch (ChannelCannotBeMeasuredException e){
            // undo the selection of the channels selected so far
            try{
                // i is the index of the failing node in selectingItems, or its size if the failure
                // came from the second loop. Example: a failure at index 2 undoes indices 0 and 1.
                // Non-leaf nodes and the already-measured group are not reset.
                for (int j = 0; j < i; j++){
                    MeasurementTreeNode node = (MeasurementTreeNode) selectingItems.get(j);
                    if (node instanceof ChannelLeafNode)
                        node.setMeasured(false, (Channel) null);
                }
            }
            catch (ChannelCannotBeMeasuredException e1){}
            e.showMessage();

        }
        tree.updateUI();
        tree.requestFocus();
        tree.setSelectionPaths(selectedPath);
    }

}
