/*
 * Unless the value is "true" in any case, a ChannelLeafNode passes only when its Channel is
 * enabled; other nodes always pass.
 */
package com.dradara.esra.winst.dlg.channelselection.filter;

import com.dradara.esra.winst.dlg.channelselection.Channel;
import com.dradara.esra.winst.dlg.channelselection.ChannelLeafNode;

public class EnabledFilterElement
implements IFilterElement
{

    @Override
    public boolean isFilter(Object node, String filterValue)
    {
        boolean retVal = true;
        if (node instanceof ChannelLeafNode)
        {
            if (!Boolean.valueOf(filterValue))
            {
                retVal = ((Channel)((ChannelLeafNode)node).getUserObject()).isEnabled();
            }
        }
        return retVal;
    }

}
