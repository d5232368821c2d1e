/*
 * Toggle that switches event names between their normal text and their description, starting
 * checked or unchecked from the stored setting. Each trigger stores the new state, tells the
 * broadcaster's description-name listeners to switch on or off, and then pushes the checked state
 * to its checkables so other toggles stay in step.
 */
package com.dradara.esra.winst.events.common;

import com.dradara.esra.winst.WinstServices;
import com.dradara.util.ui.KBAbstractAction;

import java.awt.event.ActionEvent;

import javax.swing.Action;

public class ChangeViewOfEventNameAction extends KBAbstractAction implements Checkable{

    public ChangeViewOfEventNameAction(int ActionType, String ActionCategory) {
        super(ActionType, ActionCategory, false, WinstServices.getResourceBundle().getString("ShowDescriptionAsName"));
        this.putValue(Action.SHORT_DESCRIPTION, WinstServices.getResourceBundle().getString("ShowDescriptionAsName"));
        setHelpIDString("ser_eventmemory");
        setChecked(DescriptionNameSettings.isShowDescriptionAsName());
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Stored first, so any listener that reads DescriptionNameSettings during the broadcast
        // already sees the new value.
        DescriptionNameSettings.setShowDescriptionAsName(getChecked());
        if(getChecked()){
            DescriptionNameBroadcaster.getInstance().enableDescriptionAsName();
        }else{
            DescriptionNameBroadcaster.getInstance().disableDescriptionAsName();
        }
        DescriptionNameBroadcaster.getInstance().setChecked(getChecked());
    }

}
