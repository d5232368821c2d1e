/*
 * Formats a project channel as its name. When a channel pair is set and the folder-name path has
 * more than one entry, the first path entry is added in front.
 */
package com.dradara.esra.ui.mcp.syncwizard.ui;

import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectChannel;
import com.dradara.esra.ui.mcp.syncwizard.ui.data.ChannelPairData;

public class ChannelFormatter implements IDataFormatter<ProjectChannel>{

	private ChannelPairData cpd;
	private BoardInfoFormatter bif = new BoardInfoFormatter(); 
	
	public ChannelPairData getCpd() {
		return cpd;
	}

	public void setCpd(ChannelPairData cpd) {
		this.cpd = cpd;
	}

	@Override
	public String toString(ProjectChannel data) {
		String ret = data.getName();
		if(cpd!=null) {			
			String path[] = data.getPath(ProjectChannel.PATH_DETAIL.FOLDER_NAME);
			// For example, a path with the two entries A and B and the name Ch1 gives A.Ch1; a
			// path with one entry leaves just Ch1.
			if(path!=null && path.length>1) {
				ret = path[0] + "." + ret;
			}			
		
		}
		return ret;
	}

	
	
}
