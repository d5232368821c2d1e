/*
 * Picks the alive-request implementation from the device behind a connection and forwards each
 * call to it. A DcuV3Device gets AliveRequestDcuV3Service, an EsraSerialDevice of HCM connection
 * type gets AliveRequestBCLServiceHCM, and anything else gets AliveRequestBCLService. A
 * SerialConnection is first replaced by its current underlying connection, both for the choice and
 * for the forwarded call. Every forwarding method calls initService, which builds a fresh
 * delegate, so no delegate state carries over between calls. startAllAlive records its delegate in
 * a volatile field so that stopAllAlive from another thread reaches the instance that is walking
 * the nodes.
 */
package com.dradara.esra.service;

import com.dradara.comm.SerialConnection;
import com.dradara.esra.comm.AbstractConnection;
import com.dradara.esra.comm.IDevice;
import com.dradara.esra.comm.dcuv3.DcuV3Device;
import com.dradara.esra.comm.directcan.EsraSerialDevice;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.util.ILogView;
import com.dradara.util.LogViewTransmitter;

/**
 * Implementation of the AliveRequestService, which acts as Wrapper, knows the connected hardware
 * and redirects the service call to the actual AliveRequest service responsible for that hardware.
 *
 */
public class AliveRequestBCLServiceWrapper implements IAliveRequestService
{
  /**
   * Replaced on every call. stopAllAlive uses allAliveService instead.
   */
  IAliveRequestService currentService;
  /** The service that the latest startAllAlive call was sent to. */
  private volatile IAliveRequestService allAliveService;
  private ILogView log = LogViewTransmitter.create();

  public AliveRequestBCLServiceWrapper()
  {
  }

  public synchronized void initService(AbstractConnection connection)
  {
    // The detour through Object lets the compiler accept instanceof and the cast between
    // AbstractConnection and SerialConnection types.
    if ((Object) connection instanceof SerialConnection)
    {
      // The reassignment stays local to this method, so each caller unwraps the SerialConnection
      // again before forwarding.
      connection = ((SerialConnection) (Object) connection).getCurrentConnection();
    }
    IDevice device = connection.getDevice();
    // Checked in order: the DcuV3 test comes before the HCM test, and any other device falls
    // through to AliveRequestBCLService.
    if (device instanceof DcuV3Device)
    {
      currentService = new AliveRequestDcuV3Service();
    } else if(device instanceof EsraSerialDevice && ((EsraSerialDevice)device).getConnecitonType() == EsraSerialDevice.CONNECTION_TYPE.HCM)
    {
      currentService = new AliveRequestBCLServiceHCM();
    }
    else
    {
      currentService = new AliveRequestBCLService();
    }
  }
  @Override
  public int readBoardState(short node, AbstractConnection connection) throws CommunicationException
  {
    initService(connection);
    if ((Object) connection instanceof SerialConnection)
    {
      connection = ((SerialConnection) (Object) connection).getCurrentConnection();
    }
    return currentService.readBoardState(node, connection);
  }

  @Override
  public void readBoardStates(int[] boardStates, AbstractConnection connection) throws CommunicationException
  {
    initService(connection);
    if ((Object) connection instanceof SerialConnection)
    {
      connection = ((SerialConnection) (Object) connection).getCurrentConnection();
    }
    currentService.readBoardStates(boardStates, connection);
  }

  @Override
  public void startAllAlive(IAllAliveListener listener, AbstractConnection connection) throws CommunicationException
  {
    IAliveRequestService service;
    synchronized (this)
    {
      initService(connection);
      service = currentService;
    }
    // Published before the walk starts, so a concurrent stopAllAlive finds this delegate.
    // AliveRequestBCLService ignores a stop until its own startAllAlive has set its RUN state.
    allAliveService = service;
    if((Object) connection instanceof SerialConnection)
    {
      connection = ((SerialConnection) (Object) connection).getCurrentConnection();
    }
    service.startAllAlive(listener, connection);
  }

  @Override
  public void startAllAlive(IAllAliveListener listener, int[] preferredNodeNumbers, AbstractConnection connection) throws CommunicationException
  {
    IAliveRequestService service;
    synchronized (this)
    {
      initService(connection);
      service = currentService;
    }
    allAliveService = service;
    if((Object) connection instanceof SerialConnection)
    {
      connection = ((SerialConnection) (Object) connection).getCurrentConnection();
    }
    service.startAllAlive(listener, preferredNodeNumbers, connection);
  }

  /**
   * Does nothing before the first startAllAlive call. After that it stops the service used by the
   * latest startAllAlive call.
   */
  @Override
  public void stopAllAlive()
  {
    // A local copy ensures the null check and the call use the same reference, even if a new
    // startAllAlive replaces the field in between.
    IAliveRequestService service = allAliveService;
    if (service != null)
    {
      service.stopAllAlive();
    }
  }
}
