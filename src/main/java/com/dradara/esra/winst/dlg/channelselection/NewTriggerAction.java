package com.dradara.esra.winst.dlg.channelselection;

import com.dradara.brick.WinSTHelpService;
import com.dradara.esra.winst.dlg.expression.Expression;
import com.dradara.esra.winst.dlg.trigger.TriggerChannel;
import com.dradara.esra.winst.dlg.trigger.TriggerPropertiesPanel;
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
 * action that pops up a dialog to insert a new trigger - it will be inseres into the subtree
 * 
 * 
 */
public class NewTriggerAction extends AbstractAction implements SelectionFlag, PropertyChangeListener
{

    /**
     * default constructor - initializes the default values fot this action
     */
    public NewTriggerAction()
    {
        // Alt-R is both the mnemonic and the key named in the tooltip text.
        putValue(Action.NAME,
                KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("New_trigger"));
        putValue(
                Action.SMALL_ICON,
                ResolutionHandler.resizeIcon(new ImageIcon(getClass().getResource(
                        "/com/dradara/brick/graphics/toolbarButtons/EventMemory16_0.gif"))));
        putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_R));
        putValue(Action.SHORT_DESCRIPTION, KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle")
                .getString("New_trigger_Alt-R"));
    }

    /**
     * create a new trigger and insert it into the tree
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
        if (ChannelSelectionHelper.getPanel() == null)
        {
            return;
        }
        // refreshTreeModel at the end of the success path redraws the tree.

        Folder myNode = null; // get the node that contains all triggers

        // Requires a loaded configuration whose tree root is a Folder; otherwise this line throws.
        Folder root = (Folder) MeasurementTransmitter.getInstance().getConfiguration().getTreeModel().getRoot(); // get the tree root
        if (root != null) // search whether there is already a node for triggers
        {
            // The first ExpressionFolder child of the root becomes the insertion target. If none
            // exists, myNode stays null.
            for (int i = 0; i < root.getChildCount() && myNode == null; i++)
            {
                if (root.getChildAt(i) instanceof ExpressionFolder)
                    myNode = (ExpressionFolder) root.getChildAt(i);
            }
        }
        TriggerChannel channel = null; // new empty channel
        OkCancelDialog dlg = new OkCancelDialog(ChannelSelectionHelper.getPanel().getDialog());
        dlg.setTitle(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("New_trigger_channel"));
        // A null channel opens the properties panel with empty fields.
        TriggerPropertiesPanel panel = new TriggerPropertiesPanel(channel, dlg);
        WinSTHelpService.setHelpIDString(panel, "meacha_trigger");
        dlg.addPanel(panel);
        Expression trigger = null;
        String triggerName;
        if (panel.accepted) // activated OK button
        {
            // A trigger is created only when both an expression and a name were entered.
            if ((trigger = panel.getExpression()) != null && (triggerName = panel.getTriggerName()) != null) // valid trigger and name
            {
                channel = new TriggerChannel(triggerName, trigger); // create a trigger channel
                // The mode sets both edge flags: 1 gives (true, false), 3 gives (true, true), and
                // any other value, 2 included, gives (false, true).
                int selectedTransitions = panel.getStateChangeMode();
                if (selectedTransitions == 1)
                {
                    channel.setEdgeFlags(true, false);
                }
                else if (selectedTransitions == 3)
                {
                    channel.setEdgeFlags(true, true);
                }
                else
                {
                    channel.setEdgeFlags(false, true);
                }
                // insert trigger node into trigger folder
                TriggerChannelLeafNode cnode = new TriggerChannelLeafNode(channel);
                new TriggerChannelLeafNode(channel);
                try
                {
                    // A channel that already exists is not inserted into the tree again.
                    MeasurementTransmitter.getInstance().getConfiguration().getChannelAlias().addChannel(channel);
                }
                catch (ChannelExistsException ex)
                {
                    return;
                }
                String aliasName = panel.getAliasName();
                // An empty alias means no alias. Alias errors are ignored.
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
                DefaultMutableTreeNode insertedNode = MeasurementTransmitter.getInstance().getConfiguration()
                        .getTreeModel().insertNodeInto(cnode, myNode); // insert the new node

                // Links the channel back to its tree node. insertNodeInto must return a
                // ChannelLeafNode for this cast.
                channel.setContainer((ChannelLeafNode) insertedNode);
                ChannelSelectionHelper.getPanel().refreshTreeModel();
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
            // Only a new value whose text is "true" (case-insensitive) enables the action.
            setEnabled(Boolean.parseBoolean(evt.getNewValue().toString()));
        }
    }
}
