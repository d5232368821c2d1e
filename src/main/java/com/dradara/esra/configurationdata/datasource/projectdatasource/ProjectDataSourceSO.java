/*
 * Base for the objects that represent a selected node in a project data source tree. It passes the
 * channel group and data source to DataSourceSelectedObject and adds getType, which tells the node
 * kind from the Type enum.
 */
package com.dradara.esra.configurationdata.datasource.projectdatasource;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.datasource.DataSourceSelectedObject;
import com.dradara.measurement.configurationdata.datasource.IDataSource;

public abstract class ProjectDataSourceSO extends DataSourceSelectedObject  {
    public enum Type {PROJECT,FOLDER,BOARD,PROJECT_CHANNEL,ERROR_CHANNELS,ERROR_CHANNEL,DBC,NV_FOLDER,DLG_TRIGGER_CHANNEL};

	public ProjectDataSourceSO(ChannelGroup chg ,IDataSource ds) {
		super(chg, ds);
	}

	public abstract Type getType();

}
