/*
 * Groups the sorting-order actions under one entry that carries the A–Z sort icon and a localized
 * name and tooltip. The group itself does nothing when invoked: it has no primary action and an
 * empty actionPerformed, so only its member actions change the order.
 */
package com.dradara.esra.winst.dlg.channelselection;

import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

/**
 * Action group for the sorting order actions
 */
public class SortingOrderGroupAction extends GroupAction implements SelectionFlag{

    /**
     * Constructs a new GroupAction with the members of actionsArray
     */
    public SortingOrderGroupAction(AbstractAction[] actionsArray){

        super(actionsArray);
        putValue(SMALL_ICON, ResolutionHandler.resizeIcon(new ImageIcon(getClass().getResource("/com/dradara/brick/graphics/toolbarButtons/sort_AZ.gif"))));
        putValue(Action.NAME, KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Set_Sorting_Order"));
        putValue(Action.SHORT_DESCRIPTION, KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Set_Sorting_Order"));
    }
    
    @Override
    public AbstractAction getPrimaryAction(){return null;}

	@Override
	public void actionPerformed(ActionEvent e) {
		
	}
    
    

}
