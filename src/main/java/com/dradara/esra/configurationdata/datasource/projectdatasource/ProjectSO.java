/*
 * Represents a whole project selected in a channel group: it keeps the Project and uses the
 * project data source for its path and name. It has no managed channel, measurement configuration
 * or connections, and returns null for each.
 */
package com.dradara.esra.configurationdata.datasource.projectdatasource;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.IConnectionDescriptor;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;

import java.util.List;

public class ProjectSO extends ProjectDataSourceSO  {
	private final Project project;

	public ProjectSO(Project project, ProjectDataSource projectDataSource, ChannelGroup chg) {
		super(chg,projectDataSource);
		this.project = project;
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

	@Override
	public Type getType() {
		return Type.PROJECT;
	}

	public Project getProject() {
		return project;
	}

	@Override
	public String[] getPath() {
		// The path has a single element, the data source name, e.g. {"P1"}.
		return new String[]{dataSource.getName()};
	}

	@Override
	public String getName() {
		return dataSource.getName();
	}
}
