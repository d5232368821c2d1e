package com.dradara.esra.configurationdata.datasource.projectdatasource;

/**
 * Channel types of the project data source. Each type has its own folder in the resource tree;
 * the folder name without its leading '#' is the bundle key of the folder label. The weight
 * orders the folders in the tree.
 */
public enum ProjectChannelType {

	APPLICATION("#Application_channels", 1),
	EVENT("#Event_channels", 2),
	IO("#IO_channels", 3),
	SV("#SV_channels", 4),
	DLG_TRIGGER("#Dlg_Trigger_channels", 5);

	private final String folderName;
	private final int weight;

	private ProjectChannelType(String folderName, int weight) {
		this.folderName = folderName;
		this.weight = weight;
	}

	public String getFolderName() {
		return folderName;
	}

	public int getWeight() {
		return weight;
	}
}
