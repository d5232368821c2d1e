/*
 * Toolbar group for stop actions. Its only behaviour is passing its own enabled state on to each
 * grouped action; triggering the group itself does nothing.
 */
package com.dradara.esra.winst.datalog.configchooser.actions;

import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;

/**
 * Groups stop actions and enables or disables them together.
 */
public class StopActionGroup extends GroupAction {

    /**
     * Creates new StopActionGroup object.
     * @param actionsArray actions.
     */
    public StopActionGroup(final AbstractAction[] actionsArray) {
        
        super(actionsArray);
        
        // Removes the group from its own actions collection, so the loop in setEnabled never calls
        // this group's setEnabled again.
        actions.remove(this);
        
        putValue(Action.SMALL_ICON, ResolutionHandler.resizeIcon(new ImageIcon(getClass().getResource(
                "/toolbarButtonGraphics/media/Stop16.gif"))));
        putValue(Action.NAME, KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Stop"));
        /*-
         * (non-JavaDoc) Localized strings:
         * Stop_data_logger
         */
        putValue(Action.SHORT_DESCRIPTION, KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Stop_data_logger"));
    }

    /* (non-Javadoc)
     * @see javax.swing.AbstractAction#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(final ActionEvent e) {

        // empty by design
    }
    
    /* (non-Javadoc)
     * @see javax.swing.Action#setEnabled(boolean)
     */
    @Override
    public void setEnabled(final boolean newValue) {
        
        // The group's own state is set first, then each grouped action gets the same value.
        super.setEnabled(newValue);
        
        for (javax.swing.AbstractAction action : actions) {
            
            // Enabling or disabling the group enables or disables every remaining grouped action,
            // with no per-action check.
            action.setEnabled(newValue);
        }
    }
}
