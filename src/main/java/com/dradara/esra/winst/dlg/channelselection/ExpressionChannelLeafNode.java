/*
 * Tree leaf for an expression channel that opens an expression editor dialog for it. bindContainer
 * chooses the mode: an editable expression gets a panel built with its flag set to true, and any
 * other falls through to attachToContainer, which builds the same titled dialog with the flag set
 * to false. For a non-editable expression the delete action is also removed from the inherited
 * action list.
 */
package com.dradara.esra.winst.dlg.channelselection;

import com.dradara.brick.WinSTHelpService;
import com.dradara.esra.winst.dlg.expression.ExpressionChannel;
import com.dradara.esra.winst.dlg.expression.ExpressionInputPanel;
import com.dradara.esra.winst.dlg.ui.OkCancelDialog;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.Container;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class ExpressionChannelLeafNode extends CustomChannelLeafNode {
    static final long serialVersionUID = 110;
  
    /**
     * Loaded and resized once for the class and shared by every node.
     */
    private static final ImageIcon icon =
    ResolutionHandler.resizeIcon(new ImageIcon(ExpressionChannelLeafNode.class.getResource("/com/dradara/brick/graphics/toolbarButtons/expr9x9.gif")));
    ExpressionChannel channel;

    //*******************************************************
    // Constructor
    //*******************************************************
    public ExpressionChannelLeafNode(Channel channel) {
        super(channel);
        // The cast throws ClassCastException for any channel that is not an ExpressionChannel, so
        // this node can only wrap expression channels.
        this.channel = (ExpressionChannel) channel;
    }

    @Override
    public void bindContainer(Container parent) {
        if (channel.isExpressionEditable()) {
            OkCancelDialog dialog = new OkCancelDialog(parent);
            dialog.setTitle(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Expression_channel_properties"));
            ExpressionInputPanel panel = new ExpressionInputPanel(channel, dialog, true);
            WinSTHelpService.setHelpIDString(panel, "meacha_expression");
            dialog.addPanel(panel);
        } else {
           attachToContainer(parent);
        }
    }


    @Override
    public ChannelLeafNode createNodeFor(Channel ch) {
        return new ExpressionChannelLeafNode(ch);
    }

    
    @Override
    public void attachToContainer(Container parent) {
        OkCancelDialog dialog = new OkCancelDialog(parent);
        dialog.setTitle(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Expression_channel_properties"));
        ExpressionInputPanel panel = new ExpressionInputPanel(channel, dialog, false);
        WinSTHelpService.setHelpIDString(panel, "meacha_expression");
        dialog.addPanel(panel);
    }
    

    @Override
    public Icon getIcon() {
        return icon;
    }


    // A non-editable expression cannot be deleted
    @Override
    public Class[] getActionClasses() {
     // Example: an inherited {SelectAction, DeleteAction, PropertiesAction} becomes {SelectAction,
     // PropertiesAction} for a non-editable expression; for editable expressions, and for null or
     // empty arrays, the array is returned unchanged.
     Class[] classes = super.getActionClasses();
        if (!channel.isExpressionEditable()) {
            if ((classes != null ) && (classes.length != 0 )) {
                    boolean found = false;
                    for (Class c : classes) {
                        if (c.equals (DeleteAction.class)) {
                            found = true;
                            break;
                        }
                    }
                    if (found) {
                        // The copy has room for exactly one removal, so the inherited array may
                        // list DeleteAction at most once.
                        Class[] newC = new Class[classes.length -1];
                        int i = 0;
                        for (Class c : classes) {
                            if (!c.equals (DeleteAction.class)) {
                                newC[i++] = c;
                            }
                        }
                        classes = newC;
                    }
                return classes;
            }
        }
        return classes;
     }

}
