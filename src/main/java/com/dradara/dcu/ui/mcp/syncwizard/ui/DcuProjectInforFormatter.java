/*
 * Turns project info into display text for the sync trees: the project name, or the localized
 * will-be-deleted text when the info or its descriptor is null.
 */
package com.dradara.dcu.ui.mcp.syncwizard.ui;

import com.dradara.dcu.configurationdata.sync.DcuProjectInfo;
import com.dradara.dcu.ui.mcp.syncwizard.DcuSyncConstants;
import com.dradara.util.KBResourceBundle;

public class DcuProjectInforFormatter implements IDcuDataFormatter<DcuProjectInfo> {

	@Override
	public String toString(DcuProjectInfo data) {

		return data == null || data.getProjectDescriptor() == null
				? KBResourceBundle.getBundle(
						"com/dradara/esra/ui/mcp/syncwizard/SyncResourceBundle")
						.getString(DcuSyncConstants.WILL_BE_DELETED)
				: data.getProjectDescriptor().getName();
	}

	@Override
	public String toDetailedString(DcuProjectInfo data) {

		// Appends the description after a dash when one is present, e.g. name Alpha with
		// description Test gives "Alpha - Test"; without a description only the name is shown.
		return data == null || data.getProjectDescriptor() == null
				? KBResourceBundle.getBundle(
						"com/dradara/esra/ui/mcp/syncwizard/SyncResourceBundle")
						.getString(DcuSyncConstants.WILL_BE_DELETED)
				: data.getProjectDescriptor().getName()
						+ (data.getProjectDescriptor().getDescription() != null
								? " - " + data.getProjectDescriptor().getDescription()
								: "");
	}
}
