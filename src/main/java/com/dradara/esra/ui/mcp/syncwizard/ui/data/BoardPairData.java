/*
 * Holds one board pairing for the sync wizard: a source board, the target board chosen for it, the
 * candidate target boards, its channel pairings and a link back to the owning project pairing. The
 * pairing counts as set once a target board is chosen or it is marked by hand.
 */
package com.dradara.esra.ui.mcp.syncwizard.ui.data;

import com.dradara.esra.configurationdata.sync.BoardInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class BoardPairData extends StatusData
{
  private BoardInfo                                     sourceBoardInfo;
  private BoardInfo                                     targetBoardInfo;
  private List<ChannelPairData>                         cpdList = new ArrayList<ChannelPairData>();
  private ProjectPairData                               ppd;
  private List<BoardInfo>                               availableBoardInfo;
  
  public BoardInfo getSourceBoardInfo()
  {
    return sourceBoardInfo;
  }
  
  public void setSourceBoardInfo(BoardInfo sourceBoardInfo)
  {
    this.sourceBoardInfo = sourceBoardInfo;
  }
  
  public BoardInfo getTargetBoardInfo()
  {
    return targetBoardInfo;
  }
  
  public void setTargetBoardInfo(BoardInfo targetBoardInfo)
  {
    this.targetBoardInfo = targetBoardInfo;
  }
  
  public Collection<BoardInfo> getAvailableBoardInfo()
  {
    return availableBoardInfo;
  }
  
  public void setAvailableBoardInfo(List<BoardInfo> availableBoardInfo)
  {
    // A null list is stored as is; any other list is sorted in place, so the caller's own list is
    // reordered ascending by board node number, e.g. nodes 5, 2, 9 become 2, 5, 9.
    if (availableBoardInfo != null)
    {
      Collections.sort(availableBoardInfo, (BoardInfo o1, BoardInfo o2) -> {
        return new Integer(o1.getBoard().getNodeNumber()).compareTo(o2.getBoard().getNodeNumber());
      });
    }
    this.availableBoardInfo = availableBoardInfo;
  }
  
  public List<ChannelPairData> getChannelPairDataList()
  {
    return cpdList;
  }
  
  public void setChannelPairDataList(List<ChannelPairData> cpdList)
  {
    this.cpdList = cpdList;
  }
  
  public ProjectPairData getProjectPairData()
  {
    return ppd;
  }
  
  public void setProjectPairData(ProjectPairData ppd)
  {
    this.ppd = ppd;
  }
  
  @Override
  public boolean isSet()
  {
    return targetBoardInfo != null || isSetByHand();
  }
}
