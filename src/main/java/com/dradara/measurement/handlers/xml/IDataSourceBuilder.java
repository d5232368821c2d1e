package com.dradara.measurement.handlers.xml;

import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.handlers.FileManager;

/**
 * Generic data source builder interface to build / process all members of a data source
 * node
 */
public interface IDataSourceBuilder {

    /**
     * Builds a data source node in the basic measurement configuration file.
     *
     * @param builderHelper builder helper
     * @param dataSource data source to create
     * @param mcd measurement configuration data
     * @param projectFiles project files reference to get/calculate all paths
     * @return the node of the data source
     */
    public INode build(IBuilderHelper builderHelper, IDataSource dataSource, MeasurementConfigurationData mcd,
            FileManager projectFiles);

    /**
     * Processes a given node that constitutes the data source node
     *
     * @param dataSourceNode data source node
     * @param handler id helper
     * @param mcd measurement configuration data
     * @param projectFiles project files reference to get/calculate all paths
     */
    public void process(INode dataSourceNode, IBuilderHelper handler, MeasurementConfigurationData mcd,
            FileManager projectFiles);
}
