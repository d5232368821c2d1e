/*
 * Probes boards over a TCH connection by sending an alive request TerminalMessage to a node and
 * taking the first data value of the reply as the board state. readBoardState checks one node and
 * retries with a repeat request when the first reply is empty. readBoardStates runs it over nodes
 * 0 to 30. startAllAlive walks a node list and reports each result to a listener, with mailbox
 * reading suspended on an EsraDevice while it runs. A volatile state flag lets stopAllAlive,
 * called from another thread, end the walk before the next node.
 */
package com.dradara.esra.service;

import com.dradara.esra.comm.AbstractConnection;
import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.EsraComm;
import com.dradara.esra.comm.IDevice;
import com.dradara.esra.comm.TerminalMessage;
import com.dradara.esra.comm.TimeOut;
import com.dradara.esra.comm.directcan.EsraDevice;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.comm.exception.ProtocolViolationException;
import com.dradara.esra.comm.exception.TimeoutException;

/**
 * Implementation of the AliveRequest BCL - Service
 */
public class AliveRequestBCLService implements IAliveRequestService
{
  private static final int SERVICE_STBY = 0;
  private static final int SERVICE_RUN = 1;
  private static final int SERVICE_STOP = 2;
  private volatile int m_startAllAliveState = SERVICE_STBY;

  @Override
  public int readBoardState(short node, AbstractConnection aConnection) throws CommunicationException
  {
    // Throws ClassCastException unless the connection is an AbstractTCHConnection.
    AbstractTCHConnection connection = (AbstractTCHConnection) aConnection;
    int ret;
    TerminalMessage terminalMessage = new TerminalMessage(node, (short) 0, (short) 4);
    TerminalMessage terminalMessageResponse;
    try
    {
      terminalMessageResponse = connection.sendTCHMessage(terminalMessage, TimeOut.BCL_TIMEOUT, 150, true, null);
      short tmRsp[] = terminalMessageResponse.getData();
      // A missing data array means -1. A zero-length array instead triggers the single retry in
      // the else branch.
      if (tmRsp == null)
      {
        ret = -1; //Board nicht da
      } else if (tmRsp.length > 0)
      {
        ret = tmRsp[0]; //Board Status zurückliefern
      } else
      {
        // The reply to the repeat request is overwritten unused; only the second alive reply
        // decides the state. A CommunicationException during the retry gives -2 instead of
        // propagating.
        try
        {
          //Board Status nicht gleich da. 2. Versuch mit repeat request.
          terminalMessageResponse = connection.sendTCHMessage(new TerminalMessage((short) 0, (short) 4, (short) 1), true);
          //nochmals alive request senden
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
      // A timeout on the first send counts as "board not there".
      ret = -1;
    }
    return ret;
  }

  @Override
  public void readBoardStates(int[] boardStates, AbstractConnection connection) throws CommunicationException
  {
    // Writes indices 0 to 30, so boardStates needs at least 31 entries. A CommunicationException
    // from any node propagates and leaves the later entries unchanged.
    for (short i = 0; i < 31; i++)
    {
      boardStates[i] = readBoardState(i, connection);
    }
  }

  @Override
  public void startAllAlive(IAllAliveListener listener, AbstractConnection aConnection) throws CommunicationException
  {
    // Delegates with the explicit list 0 to 30, the same list the overload falls back to for a
    // null or empty array.
    int nodes[] = new int[31];
    for (int i = 0; i < 31; i++)
    {
      nodes[i] = i;
    }
    startAllAlive(listener, nodes, aConnection);
  }

  @Override
  public void startAllAlive(IAllAliveListener listener, int[] preferredNodeNumbers, AbstractConnection aConnection) throws CommunicationException
  {
    AbstractTCHConnection connection = (AbstractTCHConnection) aConnection;
    // Setting RUN here also replaces any earlier STOP, so a stop requested before this line has no
    // effect on this walk.
    m_startAllAliveState = SERVICE_RUN;
    IDevice device = EsraComm.get().getDevice();
    // The finally block below resumes mailbox reading, which pairs with this suspend.
    if (device instanceof EsraDevice)
    {
      ((EsraDevice) device).suspendMailBoxReading(true);
    }
    int nodeNumbers[];
    if ((preferredNodeNumbers != null) && (preferredNodeNumbers.length > 0))
    {
      nodeNumbers = preferredNodeNumbers;
    } else
    {
      nodeNumbers = new int[31];
      for (int i = 0; i < 31; i++)
      {
        nodeNumbers[i] = i;
      }
    }
    try
    {
      // The state is re-read before each node, so stopAllAlive ends the walk once the node in
      // progress is reported.
      for (int i = 0; (i < nodeNumbers.length) && (m_startAllAliveState == SERVICE_RUN); i++)
      {
        try
        {
          TerminalMessage response = new TerminalMessage((short) nodeNumbers[i], (short) 0, (short) 4);
          response = connection.sendTCHMessage(response, TimeOut.BCL_TIMEOUT, 150, true, null);
          // The reply must echo service 0 and command 4 and carry at least one data value;
          // otherwise the node is reported as -2.
          if (!(response == null)
                  && (response.getServiceId() == 0)
                  && (response.getCommandId() == 4)
                  && (response.getData() != null) && (response.getData().length > 0))
          {
            String board = "";
            // For n data values, temp has n-2 bytes, and at most 5 are copied from index 1 on,
            // each short cut to its low byte. With n = 8, temp has 6 bytes, data[1..5] fill the
            // first five and the last stays 0. With n = 4, data[1] and data[2] fill both bytes.
            // The String uses the platform default charset.
            if (response.getData().length > 2)
            {
              byte[] temp = new byte[response.getData().length - 2];

              for (int j = 0; (j < temp.length) && (j < 5); j++)
              {
                temp[j] = (byte) response.getData()[j + 1];
              }
              board = new String(temp);
            }
            listener.nodeChecked(nodeNumbers[i], response.getData()[0], board);
          } else
          {
            listener.nodeChecked(nodeNumbers[i], -2, "");
          }
        } catch (TimeoutException e)
        {
          // Timeouts report -1 and protocol violations -2, and the walk continues. Any other
          // CommunicationException leaves the loop.
          listener.nodeChecked(nodeNumbers[i], -1, "");
        } catch (ProtocolViolationException e)
        {
          listener.nodeChecked(nodeNumbers[i], -2, "");
        }
      }
    } catch (CommunicationException e)
    {
      throw e;
    } finally
    {
        // Runs on normal completion, on a stop and on a propagating exception, so an EsraDevice
        // never stays suspended after this method returns.
        if (device instanceof EsraDevice)
        {
          ((EsraDevice) device).suspendMailBoxReading(false);
        }
    }
  }

  @Override
  public void stopAllAlive()
  {
    // Only a running walk is moved to STOP. Calling this while idle leaves the state unchanged.
    if (m_startAllAliveState == SERVICE_RUN)
    {
      m_startAllAliveState = SERVICE_STOP;
    }
  }
}
