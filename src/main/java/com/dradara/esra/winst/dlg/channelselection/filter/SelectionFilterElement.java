/*
 * At level 4 or 8 every leaf passes the enabled test; at other levels only leaves whose Channel is
 * enabled pass. When the value is "true", any node, folder or leaf, must also be a
 * DefaultCheckNode with a non-zero state.
 */
package com.dradara.esra.winst.dlg.channelselection.filter;

import com.dradara.esra.winst.dlg.channelselection.Channel;
import com.dradara.esra.winst.dlg.channelselection.ChannelLeafNode;
import com.dradara.util.ui.DefaultCheckNode;

public class SelectionFilterElement
implements IFilterElement
{

    private int level;

    public SelectionFilterElement(int level)
    {
        this.level = level;
    }

    @Override
    public boolean isFilter(Object node, String showSelectedOnly)
    {
        boolean retVal = true;
        if (node instanceof ChannelLeafNode)
        {
            retVal = level == 4
                    || level == 8
                    || ((Channel)((ChannelLeafNode)node).getUserObject()).isEnabled();
        }
        return retVal && (!Boolean.parseBoolean(showSelectedOnly)
                || (((DefaultCheckNode)node).getState() != 0));
    }
}
