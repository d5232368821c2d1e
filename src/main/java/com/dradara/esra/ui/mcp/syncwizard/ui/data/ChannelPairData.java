/*
 * Holds one channel pairing within a board pairing: the source channel, the target channel chosen
 * for it, a link back to the owning board pairing and the search-engine bundle used for it. The
 * pairing counts as set once a target channel is chosen or it is marked by hand.
 */
package com.dradara.esra.ui.mcp.syncwizard.ui.data;

import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectChannel;

public class ChannelPairData extends StatusData
{
  private BoardPairData                                 bpd;
  private ProjectChannel                              sourceDSChannel;
  private ProjectChannel                              targetDSChannel;
  private SyncSearchEngineDataContainer                 searchEngineContainer;
  
  public BoardPairData getBpd()
  {
    return bpd;
  }
  
  public void setBpd(BoardPairData bpd)
  {
    this.bpd = bpd;
  }
  
  public ProjectChannel getSourceDSChannel()
  {
    return sourceDSChannel;
  }
  
  public void setSourceDSChannel(ProjectChannel sourceDSChannel)
  {
    this.sourceDSChannel = sourceDSChannel;
  }
  
  public ProjectChannel getTargetDSChannel()
  {
    return targetDSChannel;
  }
  
  public void setTargetDSChannel(ProjectChannel targetDSChannel)
  {
    this.targetDSChannel = targetDSChannel;
  }
  
  public SyncSearchEngineDataContainer getSearchEngineContainer()
  {
    return searchEngineContainer;
  }
  
  /**
   * Replaces the whole bundle; the getter returns this same reference.
   */
  public void setSearchEngineContainer(SyncSearchEngineDataContainer searchEngine)
  {
    this.searchEngineContainer = searchEngine;
  }
  
  @Override
  public boolean isSet()
  {
    return targetDSChannel != null || isSetByHand();
  }
}
