package com.dradara.esra.winst.dlg.channelselection;

import com.dradara.brick.WinSTHelpService;
import com.dradara.esra.winst.dlg.expression.Expression;
import com.dradara.esra.winst.dlg.expression.ExpressionChannel;
import com.dradara.esra.winst.dlg.expression.ExpressionInputPanel;
import com.dradara.esra.winst.dlg.ui.OkCancelDialog;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * action that pops up a dialog to insert a new expression - it will be inserted into the subtree
 * 
 * 
 */
public class NewExpressionAction extends AbstractAction implements SelectionFlag, PropertyChangeListener
{

    /**
     * default constructor - initializes the default values fot this action
     */
    public NewExpressionAction()
    {
        // Alt-X is both the mnemonic and the key named in the tooltip text.
        putValue(Action.NAME,
                KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("New_expression"));
        putValue(
                Action.SMALL_ICON,
                ResolutionHandler.resizeIcon(new ImageIcon(getClass().getResource(
                        "/com/dradara/brick/graphics/toolbarButtons/expr16x16.gif"))));
        putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_X));
        putValue(Action.SHORT_DESCRIPTION, KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle")
                .getString("Expression_Alt-X"));
    }

    /**
     * create a new expression and insert it into the tree
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Does nothing while no channel selection panel exists, because the dialog owner comes
        // from that panel.
        if (ChannelSelectionHelper.getPanel() == null)
        {
            return;
        }
        Folder myNode = null; // get the node that contains all expressions

        // Requires a loaded configuration whose tree root is a Folder; otherwise this line throws.
        Folder root = (Folder) MeasurementTransmitter.getInstance().getConfiguration().getTreeModel().getRoot(); // get the tree root
        if (root != null) // search whether there is already a node for expressions
        {
            // The first ExpressionFolder child of the root is the insertion target. If none
            // exists, myNode stays null.
            for (int i = 0; i < root.getChildCount() && myNode == null; i++)
            {
                if (root.getChildAt(i) instanceof ExpressionFolder)
                    myNode = (ExpressionFolder) root.getChildAt(i);
            }
        }
        ExpressionChannel channel = null; // new empty channel

        OkCancelDialog dlg = new OkCancelDialog(ChannelSelectionHelper.getPanel().getDialog());
        dlg.setTitle(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString(
                "New_expression_channel"));
        // A null channel opens the input panel with empty fields.
        ExpressionInputPanel panel = new ExpressionInputPanel(channel, dlg);
        WinSTHelpService.setHelpIDString(dlg.getDialog().getContentPane(), "meacha_expression");
        dlg.addPanel(panel);
        dlg.setOkEnabled(false);
        Expression expression = null;
        String expressionName;
        if (panel.accepted) // activated OK button
        {
            // A channel is created only when both an expression and a name were entered; otherwise
            // nothing changes.
            if ((expression = panel.getExpression()) != null && (expressionName = panel.getNameText()) != null) // valid expression and name
            {
                channel = new ExpressionChannel(expressionName, expression); // create an expression channel
                channel.setUnit(panel.getUnitText());
                ExpressionChannelLeafNode cnode = new ExpressionChannelLeafNode(channel);
                try
                {
                    // A channel that already exists is not inserted into the tree again.
                    MeasurementTransmitter.getInstance().getConfiguration().getChannelAlias().addChannel(channel);
                }
                catch (ChannelExistsException ex)
                {
                    return;
                }
                String aliasName = panel.getAliasNameText();
                // An empty alias means no alias. Alias errors are ignored, and the channel stays
                // without one.
                if (!aliasName.equals(""))
                {
                    try
                    {
                        MeasurementTransmitter.getInstance().getConfiguration().getChannelAlias()
                                .renameChannel(channel, aliasName);
                    }
                    catch (AliasNameException ex)
                    {
                    }
                    catch (ChannelDoesNotExistException ex)
                    {
                    }
                }
                // insert expression node into expression folder
                DefaultMutableTreeNode insertedNode = MeasurementTransmitter.getInstance().getConfiguration()
                        .getTreeModel().insertNodeInto(cnode, myNode);
                // Links the channel back to its tree node. insertNodeInto must return a
                // ChannelLeafNode for this cast.
                channel.setContainer((ChannelLeafNode) insertedNode);
                ChannelSelectionHelper.updateFolderSelection((MeasurementTreeNode) insertedNode);

                // Expanding first makes the new node visible before it is selected.
                ChannelSelectionHelper.expandTree(); // expand all nodes (if a new folder was created)
                ChannelSelectionHelper.selectNode(insertedNode); // highlight and select new expression
            }
        }
    }

    /**
     * implements the PropertyChangeListener interface
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
        if (evt != null)
        {
            // Only a new value whose text is "true" (case-insensitive) enables the action; any
            // other value disables it.
            setEnabled(Boolean.parseBoolean(evt.getNewValue().toString()));
        }
    }
}
