package com.dradara.esra.service.measurement.handler;

import com.dradara.esra.comm.TerminalMessage;
import com.dradara.esra.comm.ethernet.EthernetConnection;
import com.dradara.esra.comm.ethernet.TimeSync;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.comm.exception.ProtocolViolationException;
import com.dradara.esra.comm.exception.TimeoutException;
import com.dradara.esra.service.measurement.properties.ESRAMeasurmentServicePropertyHandler;
import com.dradara.esra.service.measurement.service.TCHMeasurementService;
import com.dradara.measurement.service.TimeManager;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.LogViewTransmitter;

import java.util.List;
import java.util.Vector;
import com.dradara.util.ILogView;

/**
 * Reads the data from the ICOM in intervals. The frequency from the reader 
 * depends on the sample time which was configured for the measurement. 
 */
public class EthernetMeasurementDataReader extends Thread implements IMeasurementHandler {
  /** The time synchronization. */
  private TimeSync timeSync = new TimeSync();
  /** Internal object for handling the waiting thread. */
  private Object dataLock = new Object();
  /** Running state of the reader. */
  private boolean isRunning = true;
  /** 
   * Initial sample rate. Indicates the waiting time in [ms] between the 
   * requests to the device.
   */
  private int sampleRate = 10;
  /** The node number from the device for which this reader processes the data. */
  private int nodeNumber;
  /** The ICOM connection. */
  private EthernetConnection connection;
  /** The measurement service. */
  private TCHMeasurementService measurementService;
  /** The data handler which processes the received data. */
  private EthernetMeasurementDataHandler dataHandler;
  /** The property handler. */
  private ESRAMeasurmentServicePropertyHandler emsph;
  /** Flag which signals the stop state of the reader. */
  private volatile boolean isStopped = false;
  /** 
   * List of all linked node numbers. While it is not empty the reader is only 
   * stopped by a forced stop request. 
   */
  private List<Integer> nodeNumbers = new Vector<Integer>();
  
  /**
   * Creates a new data reader for an ICOM. The initial waiting time between 
   * two requests is 10ms.
   * @param measurementService the measurement service which is responsible for 
   *     returning the configuration properties and passing the data to the 
   *     channel buffers. 
   * @param connection the ICOM connection
   * @param nodeNumber the node number of the device for which this reader 
   *     reads the data.
   * @param firstSampletime the system time at the first sample value.
   */
  public EthernetMeasurementDataReader(TCHMeasurementService measurementService, EthernetConnection connection, int nodeNumber, long firstSampletime) {
    // The thread name is fixed, so every reader instance shows up under the same name.
    super("EthernetMeasurementDataReader");
    this.nodeNumber = nodeNumber;
    this.connection = connection;
    this.measurementService = measurementService;
    dataHandler = new EthernetMeasurementDataHandler(measurementService, firstSampletime);
    emsph = measurementService.getPropertyHandler(nodeNumber);
  }
  
  /**
   * Reports stopped only when the polling loop has ended and the data handler also reports
   * stopped.
   */
  public boolean isStopped() {
    return isStopped && dataHandler.isStopped();
  }
  
  /**
   * Adds a new node to the list of linked devices e.g. keypads.
   * @param nodeNumber the node number.
   */
  public void addNodeNumer(int nodeNumber) {
    // Keeps each node number at most once, so a single remove call unlinks it fully.
    if(!nodeNumbers.contains(nodeNumber)) {
      nodeNumbers.add(new Integer(nodeNumber));
    }
  }
  
  /**
   * Removes a node from the list of linked devices e.g. keypads.
   * @param nodeNumber the node number.
   */
  public void removeNodeNumer(int nodeNumber) {
    // Boxing selects remove(Object); a plain int would remove by index instead.
    nodeNumbers.remove(new Integer(nodeNumber));
  }

