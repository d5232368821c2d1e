/*
 * Bundles a search engine, a selected object and a data source handler container passed in
 * together at construction; only the selected object can be replaced afterwards.
 */
package com.dradara.esra.ui.mcp.syncwizard.ui.data;

import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.configurationdata.datasource.DataSourceHandlerContainer;
import com.dradara.measurement.handlers.searchengine.SearchEngine;

public class SyncSearchEngineDataContainer
{
  private SearchEngine                           se;
  private ISelectedObject                        iso;
  private DataSourceHandlerContainer             dshc;
  public SyncSearchEngineDataContainer(SearchEngine se, ISelectedObject iso,
      DataSourceHandlerContainer dshc)
  {
    this.se = se;
    this.iso = iso;
    this.dshc = dshc;
  }
  
  public SearchEngine getSearchEngine()
  {
    return se;
  }
  
  public ISelectedObject getIso()
  {
    return iso;
  }
  
  public DataSourceHandlerContainer getDshc()
  {
    return dshc;
  }
  
  /**
   * Replaces only the selected object; the search engine and handler container stay as given to
   * the constructor.
   */
  public void setIso(ISelectedObject iso)
  {
    this.iso = iso;
  }
}
