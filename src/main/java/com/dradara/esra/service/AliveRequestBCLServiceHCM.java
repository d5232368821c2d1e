/*
 * Alive service for an HCM connection, where only node 1 is probed. readBoardState sends the alive
 * request with the two-argument sendTCHMessage, without the BCL timeout arguments used elsewhere.
 * It keeps the same -1 / -2 result scheme and answers -1 for any other node without sending
 * anything. readBoardStates writes only index 1. Both startAllAlive variants report node 1 once
 * with the fixed name "HCM", ignore any node list and finish before returning, so stopAllAlive has
 * nothing to stop.
 */
package com.dradara.esra.service;

import com.dradara.esra.comm.AbstractConnection;
import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.TerminalMessage;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.comm.exception.TimeoutException;

/**
 * This AliveRequestService implementation is for the HCM.
 * 
 */
public class AliveRequestBCLServiceHCM implements IAliveRequestService
{

  private static final short HCM_NODE = 1;

  @Override
  public int readBoardState(short node, AbstractConnection aConnection) throws CommunicationException
  {
    AbstractTCHConnection connection = (AbstractTCHConnection) aConnection;
    int ret;
    if (node == HCM_NODE)
    {
      // Always addresses HCM_NODE, which equals node at this point.
      TerminalMessage terminalMessage = new TerminalMessage(HCM_NODE, (short) 0, (short) 4);
      TerminalMessage terminalMessageResponse;
      try
      {
        // A TimeoutException here is caught below and maps to -1; other CommunicationExceptions
        // propagate.
        terminalMessageResponse = connection.sendTCHMessage(terminalMessage, true);
        short tmRsp[] = terminalMessageResponse.getData();
        if (tmRsp == null)
        {
          ret = -1; //Board nicht da
        } else if (tmRsp.length > 0)
        {
          ret = tmRsp[0]; //Board Status zurückliefern
        } else
        {
          try
          {
            //Board Status nicht gleich da. 2. Versuch mit repeat request.
            terminalMessageResponse = connection.sendTCHMessage(new TerminalMessage(node, (short) 4, (short) 1), true);
            // The repeat request's reply is overwritten unused; only this second alive reply
            // decides the state.
            terminalMessageResponse = connection.sendTCHMessage(terminalMessage, true);
            tmRsp = terminalMessageResponse.getData();
            if ((tmRsp != null) && (tmRsp.length > 0))
            {
              ret = tmRsp[0]; //Board Status
            } else
            {
              ret = -2; // Board nicht da
            }
          } catch (CommunicationException e)
          {
            ret = -2;
          }
        }
      } catch (TimeoutException e)
      {
        ret = -1;
      }
    } else
    {
      // Nodes other than 1 are reported absent without any message traffic.
      ret = -1;
    }
    return ret;
  }

  @Override
  public void readBoardStates(int[] boardStates, AbstractConnection connection) throws CommunicationException
  {
    // Needs an array of at least two entries; all indices except 1 are left untouched.
    boardStates[HCM_NODE] = readBoardState(HCM_NODE, connection);
  }

  @Override
  public void startAllAlive(IAllAliveListener listener, AbstractConnection connection) throws CommunicationException
  {
    listener.nodeChecked(HCM_NODE, readBoardState(HCM_NODE, connection), "HCM");
  }

  @Override
  public void startAllAlive(IAllAliveListener listener, int[] preferredNodeNumbers, AbstractConnection connection) throws CommunicationException
  {
    // preferredNodeNumbers is ignored; only node 1 is ever checked.
    listener.nodeChecked(HCM_NODE, readBoardState(HCM_NODE, connection), "HCM");
  }

  @Override
  public void stopAllAlive()
  {
  }
}
