package com.dradara.esra.service;

import com.dradara.esra.comm.AbstractConnection;
import com.dradara.esra.comm.exception.CommunicationException;

/**
 * Interface definition of the AliveRequest - Service
 *
 */
public interface IAliveRequestService
{
  /**
   * Checks the board state of a specific node. The board state can be negative, when it is not given
   *
   * @param node Node to check
   * @param connection TCH Connection object to establish a communication
   * @return State of the board, when response is negative, the board is not existing
   * @throws CommunicationException Some kind of communication error occurred
   */
  public int readBoardState(short node, AbstractConnection connection) throws CommunicationException;

  /**
   * Check the state of all modules
   * 
   * @param boardStates array receiving the state of each node
   * @throws CommunicationException Some kind of communication error occurred
   */
  public void readBoardStates(int boardStates[], AbstractConnection connection) throws CommunicationException;

  /**
   * See startAllAlive for details. Uses the standard nodes from 0 to 30
   */
  public void startAllAlive(IAllAliveListener listener, AbstractConnection connection) throws CommunicationException;

  /**
   * Starts the All Alive procedure, which iterates through all possible Nodes. In order to stop it
   * before reaching the last node, the method stopAllAlive has to be used in another Thread.
   * 
   * @param preferredNodeNumbers Nodenumber which should be checked. When empty, all existing nodes will be searched
   */
  public void startAllAlive(IAllAliveListener listener, int[] preferredNodeNumbers, AbstractConnection connection) throws CommunicationException;

  /**
   * If an allAlive is running, this method will stop it, after the current node has been checked
   */
  public void stopAllAlive();
}
