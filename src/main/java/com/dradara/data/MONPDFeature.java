/*
 * Holds two settings on top of PDFeature: whether CAN is used and an integer sync mode code, which
 * getSyncModeStr turns back into its constant's name. accept shows this object to a Visitor and
 * then passes the same visitor to the inherited PDFeature part.
 */
package com.dradara.data;

public class MONPDFeature extends PDFeature {

  /**
   * Sync mode codes run from 0 to 6, but the constructor and setSyncMode store any int without
   * checking it against this range.
   */
  public static final int SLICE_10MS = 0;
  public static final int SLICE_20MS = 1;
  public static final int SLICE_50MS = 2;
  public static final int SLICE_100MS = 3;
  public static final int SLICE_200MS = 4;
  public static final int SLICE_500MS = 5;
  public static final int SLICE_USER = 6;

  private boolean useCAN;
  private int syncMode;

  /**
   * 
   * @param can
   * @param sync
   */
  public MONPDFeature(boolean can, int sync) {
    super();
    this.useCAN = can;
    this.syncMode = sync;
  }

  /**
   * 
   * @return
   * @uml.property name="useCAN"
   */
  public boolean getUseCAN() {
    return useCAN;
  }

  /**
   * 
   * @param can
   * @uml.property name="useCAN"
   */
  public void setUseCAN(boolean can) {
    this.useCAN = can;
  }

  /**
   * 
   * @return
   * @uml.property name="syncMode"
   */
  public int getSyncMode() {
    return syncMode;
  }

  public String getSyncModeStr() {
    switch (syncMode) {
      case SLICE_10MS:
        return "SLICE_10MS";
      case SLICE_20MS:
        return "SLICE_20MS";
      case SLICE_50MS:
        return "SLICE_50MS";
      case SLICE_100MS:
        return "SLICE_100MS";
      case SLICE_200MS:
        return "SLICE_200MS";
      case SLICE_500MS:
        return "SLICE_500MS";
      case SLICE_USER:
        return "SLICE_USER";
      // Any code outside 0..6 gives null, so callers that print the name must handle null.
      default: return null;
      
    }
  }
  
  /**
   * 
   * @param sync
   * @uml.property name="syncMode"
   */
  public void setSyncMode(int sync) {
    this.syncMode = sync;
  }

  public void accept(Visitor v) {
    // This subtype is visited first and the PDFeature part second, and swapping the two lines
    // reverses that order for the visitor.
    v.visitMONPDFeature(this);
    super.accept(v);
  }

}
