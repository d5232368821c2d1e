package com.dradara.dcu.configurationdata.datasource.dcudatasource;

import com.dradara.esra.service.framemeasurement.data.dcuv3.PageType;

import java.io.Serializable;

/**
 * A page of a DCU V3 unit: a panel or graph page with its id; the channels of the data source
 * name the page they are on by type and id.
 */
public class DcuV3Page implements Serializable {

    private final String name;
    private final PageType pageType;
    private final int pageID;

    public DcuV3Page(String name, PageType pageType, int pageID) {
        this.name = name;
        this.pageType = pageType;
        this.pageID = pageID;
    }

    public String getName() {
        return name;
    }

    public PageType getPageType() {
        return pageType;
    }

    public int getPageID() {
        return pageID;
    }

    @Override
    public String toString() {
        return name;
    }
}
