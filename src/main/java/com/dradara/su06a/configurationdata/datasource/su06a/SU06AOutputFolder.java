/*
 * Keeps the SU06A output channels in the order they were added, under the fixed key "#Outputs",
 * and looks up a localized display name for that key.
 */
package com.dradara.su06a.configurationdata.datasource.su06a;

import com.dradara.util.KBResourceBundle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SU06AOutputFolder implements Serializable{
	List<SU06AOutputChannel> channels = new ArrayList<SU06AOutputChannel>();
	
	private String name = "#Outputs";

	public String getName() {
		// The leading '#' is cut off, so the bundle is asked for "Outputs"; getKey still returns
		// the key with the '#'.
		return KBResourceBundle.getBundle("com.dradara.su06a.handlers.configurationdatahandlers.su06a.SU06ADataSourceMLS").getString(name.substring(1));
	}
	public String getKey() {
		return name;
	}

	public void addChannel(SU06AOutputChannel channel){
		channels.add(channel);
	}

	public List<SU06AOutputChannel> getChannels() {
		// Returns the folder's own list, so changes made through it change the folder.
		return channels;
	}
}
