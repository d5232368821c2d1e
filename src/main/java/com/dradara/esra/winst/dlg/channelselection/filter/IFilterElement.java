package com.dradara.esra.winst.dlg.channelselection.filter;

import java.io.Serializable;

/**
 * These elements are held by the Serializable ChannelSelectionPanelFilter, hence Serializable.
 */
public interface IFilterElement
extends Serializable
{
    /**
     * Checks if the passed channel node is accepted by the filter
     * 
     * @param node the channel node
     * @param filterValue the value of the filter
     * @return true, if the channel node is acceptable
     */
    public boolean isFilter(Object node, String filterValue);
}
