/*
 * Declares a command executed with a DSChangeContainer and a resource panel view.
 */
package com.dradara.measurement.handlers.configurationdatahandlers;

import com.dradara.measurement.ui.mcp.resourcepanel.IResourcePanelView;

public interface ISynchronizeCMD {
	public void execute(DSChangeContainer cc, IResourcePanelView resourcePanelView);
}
