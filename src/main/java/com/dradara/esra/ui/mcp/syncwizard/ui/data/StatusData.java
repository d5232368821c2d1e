/*
 * Base for wizard pairing data: subclasses decide isSet, and a by-hand flag can mark an entry set.
 */
package com.dradara.esra.ui.mcp.syncwizard.ui.data;

public abstract class StatusData
{
  private boolean                                       setByHand        = false;
  
  public abstract boolean isSet();
  
  public boolean isSetByHand()
  {
    return setByHand;
  }
  
  public void setSetByHand(boolean setByHand)
  {
    this.setByHand = setByHand;
  }
}
