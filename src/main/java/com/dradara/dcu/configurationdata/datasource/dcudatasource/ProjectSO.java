/*
 * Represents a whole project as a node under a channel group, with type PROJECT. Its path and name
 * come from the project data source, not from the Project object.
 */
package com.dradara.dcu.configurationdata.datasource.dcudatasource;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.IConnectionDescriptor;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;

import java.util.List;

public class ProjectSO extends DcuDataSourceSO {

    private final Project project;
    
    public ProjectSO(Project project, DcuDataSource projectDataSource, ChannelGroup chg) {
        super(chg, projectDataSource);
        this.project = project;
    }

    public MeasurementConfigurationData getMeasurementConfigurationData()
    {
        return null;
    }
    
    
    public List<IConnectionDescriptor> getConnections() {
        return null;
    }

    @Override
    public ManagedChannel getManagedChannel() {
        // A project node stands for no single channel, so this returns null.
        return null;
    }

    @Override
    public Type getType() {
        return Type.PROJECT;
    }

    public Project getProject()
    {
        return project;
    }
    
    @Override
    public String[] getPath() {
        // Gives a one-element path, e.g. {"P"} for data source "P". This matches the first element
        // that ErrorChannelsSO puts in its path for the same data source.
        return new String[]{dataSource.getName()};
    }

    public String getName() {
        return dataSource.getName();
    }

    
    
}
