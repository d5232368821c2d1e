/*
 * Nodes of the given class pass only when the value parses as true, and are marked hidden when it
 * does not; nodes of any other class always pass.
 */
package com.dradara.esra.winst.dlg.channelselection.filter;

import com.dradara.util.ui.tree.KBDefaultMutableTreeNode;

public class DataSourceFilterElement
implements IFilterElement
{
    private Class type;

    public DataSourceFilterElement(Class type)
    {
        this.type = type;
    }

    @Override
    public boolean isFilter(Object node, String filterValue)
    {
        boolean retVal = true;
        boolean value = Boolean.parseBoolean(filterValue);
        if (type.isInstance(node))
        {
            retVal = value;
            ((KBDefaultMutableTreeNode)node).setHidden(!value);
        }
        return retVal;
    }

}
