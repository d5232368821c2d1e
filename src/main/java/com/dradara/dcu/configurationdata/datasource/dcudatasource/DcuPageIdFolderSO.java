/*
 * Selected-object node for one numbered page inside a graph or panel folder of a DCU data source.
 * It keeps the page type and page id given at construction and builds its label and path from
 * localized bundle strings. Like the other folder nodes, it offers no configuration data,
 * connections or managed channel.
 */
package com.dradara.dcu.configurationdata.datasource.dcudatasource;

import com.dradara.esra.service.framemeasurement.data.dcuv3.PageType;
import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.IConnectionDescriptor;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.util.KBResourceBundle;

import java.util.List;

public class DcuPageIdFolderSO extends DcuDataSourceSO {

    private int pageId;
    private PageType pageType;

    public DcuPageIdFolderSO(DcuDataSource projectDataSource, ChannelGroup chg, PageType pageType, int pageId) {
        super(chg, projectDataSource);
        this.pageId = pageId;
        this.pageType = pageType;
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
        return Type.PAGE_ID;
    }

    @Override
    public String[] getPath() {
        // Three elements: the data source name, the localized page-type label (the same key the
        // graph and panel folder nodes use for their names), then this page's label; pageType must
        // not be null here.
        return new String[]{getDataSource().getName(), KBResourceBundle.getBundle("com.dradara.dcu.handlers.configurationdatahandlers.dcudatasource.DcuDataSourceMLS").getString(pageType.toString()), getName()};
    }

    public String getName() {
        // The bundle formats the "PageId_i" entry with the page id as its argument.
        return KBResourceBundle.getBundle("com.dradara.dcu.handlers.configurationdatahandlers.dcudatasource.DcuDataSourceMLS").getString("PageId_i", pageId);
    }

    public int getPageId() {
        return pageId;
    }

    public PageType getPageType() {
        return pageType;
    }
}
