/*
 * Checkable action that sets one sorting order on the channel tree. actionPerformed sets the order
 * on the tree model's sorter, stops any cell edit, assigns the sorter back to the model and
 * refreshes the panel's tree model. getChecked reports whether the current sorter's order equals
 * this action's order.
 */
package com.dradara.esra.winst.dlg.channelselection;

import com.dradara.esra.winst.dlg.channelselection.sorter.ChannelSelectionPanelSorter;
import com.dradara.esra.winst.dlg.channelselection.sorter.SortingOrder;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.KBAbstractAction;

import java.awt.event.ActionEvent;

/**
 * Action class to set the sorting order on the tree of the ChannelSelectionPanel
 * 
 */
public class SetSortingOrderAction extends KBAbstractAction{

    SortingOrder order;

    public SetSortingOrderAction(SortingOrder order, String actionText){

        super(1, null, false, KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString(actionText));
        // The order this action applies and compares against in getChecked.
        this.order = order;
    }

    @Override
    public void actionPerformed(ActionEvent e){

        ChannelSelectionPanelSorter sorter = (ChannelSelectionPanelSorter) MeasurementTransmitter.getInstance().getConfiguration().getTreeModel().getSorter();
        sorter.setOrder(order);
        // Ends any open cell edit before the tree model is refreshed.
        ChannelSelectionHelper.getPanel().getTree().stopEditing();


        MeasurementTransmitter.getInstance().getConfiguration().getTreeModel().setSorter(sorter);
        ChannelSelectionHelper.getPanel().refreshTreeModel();

    }

    @Override
    public boolean getChecked(){

        // Returns false while there is no configuration, tree model or filter, so the menu can ask
        // before a configuration exists.
        if (MeasurementTransmitter.getInstance().getConfiguration() == null ||
             MeasurementTransmitter.getInstance().getConfiguration().getTreeModel() == null ||
             MeasurementTransmitter.getInstance().getConfiguration().getTreeModel().getFilter() == null)
            return false;
        else return ((ChannelSelectionPanelSorter) MeasurementTransmitter.getInstance().getConfiguration().getTreeModel().getSorter()).getOrder().equals(order);

    }

}
