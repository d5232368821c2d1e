/*
 * Presents one Folder as a FOLDER node under the project data source. It holds no managed channel,
 * and its name is the folder name of the folder's channel type.
 */
package com.dradara.esra.configurationdata.datasource.projectdatasource;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.IConnectionDescriptor;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;

import java.util.List;

public class FolderSO extends ProjectDataSourceSO {

	private final Folder folder;

	public FolderSO(Folder folder, ProjectDataSource projectDataSource, ChannelGroup chg) {
		super(chg, projectDataSource);
		this.folder = folder;
	}

	public MeasurementConfigurationData getMeasurementConfigurationData() {
		return null;
	}

	public List<IConnectionDescriptor> getConnections() {
		return null;
	}

	@Override
	public ManagedChannel getManagedChannel() {
		return null;
	}


	/**
	 * The type of the ProjectDS sub-object.
	 *
	 * @return ProjectDataSourceSO type, here FOLDER
	 */
	@Override
	public Type getType() {
		return Type.FOLDER;
	}

	public Folder getFolder() {
		return folder;
	}

	@Override
	public String[] getPath() {
		// Returns two elements: the data source name, then the same folder name that getName
		// returns. For a data source named "P" this gives {"P", folder name}.
		return new String[] {dataSource.getName(), folder.getFolderType().getFolderName()};
	}
	
	@Override
	public String getName() {
		return folder.getFolderType().getFolderName();
	}
	
}
