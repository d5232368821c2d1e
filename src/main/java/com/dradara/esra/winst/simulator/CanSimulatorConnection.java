/*
 * Presents the simulator as a CAN connection. Connect, disconnect, state and timestamp queries,
 * TCH sends and CAN listener calls are handed to one SimulatorConnectionCore built over the
 * simulator file path. The class also implements SimulatorConnectionHooks and passes itself to
 * that core. That lets the core write the stored connection state and fire connection or
 * disconnection events through the inherited CANConnection members. The core is created in the
 * constructor right after super(device), so it exists before any delegated call can arrive.
 */
package com.dradara.esra.winst.simulator;

import com.dradara.esra.comm.AbstractConnection;
import com.dradara.esra.comm.CanID;
import com.dradara.esra.comm.ICANListener;
import com.dradara.esra.comm.ITCHListener;
import com.dradara.esra.comm.TerminalMessage;
import com.dradara.esra.comm.directcan.CANConnection;
import com.dradara.esra.comm.exception.CommunicationException;

/**
 * 
 * CAN connection backed by the simulator.
 * 
 */
public class CanSimulatorConnection extends CANConnection implements SimulatorConnectionHooks
{
   /**
    * Creates an instance of CanSimulatorConnection.
    * 
    * @param device the device.
    * @param filePath the file path.
    */
   public CanSimulatorConnection(CanSimulatorDevice device, String filePath)
   {
      super(device);
      // The core receives this object as its SimulatorConnectionHooks, which is how it reaches
      // setConnectionState and the two fire methods below.
      connection = new SimulatorConnectionCore(this, filePath);
   }

   /**
    * Package-visible delegate assigned once in the constructor; the send, listener, state and
    * timestamp methods all forward to it.
    */
   SimulatorConnectionCore connection;
   
   /**
    * Synchronized on this connection, so two threads calling connect run one after the other; the
    * work itself is done by the core.
    */
   public synchronized void connect() throws CommunicationException
   {
      connection.connect();
   }

   @Override
   public void disconnect()
   {
      connection.disconnect();
   }
   

   /**
    * {@inheritDoc}
    */
   public void disconnected(long timeToDisconnect)
   {
      // Forwards the disconnect time unchanged to the core.
      connection.disconnected(timeToDisconnect);
   }
   
   /**
    * The no-argument form passes no time; it calls the core's disconnect, exactly as disconnect()
    * above does.
    */
   public void disconnected()
   {
      connection.disconnect();
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public AbstractConnection.CONNECTION_STATE getConnectionState()
   {
      // The state is read from the core, not from the inherited connectionState field that
      // setConnectionState writes.
      return connection.getConnectionState();
   }
   
   /**
    * Gets the time of last received message. This is used
    * for detecting connection errors for some types of connection (RS232, CAN)
    * 
    * @return time stamp
    */
   @Override
   public long getLastReceivedMessageTS(){
      return connection.getLastReceivedMessageTS();
   }
   
   @Override
   public long getLastSentMessageTS(){
      return connection.getLastSentMessageTS();
   }

   /**
    * {@inheritDoc}
    */
   public TerminalMessage sendTriggerTCHMessage(TerminalMessage message, boolean acknoweledge)
         throws CommunicationException
   {
      // Trigger messages go through the core's own trigger path rather than one of the
      // sendTCHMessage overloads.
      return connection.sendTriggerTCHMessage(message, acknoweledge);
   }

   /**
    * {@inheritDoc}
    */
   public TerminalMessage sendTCHMessage(TerminalMessage message,
         int timeoutForFirstPacket, int timeoutForWholePacket,
         boolean acknoweledge, ITCHListener listener) throws CommunicationException
   {
      return connection.sendTCHMessage(message, timeoutForFirstPacket, timeoutForWholePacket, acknoweledge, listener);
   }
   
   /**
    * {@inheritDoc}
    */
   public TerminalMessage sendTCHMessage(TerminalMessage message, boolean acknoweledge, int timeout, ITCHListener listener)
         throws CommunicationException
   {
      return connection.sendTCHMessage(message, acknoweledge, timeout, listener);
   }

   /**
    * {@inheritDoc}
    */
   public TerminalMessage sendTCHMessage(TerminalMessage message,
         boolean acknoweledge, ITCHListener listener)
         throws CommunicationException
   {
      return connection.sendTCHMessage(message, acknoweledge, listener);
   }


   
   /**
    * {@inheritDoc}
    */
   public TerminalMessage sendTCHMessage(TerminalMessage message,
         TerminalMessage answer, boolean acknoweledge)
         throws CommunicationException
   {
      return connection.sendTCHMessage(message, answer, acknoweledge);
   }
   
   /**
    * {@inheritDoc}
    */
   public TerminalMessage sendTCHMessage(TerminalMessage message,
         boolean acknoweledge, boolean checkAnswer)
         throws CommunicationException
   {
      return connection.sendTCHMessage(message, acknoweledge, checkAnswer);
   }

   
   /**
    * {@inheritDoc}
    */
   public void addCANListener(CanID canId, int size, ICANListener listener)
         throws CommunicationException
   {
      connection.addCANListener(canId, size, listener);
   }

   /**
    * {@inheritDoc}
    */
   public void removeCANListener(CanID canId, ICANListener listener)
   {
      connection.removeCANListener(canId, listener);
   }

   /**
    * {@inheritDoc}
    */
   public TerminalMessage sendTCHMessage(TerminalMessage message,
         TerminalMessage expectedAnswer, int timeoutForFirstPacket,
         int timeoutForWholePacket, boolean acknoweledge, ITCHListener listener)
         throws CommunicationException
   {
      // The fullest overload: the expected answer, both timeouts, the acknowledge flag and the
      // listener are all forwarded as given.
      return connection.sendTCHMessage(message, expectedAnswer, timeoutForFirstPacket, timeoutForWholePacket, acknoweledge, listener);
   }

   @Override
   public void setConnectionState(AbstractConnection.CONNECTION_STATE newState)
   {
      // Hook for the core: writes the inherited connectionState field directly without firing any
      // event; telling listeners is left to the separate fire methods.
      this.connectionState = newState;
   }

   @Override
   public void fireConnectionState()
   {
      // Overridden so the inherited notification satisfies SimulatorConnectionHooks; it only calls
      // the CANConnection version.
      super.fireConnectionState();
   }

   @Override
   public void fireDisConnectionState()
   {
      super.fireDisConnectionState();
   }
}
