/*
 * Immutable, serializable pairing of a project with the channel type that the folder groups. The
 * SO classes read the folder's display name from that type when they build paths.
 */
package com.dradara.esra.configurationdata.datasource.projectdatasource;

import java.io.Serializable;

public class Folder implements Serializable {

	private final Project project;
	private final ProjectChannelType folderType;

	public Folder(Project project, ProjectChannelType folderType) {
		this.project = project;
		this.folderType = folderType;
	}

	public ProjectChannelType getFolderType() {
		return folderType;
	}

	public Project getProject() {
		return project;
	}

	@Override
	public String toString() {
		return "Folder{" + "project=" + project + ", folderType=" + folderType + '}';
	}

}
