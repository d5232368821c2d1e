/*
 * Turns raw Ethernet frames that carry batches of CAN entries into NetVarMessage objects and hands
 * them to the NetvarService. Each frame passed to receive(byte[]) is checked, then parsed entry by
 * entry into the shared processNVM buffer, with each device timestamp aligned to system time
 * through TimeSync. Messages are dispatched only after the whole frame parses and ends exactly at
 * its last byte. A truncated or over-long frame is only logged. stop() detaches the listener from
 * the Ethernet connection and marks it stopped for the measurement framework.
 */
package com.dradara.esra.service.framemeasurement.handler;

import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.CanID;
import com.dradara.esra.comm.ICANListener;
import com.dradara.esra.comm.NetVarMessage;
import com.dradara.esra.comm.ethernet.EthernetConnection;
import com.dradara.esra.comm.ethernet.TimeSync;
import com.dradara.esra.service.framemeasurement.properties.NetvarMeasurementServicePropertyHandler;
import com.dradara.esra.service.framemeasurement.service.NetvarService;
import com.dradara.measurement.service.IMeasurementChannel;
import com.dradara.measurement.service.TimeManager;
import com.dradara.measurement.service.handlers.IMeasurementHandler;
import com.dradara.util.LogViewTransmitter;
import com.dradara.util.NumberUtils;

import java.util.ArrayList;
import java.util.List;
import com.dradara.util.ILogView;

public class DirectCanListener implements ICANListener, IMeasurementHandler {

    protected NetvarService service;
    private AbstractTCHConnection connection;
    private List<CanID> canIDs = new ArrayList<>();
    private long lastUsedTimeStamp = -1;
    private Object dataLock = new Object();
    private IMeasurementChannel errorChannel;
    protected NetvarMeasurementServicePropertyHandler propertyHandler;
    private String connectionIdentifier;
    private boolean isRunning = true;
    private boolean isStopped = false;
    
    /**
     * Reused for every frame and cleared at the start of each parse, so entries left from a
     * previous frame are never dispatched.
     */
    private List<NetVarMessage> processNVM = new ArrayList<>();
    
    /**
     * One instance serves every frame of this listener, so whatever alignment state it keeps
     * carries over between frames.
     */
    private TimeSync timeSync = new TimeSync();
    
    public DirectCanListener(NetvarMeasurementServicePropertyHandler h_properties, NetvarService service, AbstractTCHConnection h_connection,
    		                 String h_connectionIdentifier) {
    	this.propertyHandler = h_properties;
        this.service = service;
        this.connection = h_connection;
        this.connectionIdentifier = h_connectionIdentifier;
        this.errorChannel = h_properties.getErrorChannel();
    }

    @Override
    public void receive(NetVarMessage h_message) {
        // not used for direct CAN measurement
    }

    @Override
    public void receive(byte[] h_data) {
    	// frame layout: header up to byte 15 (count of CAN entries), then per entry
    	// 4 bytes timestamp, 2 bytes CAN id (shifted by 4), 1 byte size, size bytes data
    	if(h_data.length>=16 && h_data[13] == 0x13 && h_data[14] == 0x42) {
    		// Reached only for frames of at least 16 bytes with the expected bytes at 13 and 14.
    		// Byte 15 is masked to unsigned, so the entry count is 0–255.
    		int numOfCanIDs = h_data[15] & 0xFF;
    		
    		int pos = 16;

    		processNVM.clear();

    		// Read once per frame, so every entry in the frame is aligned against the same
    		// reference time.
    		long systemTime = TimeManager.get().getSystemTime();

    		for(int i=0; i < numOfCanIDs; i++) {

    			// Each entry needs 7 fixed bytes (4 timestamp, 2 id, 1 size) before its payload.
    			// Clearing the buffer before the break makes the empty dispatch loop below send
    			// nothing from this frame.
    			if((pos + 4 + 2 + 1) > h_data.length) {
    				
    				//revert
    				processNVM.clear();

    				LogViewTransmitter.create().println(ILogView.DEVELOPER, "MEASUREMENT", "Wrong data length of direct CAN measurement over Ethernet, data: " 
    					     + NumberUtils.dumpByteArray(h_data));
    				break;
    			}

    			long ts = NumberUtils.bytesToLong(h_data, pos, 4, true);
    			ts = timeSync.syncTime(ts, systemTime);
    			pos+=4;
    			
    			int canIdData = NumberUtils.bytesToInt(h_data, pos, 2, true);
    			// The id is the upper bits of the 16-bit field, e.g. field 0x1230 gives id 0x123.
    			int canId = canIdData >> 4;

    			pos += 2;
    			
    			int nvSize = h_data[pos];
    			++pos;

    			// The payload must fit in the remaining bytes, otherwise the whole frame is
    			// dropped as above.
    			if((pos + nvSize) > h_data.length) {
    				
    				//revert
    				processNVM.clear();

    				LogViewTransmitter.create().println(ILogView.DEVELOPER, "MEASUREMENT", "Wrong data length of direct CAN measurement over Ethernet, data: " 
    		    		     + NumberUtils.dumpByteArray(h_data));
    				break;
    			}

    			// Each byte is widened to its unsigned value, e.g. 0xF0 becomes 240.
    			short bData[] = new short[nvSize];
    			for(int j=0; j < nvSize; j++) {
    				bData[j] = (short) (h_data[pos+j] & 0xFF);
    			}
    			NetVarMessage nvm = new NetVarMessage(ts, CanID.create(canId), bData, (short)nvSize);
    			processNVM.add(nvm);
    			
    			pos+=nvSize;    			
    		}

    		// Leftover bytes after the last entry mark the frame as malformed, and none of its
    		// messages are dispatched.
    		if(pos != h_data.length) {
    			LogViewTransmitter.create().println(ILogView.DEVELOPER, "MEASUREMENT", "Wrong data length (long than exepected) of direct CAN measurement over Ethernet, data: " 
		    		     + NumberUtils.dumpByteArray(h_data));
    		}
    		else {    			
	    		// Only ids known to the property handler are processed. The extended flag picks
	    		// which service method decodes the message.
	    		for(NetVarMessage nvm: processNVM) {
	    			if(propertyHandler.hasCanID(nvm.getCanID().intValue())) {
	    				if(propertyHandler.isExtended(nvm.getCanID().intValue())) {
				            service.processExtendedData(propertyHandler, nvm);
	    				}
	    				else {
	    					service.processData(propertyHandler, nvm);
				        }
	    			}
	    			else {
	    				LogViewTransmitter.create().println(ILogView.DEVELOPER, "MEASUREMENT", "Unexpected can id received in the data of direct CAN measurement over Ethernet, can ID: " 
			    		     + Long.toHexString(nvm.getCanID().intValue()));
	    			}
	    		}
    		}
    	}
    }

    /**
     * The connection is cast to EthernetConnection, so any other connection type raises a
     * ClassCastException here.
     */
    public void stop(int h_canId) {
        ((EthernetConnection) connection).setMeasurementListener(null);
        isStopped = true;
    }

    @Override
    public void processError(int h_errorCode) {
    }

    @Override
    public boolean isStopped() {
        return isStopped;
    }

}
