/*
 * Rebuilds sample groups from one device's CAN network variables, each carrying a sample index in
 * its first byte and up to seven data bytes. The constructor creates one queue per CAN ID. Once
 * every queue has a head, receive aligns the heads by index distance modulo 256 from the last
 * group, drops stale or duplicate messages, writes gaps to the error channel and hands complete
 * groups to the service. Queue and sequence state are only changed under the lock on the queue
 * map, which stop also holds.
 */
package com.dradara.esra.service.measurement.handler;

import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.CanID;
import com.dradara.esra.comm.ICANListener;
import com.dradara.esra.comm.NetVarMessage;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.service.measurement.TimeException;
import com.dradara.esra.service.measurement.TimeManager;
import com.dradara.esra.service.measurement.properties.ESRAMeasurmentServicePropertyHandler;
import com.dradara.esra.service.measurement.properties.IESRAMeasurementChannel;
import com.dradara.esra.service.measurement.properties.IMeasurementChannel;
import com.dradara.esra.service.measurement.service.TCHMeasurementService;
import com.dradara.measurement.data.BooleanData;
import com.dradara.util.KBResourceBundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class MeasurementCANNetvarListener implements ICANListener {

  protected TCHMeasurementService service;
  private AbstractTCHConnection connection;
  /**
   * One FIFO per CAN ID; its size is the number of heads that make up a group, and the map is the
   * lock for all receive state.
   */
  private HashMap<CanID, LinkedList<NetVarMessage>> canIDToDataQueue = new HashMap<CanID, LinkedList<NetVarMessage>>();
  /**
   * Same IDs in creation order, which fixes where each network variable's seven bytes land in the
   * assembled data.
   */
  private List<CanID> canIDs = new ArrayList<CanID>();
  /** The sample index of the last processed group, -1 before the first group. */
  private int lastDataIndex = -1;
  /** The system time when the last group was processed. */
  private long lastTS = 0;
  /** Set while a reported error was not yet cleared by valid data. */
  private boolean lastError = false;
  /** The time stamp used for the last transmitted data packet. */
  private long lastUsedTimeStamp = -1;
  /** The error channel to report delayed or broken signals. */
  private IMeasurementChannel errorChannel;
  /** The configuration properties */
  protected ESRAMeasurmentServicePropertyHandler propertyHandler;
  /** The original data time stamp of the last integrated group. */
  private long lastDataTime = 0;
  
  public MeasurementCANNetvarListener(ESRAMeasurmentServicePropertyHandler propertyHandler, TCHMeasurementService service, AbstractTCHConnection connection) {
    this.propertyHandler = propertyHandler;
    this.service = service;
    this.connection = connection;
    int length = 0;
    for(IESRAMeasurementChannel ch:propertyHandler.getChannels()) {
      length += ch.getServiceDataType().getSize();
    }
    // Seven data bytes per network variable, so the byte total is rounded up to sevens: 15 bytes
    // give 1 + 14/7 = 3, and 0 bytes still give 1 because integer division truncates toward zero.
    int numberOfNetvars = 1 + ((length - 1) / 7);
    for(int i = 0; i < numberOfNetvars; i++) {
      try {
        CanID canID = CanID.create(propertyHandler.getNodeNumber(), 1, 27 + i);
        synchronized(canIDToDataQueue) {
          canIDToDataQueue.put(canID, new LinkedList<NetVarMessage>());
        }
        canIDs.add(canID);
        connection.addCANListener(canID, 8, this);
      }
      catch(CommunicationException e) {
        // The loop continues with the next ID; this ID's queue and list entry were already added
        // before the call.
        propertyHandler.getDataHandler().forwardErrorMessage(e.toString());
      }
    }
    errorChannel = propertyHandler.getErrorChannel();
  }
  
  public ESRAMeasurmentServicePropertyHandler getPropertyHandler() {
    return propertyHandler;
  }
  
  public void stop() {
    stop(false);
  }
  
  /**
   * Unregisters every queued CAN ID; when stopping because of an error after a time stamp was
   * sent, it writes a set error flag one sample time after that stamp.
   */
  public void stop(boolean stopedBecauseOfError) {
    synchronized(canIDToDataQueue) {
      Iterator<CanID> keys = canIDToDataQueue.keySet().iterator();
      while(keys.hasNext()) {
        connection.removeCANListener(keys.next(), this);
      }
      if(stopedBecauseOfError && lastUsedTimeStamp > 0) {
        forwardTimeStampJumpError(new BooleanData(true, lastUsedTimeStamp + propertyHandler.getSampleTime().getSampleTime()));
      }
    }
  }
  
  public void receive(NetVarMessage message) {
    try {
      NetVarMessage netVar = message;
      synchronized(canIDToDataQueue) {
        LinkedList<NetVarMessage> dDataQueue = canIDToDataQueue.get(netVar.getCanID());
        if(null == dDataQueue) {
          return;
        }
        dDataQueue.add(netVar);
        // A group is only judged once every queue holds at least one message; until then the
        // message just waits.
        boolean hasElement = true;
        Iterator<LinkedList<NetVarMessage>> queues = canIDToDataQueue.values().iterator();
        while(queues.hasNext()) {
          if(queues.next().isEmpty()) {
            hasElement = false;
            break;
          }
        }
        if(!hasElement) {
          return;
        }
        int minValue = 256;
        long minValueTS = Long.MAX_VALUE;
        int requiredNetVars = canIDToDataQueue.size();
        int minCount = 0;
        // Finds the head closest after the last index modulo 256, how many heads share it and
        // their earliest time stamp: with lastDataIndex 254 and heads 255 and 1 the distances are
        // 1 and 3, so minValue is 255 and minCount is 1.
        int minDiff = 256;
        NetVarMessage oldestNetVar = null;
        queues = canIDToDataQueue.values().iterator();
        while(queues.hasNext()) {
          dDataQueue = queues.next();
          NetVarMessage nv = dDataQueue.get(0);
          int value = nv.getData()[0];
          int diff = value;
          if((null == oldestNetVar) || (nv.getTimeStamp() < oldestNetVar.getTimeStamp())) {
            oldestNetVar = nv;
          }
          // Before the first group the raw index is the distance, so the smallest index wins.
          if(lastDataIndex != -1) {
            diff = (256 + value - lastDataIndex) % 256;
          }
          if(diff < minDiff) {
            minValue = value;
            minValueTS = nv.getTimeStamp();
            minDiff = diff;
            minCount = 1;
          }
          else if(diff == minDiff) {
            minCount++;
            minValueTS = Math.min(minValueTS, nv.getTimeStamp());
          }
        }
        // When the heads disagree, a queue whose second message lies closer after the last index
        // than its first drops the first one, and the call returns to wait for more messages.
        if(minCount != requiredNetVars) {
          boolean foundDummyData = false;
          queues = canIDToDataQueue.values().iterator();
          while(queues.hasNext()) {
            dDataQueue = queues.next();
            if(dDataQueue.size() >= 2) {
              NetVarMessage nv = dDataQueue.get(0);
              long diff0 = (256 + nv.getData()[0] - lastDataIndex) % 256;
              long diff1 = (256 + dDataQueue.get(1).getData()[0] - lastDataIndex) % 256;
              if(diff1 < diff0) {
                // there is dummy data in here
                foundDummyData = true;
                dDataQueue.removeFirst();
              }
            }
          }
          if(foundDummyData) {
            return;
          }
        }
        long timeStamp = 0;
        int skip;
        // skip is the forward index distance with wrap at 256: last 250 and minValue 3 give 256 +
        // 3 - 250 = 9; 1 means the next sample, 0 a repeated index.
        if(lastDataIndex < 0) {
          skip = 0;
        }
        else if(lastDataIndex <= minValue) {
          skip = minValue - lastDataIndex;
        }
        else {
          skip = 256 + minValue - lastDataIndex;
        }
        // The window counts 180 sample times against the current system time, so after a long
        // pause a large jump is processed and reported instead.
        if((skip > 200) && (lastTS + (180 * propertyHandler.getSampleTime().getSampleTime()) > TimeManager.get().getSystemTime())) {
          // drop the group without processing if more than 200 samples are 
          // missing and the last group was processed recently
          lastDataIndex = minValue;
          queues = canIDToDataQueue.values().iterator();
          while(queues.hasNext()) {
            dDataQueue = queues.next();
            if(!dDataQueue.isEmpty()) {
              int value = dDataQueue.get(0).getData()[0];
              if(value == minValue) {
                dDataQueue.removeFirst();
              }
            }
          }
          lastTS = TimeManager.get().getSystemTime();
          return;
        }

        try {
          // A TimeException here skips reporting and data and only marks the error, but the heads
          // are still consumed below.
          timeStamp = TimeManager.get().getTime(propertyHandler, minValueTS);
          if(((skip != 1) && (skip != 0)) || (minCount != requiredNetVars)) {
            if(!lastError || ((minValue % 4) == 0)) { // while an error is pending it is repeated only at multiples of 4
              // The error is placed at most one sample time after the last used stamp: last 1000,
              // sample time 10 and timeStamp 1050 give 1010, and the last used stamp then becomes
              // 1050.
              long errorTime = Math.min(timeStamp, lastUsedTimeStamp == -1 ? timeStamp : lastUsedTimeStamp + propertyHandler.getSampleTime().getSampleTime());
              forwardTimeStampJumpError(new BooleanData(true, errorTime));
              lastUsedTimeStamp = Math.max(timeStamp, errorTime);
              lastError = true;
              lastDataTime = minValueTS;
            }
          }
          // Data is only assembled when every head carries the same index; misaligned groups only
          // produce the error above.
          if(minCount == requiredNetVars) {
            if(((skip == 1) || (skip == 0)) && (lastUsedTimeStamp > 0) && (minValueTS - lastDataTime > (2 * propertyHandler.getSampleTime().getSampleTime()))) {
              // consecutive sample index, but the data time advanced by more 
              // than two sample times since the last integrated group
              long errorTime = Math.min(timeStamp, lastUsedTimeStamp + propertyHandler.getSampleTime().getSampleTime());
              forwardTimeStampJumpError(new BooleanData(true, errorTime));
              forwardTimeStampJumpError(new BooleanData(false, timeStamp));
              lastUsedTimeStamp = Math.max(timeStamp, errorTime);
              lastError = false;
              lastDataTime = minValueTS;
            }
            else if(((minValue % 4) == 0) || lastError) { // the cleared error state is written only at multiples of 4 or after an error
              writeDataToSystemChannel(new BooleanData(false, timeStamp));
              lastUsedTimeStamp = timeStamp;
              lastError = false;
              lastDataTime = minValueTS;
            }
            // don't hand back data twice
            if((skip != 0) || (lastDataIndex == -1)) {
              // Bytes 1 to 7 of each head go to slot 7 * position + (k - 1), so n network
              // variables fill the first 7 * n of the 8 * n entries and the rest stay zero.
              short[] data = new short[8 * requiredNetVars];
              // the first value of each netvar is the sample index and is skipped
              boolean success = true;
              int counter = 0;

              Iterator<CanID> keys = canIDs.iterator();
              while(keys.hasNext()) {
                CanID canId = keys.next();
                dDataQueue = canIDToDataQueue.get(canId);
                if(dDataQueue.isEmpty()) {
                  success = false;
                  break;
                }
                short[] dataFromNetVars = dDataQueue.get(0).getData();
                for(int k = 1; k < dataFromNetVars.length; k++) {
                  if(k >= 8) {
                    break;
                  }
                  data[(7 * counter) + (k - 1)] = dataFromNetVars[k];
                }
                counter++;
              }
              if(success) {
                service.processData(propertyHandler, timeStamp, minValue, data);
                lastUsedTimeStamp = timeStamp;
              }
              lastDataTime = minValueTS;
            }
          }
        }
        catch(TimeException e) {
          if(!lastError) {
            lastError = true;
          }
        }
        // Only heads holding the group's index are removed, so heads already ahead wait for the
        // next round.
        lastDataIndex = minValue;
        queues = canIDToDataQueue.values().iterator();
        while(queues.hasNext()) {
          dDataQueue = queues.next();
          if(!dDataQueue.isEmpty()) {
            int value = dDataQueue.get(0).getData()[0];
            if(value == minValue) {
              dDataQueue.removeFirst();
            }
          }
        }
        lastTS = TimeManager.get().getSystemTime();
      }
    }
    catch(ClassCastException e) {
      // The exception ends processing for this call; the received message stays queued.
      e.printStackTrace();
    }
  }
  
  /**
   * Code 1 forwards the device-stop message and code 2 the buffer-overflow message; other codes
   * are ignored.
   */
  public void processError(int error) {
    switch(error) {
      case 1:
        propertyHandler.getDataHandler().forwardErrorMessage(
            KBResourceBundle.getBundle("com/dradara/esra/service/framemeasurement/MeasurementServiceResourceBundle").getString("Measurement_is_stopped_by_the_device"));
        break;
      case 2:
        propertyHandler.getDataHandler().forwardErrorMessage(
            KBResourceBundle.getBundle("com/dradara/esra/service/framemeasurement/MeasurementServiceResourceBundle").getString("Buffer_overflow_was_detected_on_the_device"));
        break;
    }
  }
  
  protected void forwardTimeStampJumpError(BooleanData d) {
    writeDataToSystemChannel(d);
  }

  protected void writeDataToSystemChannel(BooleanData d) {
    // Without an error channel the flag is dropped.
    if(null != errorChannel) {
      service.writeErrorChannel(propertyHandler, errorChannel, d);
    }
  }
  
}// end of class MeasurementCANNetvarListener
