/*
 * Holds the folder that an error channel group lives in, and gives that group its fixed display
 * name.
 */
package com.dradara.esra.configurationdata.datasource.projectdatasource;

public class ErrorChannels {

	private Folder folder;

	public ErrorChannels(Folder folder) {
		this.folder = folder;
	}

	public Folder getFolder() {
		return folder;
	}

	public String getName() {
		return "#Error_channels";
	}
}
