/*
 * Holds the project-level pairing of the sync wizard: source and target project, the candidate
 * target projects, and the board pairings grouped by channel type. It counts as set once a target
 * project is chosen or it is marked by hand.
 */
package com.dradara.esra.ui.mcp.syncwizard.ui.data;

import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectChannelType;
import com.dradara.esra.configurationdata.sync.ProjectInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProjectPairData extends StatusData
{
  private ProjectInfo                                sourceProjectInfo;
  private ProjectInfo                                targetProjectInfo;
  private Map<ProjectChannelType, List<BoardPairData>> boardPairMap    = new HashMap<ProjectChannelType, List<BoardPairData>>();
  private List<ProjectInfo>                          availableProjectInfo;
  
  /**
   * Pre-fills the map with an empty list for each of the SV, APPLICATION, IO and EVENT channel
   * types, so callers can add board pairings under these keys without null checks.
   */
  public ProjectPairData()
  {
    boardPairMap.put(ProjectChannelType.SV, new ArrayList<BoardPairData>());
    boardPairMap.put(ProjectChannelType.APPLICATION, new ArrayList<BoardPairData>());
    boardPairMap.put(ProjectChannelType.IO, new ArrayList<BoardPairData>());
    boardPairMap.put(ProjectChannelType.EVENT, new ArrayList<BoardPairData>());
  }
  
  public ProjectInfo getSourceProjectInfo()
  {
    return sourceProjectInfo;
  }
  
  public void setSourceProjectInfo(ProjectInfo sourceProjectInfo)
  {
    this.sourceProjectInfo = sourceProjectInfo;
  }
  
  public ProjectInfo getTargetProjectInfo()
  {
    return targetProjectInfo;
  }
  
  public void setTargetProjectInfo(ProjectInfo targetProjectInfo)
  {
    this.targetProjectInfo = targetProjectInfo;
  }
  
  public List<ProjectInfo> getAvailableProjectInfo()
  {
    return availableProjectInfo;
  }
  
  public void setAvailableProjectInfo(List<ProjectInfo> availableProjectInfo)
  {
    this.availableProjectInfo = availableProjectInfo;
  }
  
  public Map<ProjectChannelType, List<BoardPairData>> getBoardPairMap()
  {
    return boardPairMap;
  }
  
  /**
   * Replaces the whole map, including the pre-filled lists; if the new map lacks one of those
   * keys, get returns null for it.
   */
  public void setBoardPairMap(Map<ProjectChannelType, List<BoardPairData>> boardPairMap)
  {
    this.boardPairMap = boardPairMap;
  }
  
  @Override
  public boolean isSet()
  {
    return targetProjectInfo != null || isSetByHand();
  }
}
