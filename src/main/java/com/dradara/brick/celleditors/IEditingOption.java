package com.dradara.brick.celleditors;

/**
 * Options of the editing.
 * 
 */
public interface IEditingOption {
  /**
   * Set the single click option.
   * @param autoEditing whether components shall make the single click editing.
   */
  public void setAutoEditing(boolean autoEditing);
  /**
   * Retrieve the current single click option
   * @return the current single click option
   */
  public boolean isAutoEditing();
  /**
   * Specify whether the observer shall enter the silent mode.
   * This means, that only the output shall be hidden, the processing
   * still takes place as usual.
   * @param silent whether the impl. shall enter the silent mode.
   */
  public void setSilent(boolean silent);
  
  /**
   * Retrieve the current status of the silent mode.
   * @return the current status of the silent mode.
   */
  public boolean isSilent();
  
}
