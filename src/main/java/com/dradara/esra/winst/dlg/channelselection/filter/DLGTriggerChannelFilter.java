/*
 * Rejects every ChannelLeafNode whatever the filter value, and lets every other node pass.
 */
package com.dradara.esra.winst.dlg.channelselection.filter;

import com.dradara.esra.winst.dlg.channelselection.ChannelLeafNode;

public class DLGTriggerChannelFilter
implements IFilterElement
{
    @Override
    public boolean isFilter(Object node, String filterValue)
    {
        boolean ret = true;
        if (node instanceof ChannelLeafNode)
        {
            boolean retVal = false;
            ret = retVal;
        }
        return ret;
    }
}
