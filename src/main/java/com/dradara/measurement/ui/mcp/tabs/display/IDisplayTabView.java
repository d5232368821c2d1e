package com.dradara.measurement.ui.mcp.tabs.display;

import com.dradara.measurement.ui.mcp.tabs.ITabView;

/**
 * The interface of the display tab view. 
 */
public interface IDisplayTabView extends ITabView {

    /**
     * Refreshes the view.
     */
    @Override
	public void refresh();
}
