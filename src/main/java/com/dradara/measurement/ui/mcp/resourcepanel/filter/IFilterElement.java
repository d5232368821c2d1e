/*
 * Tests one tree node against one filter value; true means the node passes.
 */
package com.dradara.measurement.ui.mcp.resourcepanel.filter;

import java.io.Serializable;

public interface IFilterElement extends Serializable {
    
    public boolean isFilter(Object node, String filterValue);

}
