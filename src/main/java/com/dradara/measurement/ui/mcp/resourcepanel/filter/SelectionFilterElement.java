/*
 * Passes every node unless the value parses as true; then only nodes with a non-zero check state
 * pass.
 */
package com.dradara.measurement.ui.mcp.resourcepanel.filter;

import com.dradara.util.ui.DefaultCheckNode;

public class SelectionFilterElement implements IFilterElement {
    
    @Override
    public boolean isFilter(Object o, String showSelectedOnly) {
        return !Boolean.parseBoolean(showSelectedOnly) || ((DefaultCheckNode)o).getState() != 0;
    }
}
