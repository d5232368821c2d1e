/*
 * Lazily creates one shared instance whose channel list is always a new empty Vector. Its static
 * factory returns a TriggerDataSource only when a trigger is given and a project is open, and null
 * otherwise.
 */
package com.dradara.esra.winst.dlg.channelselection;

import com.dradara.data.Trigger;
import com.dradara.esra.winst.WinstServices;
import com.dradara.project.ProjectProperties;

import java.util.Vector;

public class TriggerDataSourceProvider implements ChannelListSource {
	static final long serialVersionUID = 110L;
	
	private static TriggerDataSourceProvider instance;
	
	public static TriggerDataSourceProvider getInstance() {
		if (instance == null)
			instance = new TriggerDataSourceProvider();
		
		return instance;
	}
	
	public static TriggerDataSource createDataSource(Trigger trigger) {
		if (trigger == null || WinstServices.getProject() == null || WinstServices.getProject() == ProjectProperties.OPENED_PROJECT_NOT_AVAILABLE)
			return null;
		 return new TriggerDataSource(trigger);
	}
	
	@Override
	public Vector getChannelList() {
		return new Vector();
	}
}
