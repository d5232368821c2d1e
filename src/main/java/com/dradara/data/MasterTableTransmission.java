/*
 * Describes a master-table transmission in one of two forms: relative, tied to a BSWConfig, or
 * absolute, between a source Board and a target Board. compareTo places every absolute entry
 * before every relative one.
 */
package com.dradara.data;

public class MasterTableTransmission implements Comparable {

  private BSWConfig bswConfig;
  private Board fromBoard;
  private Board toBoard;

  
  public MasterTableTransmission(Board from, Board to) {
    // In the absolute form bswConfig is left null, and isRelative tests exactly that.
    bswConfig = null;
    fromBoard = from;
    toBoard = to;
  }

  
  public MasterTableTransmission(BSWConfig bsw) {
    bswConfig = bsw;
    fromBoard = null;
    toBoard = null;
  }

  
  public boolean isRelative() {
    return bswConfig != null;
  }
  
  
  public BSWConfig getBSWConfig() {
    return bswConfig;
  }


  public Board getFromBoard() {
    return fromBoard;
  }


  public Board getToBoard() {
    return toBoard;
  }


  public void accept(Visitor v) {
    v.visitMasterTableTransmission(this);
  }


  public int compareTo(Object o) {
    if (!(o instanceof MasterTableTransmission))
      throw new ClassCastException("Cannot compare objects.");

    MasterTableTransmission mtt = (MasterTableTransmission)o;
    // Absolute entries compare by the key from*32+to. For example, node 2 to node 5 gives 69 and
    // node 3 to node 0 gives 96, so the first sorts earlier. The factor 32 keeps pairs distinct
    // while the target node number stays below 32. Two relative entries compare by base node
    // number instead.
    if (this.isRelative() && !mtt.isRelative())
      return 1;
    else if (!this.isRelative() && mtt.isRelative())
      return -1;
    else if (this.isRelative() && mtt.isRelative())
      return bswConfig.getBaseNodeNumber() - mtt.getBSWConfig().getBaseNodeNumber();
    else
      return fromBoard.getNodeNumber() * 32 + toBoard.getNodeNumber()
        - (mtt.getFromBoard().getNodeNumber() * 32 + mtt.getToBoard().getNodeNumber());
    
  }
  
}
