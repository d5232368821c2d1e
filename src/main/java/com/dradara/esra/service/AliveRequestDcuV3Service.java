/*
 * Alive service for DCUv3 connections that sends no messages. A board counts as present, with
 * state 0, while the connection reports CONNECTION_ESTABLISHED, and -1 otherwise. readBoardStates
 * sets only index 0. The all-alive methods and stopAllAlive do nothing, so a listener passed to
 * them is never called.
 */
package com.dradara.esra.service;

import com.dradara.esra.comm.AbstractConnection;
import com.dradara.esra.comm.dcuv3.DcuV3Connection;
import com.dradara.esra.comm.exception.CommunicationException;

/**
 * Implementation of the AliveRequest BCL - Service
 * for DCUv3
 */
public class AliveRequestDcuV3Service implements IAliveRequestService
{

  public AliveRequestDcuV3Service()
  {
  }

  @Override
  public int readBoardState(short node, AbstractConnection aConnection) throws CommunicationException
  {
    // Throws ClassCastException unless the connection is a DcuV3Connection.
    DcuV3Connection connection = (DcuV3Connection) aConnection;

    // The node argument is not used, so every node gets the same answer from the connection state.
    if (connection.getConnectionState() == AbstractConnection.CONNECTION_STATE.CONNECTION_ESTABLISHED)
    {
      return 0;
    } else
    {
      return -1;
    }
  }

  @Override
  public void readBoardStates(int[] boardStates, AbstractConnection connection) throws CommunicationException
  {
    // Only index 0 is written; an empty array would throw ArrayIndexOutOfBoundsException.
    boardStates[0] = readBoardState((short) 0, connection);
  }

  @Override
  public void startAllAlive(IAllAliveListener listener, AbstractConnection connection) throws CommunicationException
  {
  }

  @Override
  public void startAllAlive(IAllAliveListener listener, int[] preferredNodeNumbers, AbstractConnection connection) throws CommunicationException
  {
  }

  @Override
  public void stopAllAlive()
  {
  }
}
