/*
 * Tab view contract that adds selection blocking and getPath, which turns a selected object into a
 * display path.
 */
package com.dradara.measurement.ui.mcp.tabs.properties;

import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.ui.mcp.tabs.ITabView;

public interface IPropertiesTabView extends ITabView {

	@Override
	void blockSelection();

	@Override
	void unblockSelection();

	@Override
	boolean isSelectionBlocked();

	String getPath(ISelectedObject iso);
}
