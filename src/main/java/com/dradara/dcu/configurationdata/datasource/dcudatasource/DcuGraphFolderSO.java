/*
 * Selected-object node for the graph-page folder of a DCU data source. It offers no configuration
 * data, connections or managed channel. Its display name is looked up in a localized resource
 * bundle under the GRAPH page type's text, so the label follows the bundle's locale.
 */
package com.dradara.dcu.configurationdata.datasource.dcudatasource;

import com.dradara.esra.service.framemeasurement.data.dcuv3.PageType;
import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.IConnectionDescriptor;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.util.KBResourceBundle;

import java.util.List;

public class DcuGraphFolderSO extends DcuDataSourceSO {

    public DcuGraphFolderSO(DcuDataSource projectDataSource, ChannelGroup chg) {
        super(chg, projectDataSource);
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
        return Type.GRAPH_PAGE;
    }

    @Override
    public String[] getPath() {
        // Two elements: the data source name, then the localized label from getName().
        return new String[]{getDataSource().getName(), getName()};
    }

    public String getName() {
        return KBResourceBundle.getBundle("com.dradara.dcu.handlers.configurationdatahandlers.dcudatasource.DcuDataSourceMLS").getString(PageType.GRAPH.toString());
    }

}
