package com.dradara.esra.service;

/**
 * Interface defintion of the All Alive Listener, which offers th possibility to receive
 * information of the running all Alive procedure
 *
 */
public interface IAllAliveListener
{
  /**
   * This method is offers the current state of the node.
   * @param node node which is checked
   * @param state state of the node. When negative, the node does not exist, when zero, no diagnosis error is given
   */
  public void nodeChecked(int node, int state, String boardName);
}
