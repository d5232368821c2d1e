/*
 * Callback that receives a StateChangedEvent through its single method, stateChanged.
 */
package com.dradara.util.ui;


public interface IStateChangeListener{

  public void stateChanged(StateChangedEvent e);
}