  /**
   * Starts the data handler and polls the ICOM for measurement data until 
   * the reader is stopped. The request depends on whether IPS frames are 
   * measured.
   */
  public void run() {
    dataHandler.start();
    TerminalMessage request;
    TerminalMessage answer = null;
    long dataCounter = 0;
    long packetCounter = 0;
    boolean hasReceivedData = false;
    boolean isFirstAnswer = true;
    boolean isIPS = emsph.isIPS();
    // For IPS the status is in data[0]; otherwise data[0] holds the measurement type, which must
    // be 0, and the status is in data[1].
    int statusiIndex = 0;
    if(emsph.isIPS()) {
      short cmdID = 69;
      request = new TerminalMessage(connection.getNodeNumber(), (short)19, cmdID, new short[0]);
      // IPS polls at 66% of the sample time, truncated to int; for example, a sample time of 30
      // gives 19 ms.
      sampleRate = Math.max(1, (int)(measurementService.getPropertyHandler(nodeNumber).getSampleTime().getSampleTime() * 0.66));
      statusiIndex = 0;
    } else {
      short cmdID = 68;
      request = new TerminalMessage(connection.getNodeNumber(), (short)19, cmdID, new short[]{0});
      statusiIndex = 1;
    }
    while(isRunning) {
      synchronized(dataLock) {
        try {
          // The timed wait is the polling interval, and stopThread's notify ends it early. An
          // interrupt is ignored because the loop re-checks isRunning.
          dataLock.wait(sampleRate);
        }
        catch(InterruptedException e) {
        }
      }
      // Checked again after the wait, so no request is sent once a stop has been requested.
      if(isRunning) {
        try {
          answer = connection.sendTCHMessage(request, true, 100, null, false);
          // A missing answer is handled like any other communication error: the counters are reset
          // and polling continues.
          if(null == answer) {
            throw new TimeoutException();
          }
          int answerCmdID = answer.getCommandId();
          // The IPS mode is taken from each answer's command id, not from the configuration, and
          // it also controls rate adaptation and processing.
          isIPS = (answerCmdID == 69); 
          if(!isIPS && (answer.getData()[0] != 0)) {
            throw new ProtocolViolationException("Invalid measurement type: " + answer.getData()[0] + " (" + answer + ")");
          }
          // Status 2 falls through to 0 so its data is still processed. Status 1 ends the
          // measurement. Other values are ignored.
          switch(answer.getData()[statusiIndex]) {
            case 2:
              // don't report a buffer overflow flag at the first request
              if(!isFirstAnswer) {
                processError(2);
              }
              // the data of this packet is processed as well
            case 0:
              packetCounter++;
              dataCounter += answer.getData().length;
              // IPS operates at fixed sampling time
              if((packetCounter >= 5) && !isIPS) {
                if((dataCounter / packetCounter) < 100) {
                  sampleRate = Math.min(100, sampleRate + 5);
                }
                else {
                  sampleRate = Math.max(5, sampleRate - 5);
                }
                packetCounter = 0;
                dataCounter = 0;
              }
              processData(answer.getData(), isIPS);
              hasReceivedData = true;
              break;
            case 1:
              // An end status before any data has arrived is ignored, and polling goes on.
              if(isRunning && hasReceivedData) { // The END notification is sent after all data is measured.
                processError(1);
                isRunning = false;
              }
              break;
          }
          // Reached only when the answer was parsed without an exception.
          isFirstAnswer = false;
        }
        catch(ArrayIndexOutOfBoundsException ae) {
          packetCounter = 0;
          dataCounter = 0;
          LogViewTransmitter.create().println(ILogView.DEVELOPER, "MEASUREMENT", "Invalid measurement packet content: " + answer.toString());
        }
        catch(ProtocolViolationException pve) {
          packetCounter = 0;
          dataCounter = 0;
        }
        catch(CommunicationException ce) {
          packetCounter = 0;
          dataCounter = 0;
        }
      }
    }
    // Set only after the loop exits. isStopped() also waits for the data handler.
    isStopped = true;
  }
  
  /**
   * Forwards an error received from the device as a message to the data 
   * handler of the property handler.
   * @param error the error (1: measurement stopped by the device, 
   *     2: buffer overflow on the device).
   */
  public void processError(int error) {
    // Error codes other than 1 and 2 are ignored.
    switch(error) {
      case 1:
        measurementService.getPropertyHandler(nodeNumber).getDataHandler().forwardErrorMessage(
            KBResourceBundle.getBundle("com/dradara/esra/service/framemeasurement/MeasurementServiceResourceBundle").getString("Measurement_is_stopped_by_the_device"));
        break;
      case 2:
        measurementService.getPropertyHandler(nodeNumber).getDataHandler().forwardErrorMessage(
            KBResourceBundle.getBundle("com/dradara/esra/service/framemeasurement/MeasurementServiceResourceBundle").getString("Buffer_overflow_was_detected_on_the_device"));
        break;
    }
  }
  
  /**
   * Stores the data in the data handler.
   * @param data The data bundle.
   * @param ips <code>true</code> if IPS frames are processed.
   */
  private void processData(short[] data, boolean ips) {
    // Each packet is stamped with the system time at reception.
    dataHandler.addData(TimeManager.get().getSystemTime(), data, ips);
  }
  
  /**
   * Stops this thread and the data handler unless linked nodes are still 
   * registered.
   * @param force if set to <code>true</code> the thread is stopped even if 
   *     linked nodes are registered.
   * @return <code>true</code> if the reader was stopped, otherwise 
   *     <code>false</code>.
   */
  public boolean stopThread(boolean force) {
    boolean ret = false;
    // Without force, the stop is refused while linked nodes remain; the method returns false and
    // polling continues.
    if(force || nodeNumbers.isEmpty()) {
      // The flag is set under the lock before notify, so a waiting loop wakes and sees it
      // immediately.
      synchronized(dataLock) {
        isRunning = false;
        dataLock.notify();
      }
      dataHandler.stopThread();
      ret = true;
    }
    return ret;
  }
  
}// end of class EthernetMeasurementDataReader
