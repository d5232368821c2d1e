/*
 * Provides the Swing action that deletes the selected nodes of the channel-selection tree after
 * asking the user to confirm. It visits the selected rows from the bottom up. For a channel leaf,
 * it searches the configuration's tree model for expression channels that depend on that channel
 * and uses them to pick the warning text. For a folder, it asks only when the folder holds a
 * non-folder node. Each removal refreshes the panel's aliases. At the end the tree is repainted
 * and a new selection is set from the rows and paths captured before any deletion.
 */
package com.dradara.esra.winst.dlg.channelselection;

import com.dradara.esra.winst.dlg.expression.ExpressionChannel;
import com.dradara.esra.winst.dlg.expression.InvalidExpressionException;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.KBJOptionPane;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class DeleteAction extends AbstractAction implements SelectionMarker, SelectionTag, SelectionFlag {

    /**
     * Title of every confirmation dialog this action shows; it starts as the bundle's warning text
     * and can be replaced through setTitle.
     */
    String title = KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Measurement_warning");

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Sets the label, a resolution-resized delete icon, the D mnemonic and the tooltip from the
     * measurement resource bundle.
     */
    public DeleteAction() {
        putValue(
                Action.NAME,
                KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("delete"));
        putValue(
                Action.SMALL_ICON,
                ResolutionHandler.resizeIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Delete16.gif"))));


        putValue(
                Action.MNEMONIC_KEY,
                new Integer(KeyEvent.VK_D));
        putValue(
                Action.SHORT_DESCRIPTION,
                KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("delete_Alt-D"));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Neither flag is reset inside the loop, so a value set while visiting one row is still in
        // force for the rows visited after it.
        boolean makeDelete = false;
        boolean channelConfirmed = false;

        ChannelSelectionPanel panel = ChannelSelectionHelper.getPanel();
        if (panel == null) {
            return;
        }
        JTree tree = panel.getTree();
        if (tree.isSelectionEmpty()) {
            return;
        }
        // Discards any cell edit in progress before the nodes start disappearing.
        tree.cancelEditing();
        int[] selctedRows = panel.getTree().getSelectionRows();
        selctedRows = tree.getSelectionRows();
        // The sort puts the rows in ascending order, for example {5, 2, 7} becomes {2, 5, 7}, so
        // the loop visits 7, 5 and then 2.
        Arrays.sort(selctedRows);
        // Captured before anything is removed, because the selection is reset from the first of
        // these paths after the loop.
        TreePath[] selectedPath = tree.getSelectionPaths();

        // Walks the selection array from its end. The rows are sorted into ascending order, so removing
        // a node leaves the row numbers still to visit unchanged.
        for (int i = selctedRows.length - 1; i >= 0; i--) {

            // The node is looked up by row number on each pass.
            MeasurementTreeNode node = (MeasurementTreeNode) tree.getPathForRow(selctedRows[i]).getLastPathComponent();

            if (!(node instanceof Folder)) {
                // A non-folder node is taken to be a ChannelLeafNode whose user object is the
                // Channel to delete.
                Channel selectedChannel = (Channel) ((ChannelLeafNode) tree.getPathForRow(selctedRows[i]).getLastPathComponent()).getUserObject();

                try {
                    // If the ExpressionChannel class cannot be loaded, the catch below swallows
                    // the error, no prompt appears, and makeDelete keeps its earlier value.
                    Iterator itr = MeasurementTransmitter.getInstance().getConfiguration().getTreeModel().searchForChannels(Class.forName("com.dradara.esra.winst.dlg.expression.ExpressionChannel"));
                    String expressions = "";
                    while (itr.hasNext()) {
                        ExpressionChannel exp = (ExpressionChannel) itr.next();
                        try {
                            // The expression is bound before its dependencies are read. One that
                            // fails with InvalidExpressionException is skipped silently; any other
                            // failure is printed and that expression is skipped.
                            exp.bindExpression();
                            if (exp.getExpression().getDependency().contains(selectedChannel)) {
                                // Each dependent expression adds its text and a newline, so two
                                // dependents A and B give "A\nB\n" for the dialog.
                                expressions += exp.toString() + "\n";
                            }

                        } catch (InvalidExpressionException exc) {
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    // The dependency warning is used only when exactly one row is selected; with
                    // several rows the generic prompt is used even if dependents exist.
                    if (expressions.compareTo("") != 0 && selctedRows.length == 1) {
                        int retVal = KBJOptionPane.showConfirmDialog(panel.getDialog(), java.text.MessageFormat.format(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("If_you_delete_the_<_selectedChannel_>_channel,_the_following_expression_channels_couldn't_be_measured:\n<_expressions>_"), selectedChannel, expressions) +
                                KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Are_you_sure_that_you_want_to_delete_the_selected_channel?"), title, KBJOptionPane.YES_NO_OPTION, KBJOptionPane.WARNING_MESSAGE);

                        // YES marks the channel for deletion. NO leaves the whole action at once,
                        // skipping the final repaint. Closing the dialog falls to default with
                        // makeDelete still false, so nothing is removed but the final refresh
                        // still runs.
                        switch (retVal) {
                            case JOptionPane.YES_OPTION:
                                makeDelete = true;
                                break;
                            case JOptionPane.NO_OPTION:
                                return;
                            default:
                                break;
                        }
                    } else {
                        // In the generic case the prompt is shown only once, for the first channel
                        // row visited. A yes keeps makeDelete true for every later channel row, and
                        // any other answer abandons the whole action.
                        if (!channelConfirmed) {
                            int retVal = KBJOptionPane.showConfirmDialog(panel.getDialog(), KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Are_you_sure_that_you_want_to_delete_the_selected_channel?"), title, KBJOptionPane.YES_NO_OPTION, KBJOptionPane.WARNING_MESSAGE);
                            if (retVal != KBJOptionPane.YES_OPTION) {
                                return;
                            }
                            channelConfirmed = true;
                            makeDelete = true;
                        }
                    }
                } catch (ClassNotFoundException exc) {
                }

                // Removes the leaf, then rebuilds the aliases of the panel that the helper
                // currently holds.
                if (makeDelete) {
                    ((ChannelLeafNode) node).remove();
                    ChannelSelectionHelper.getPanel().refreshAliases();
                }

            } else {
                // A folder holding only folders is removed without asking.
                int retVal = KBJOptionPane.YES_OPTION;
                // The folder prompt appears only when containsChannel finds a non-folder node
                // somewhere beneath the folder.
                if (containsChannel(node)) {
                    retVal = KBJOptionPane.showConfirmDialog(panel.getDialog(), KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Are_you_sure_that_you_want_to_delete_the_selected_folder?Maybe_some_expression_channels_couldn't_be_measured_in_the_future"), title, KBJOptionPane.YES_NO_OPTION, KBJOptionPane.WARNING_MESSAGE);
                }
                if (retVal != KBJOptionPane.YES_OPTION) {
                    return;
                }

                makeDelete = true;

                if (makeDelete) {

                    ((Folder) node).remove();

                    // The tree-model call is made only while the node still has a parent.
                    if (node.getParent() != null) {
                        MeasurementTransmitter.getInstance().getConfiguration().getTreeModel().removeNodeFromParent(node);

                    }
                    // Lets the helper adjust its folder selection for the node that was just
                    // removed.
                    ChannelSelectionHelper.updateFolderSelection(node);
                    ChannelSelectionHelper.getPanel().refreshAliases();
                }


            }
        }


        // Repaints and refocuses the tree once, after every row has been handled.
        tree.updateUI();
        tree.requestFocus();
        // If the lowest selected row was 0, row 0 is selected again. Otherwise the parent of the
        // first path returned by getSelectionPaths is selected, and that path is not necessarily
        // the lowest row.
        if (selctedRows[0] == 0) {
            tree.setSelectionRow(0);
        } else {
            tree.setSelectionPath(selectedPath[0].getParentPath());
        }
        ChannelSelectionHelper.getPanel().refresh();
    }

    /**
     * Runs a breadth-first walk from s, which comes first, and stops at the first node that is not
     * a Folder. The result is true only if such a node exists. A folder whose subtree holds only
     * folders leaves temp on the last folder and returns false. Because the walk always yields s,
     * temp is never left null.
     */
    private boolean containsChannel(MeasurementTreeNode s) {
        Enumeration e = ((DefaultMutableTreeNode) s).breadthFirstEnumeration();

        DefaultMutableTreeNode temp = null;

        // skip folders until the first non-folder node is found
        while (e.hasMoreElements() && (temp = (DefaultMutableTreeNode) e.nextElement()) instanceof Folder) {
        }

        return !(temp instanceof Folder);

    }
}
