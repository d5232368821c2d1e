/*
 * Holds the list of DCU V3 pages for a data source of type DCU_V3; the list starts empty.
 */
package com.dradara.dcu.configurationdata.datasource.dcudatasource;

import java.util.ArrayList;
import java.util.List;

public class DcuV3DataSource extends DcuDataSource {

    List<DcuV3Page> pages;

    public DcuV3DataSource(){
        super();
        // The type is assigned after super() returns, so it replaces whatever value the base
        // constructor left.
        type = DcuDataSource.TYPE.DCU_V3;
        pages = new ArrayList<>();
    }

    
    
    public List<DcuV3Page> getDcuV3Pages()
    {
        return pages;
    }
    
    public void setDcuV3Pages(List<DcuV3Page> pages)
    {
        // Replaces the list reference itself, so later calls to addDcuV3Page write into the
        // caller's list, which must then be mutable.
        this.pages = pages;
    }
    
    public void addDcuV3Page(DcuV3Page page)
    {
        pages.add(page);
    }
    
    
    
}
