package com.dradara.esra.ui.mcp.resourcepanel.projectdatasource;

import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectChannelSO;
import com.dradara.measurement.ui.mcp.resourcepanel.filter.IFilterElement;

public class ShowNonVisibleChannelFilterElement implements IFilterElement
{

	@Override
	public boolean isFilter(Object node, String filterValue)
	{
		// Nodes other than project channels always pass this filter.
		boolean retVal = true;

		// Boolean.valueOf treats null and any text other than "true" (in any case) as off, so
		// non-visible channels are then hidden.
		if (node instanceof ProjectChannelTreeNode && !Boolean.valueOf(filterValue))
		{
			// when option "Show not visible channels" is off, we do not allow filling panel view with non visible channels
			retVal = ((ProjectChannel) ((ProjectChannelSO) ((ProjectChannelTreeNode) node).getUserObject()).getManagedChannel().getChannel()).isVisible();
		}
		return retVal;
	}
}
