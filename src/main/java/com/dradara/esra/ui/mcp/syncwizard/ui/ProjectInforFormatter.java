/*
 * Formats a project entry as its descriptor name. When the entry or its descriptor is null, it
 * shows the localized will-be-deleted text instead.
 */
package com.dradara.esra.ui.mcp.syncwizard.ui;

import com.dradara.esra.configurationdata.sync.ProjectInfo;
import com.dradara.esra.ui.mcp.syncwizard.SyncConstants;
import com.dradara.util.KBResourceBundle;

public class ProjectInforFormatter implements IDataFormatter<ProjectInfo>
{
	@Override
	public String toString(ProjectInfo coll)
	{
		return coll == null || coll.getProjectDescriptor()==null ? KBResourceBundle.getBundle("com/dradara/esra/ui/mcp/syncwizard/SyncResourceBundle").getString(SyncConstants.WILL_BE_DELETED) : coll.getProjectDescriptor().getName();
	}

	@Override
	public String toDetailedString(ProjectInfo coll) {		
		// The detailed form adds " - " and the description when one exists. For example, name P1
		// with description Test gives "P1 - Test".
		return coll == null || coll.getProjectDescriptor()==null ? KBResourceBundle.getBundle("com/dradara/esra/ui/mcp/syncwizard/SyncResourceBundle").getString(SyncConstants.WILL_BE_DELETED) : coll.getProjectDescriptor().getName()
				+ (coll.getProjectDescriptor().getDescription()!=null?" - "+coll.getProjectDescriptor().getDescription():"");		
	}
}
