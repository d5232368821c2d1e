package com.dradara.esra.service.standarddlg;

import com.dradara.esra.comm.TerminalMessage;
import com.dradara.esra.comm.exception.ProtocolViolationException;
import com.dradara.esra.service.standarddlg.exception.StandardDLGServiceException;

import java.io.Serializable;

/**
 * This class contains the trigger battery information.
 */
public class BatteryInformation implements Serializable {

    private boolean batteryCheckSupported;
    private double voltage=0;
    private int percent=0;	
	   
    /**
     * Parses the battery status reply. A nonzero byte 0 means the board rejects the command, and
     * this is checked before the length.
     */
    public BatteryInformation(final TerminalMessage tm) throws StandardDLGServiceException, ProtocolViolationException {
        final short[] data = tm.getData();
        if( (null == data) || (data.length == 0) ) 
            throw new ProtocolViolationException("No terminal channel data received.");
        if( data[0] != 0 )
            throw new StandardDLGServiceException("Command invalid. Battery state cannot be checked on this board.");
        
        if( data.length<2 )
            throw new ProtocolViolationException("Too short response received ("+data.length+"<2).");
        // Only a value of exactly 1 counts as supported. Otherwise voltage and percent stay 0 and
        // no further bytes are needed.
        batteryCheckSupported=(data[1] == 1);

        if( batteryCheckSupported) {
            if( data.length<4 )
                throw new ProtocolViolationException("Too short response received ("+data.length+"<4).");
            // The raw value is in steps of 0.02 V, so 600 gives 12.0 V.
            voltage=((double)data[2])*0.02;
            percent=data[3];
        }
    }
	
	/**
	 * 
	 * @return the battery voltage in V
	 */
	public double getBatteryVoltage() {
		return voltage;
	}
	
	/**
	 * 
	 * @return the charge level of battery in %
	 */
	public int getChargeLevel() {
		return percent;
	}
	
	/**
	 * this method sais if the battery information is available
	 * 
	 * @return <code>true</code> when the battery information is available
	 */
	public boolean isBatteryInformationAvailable() {
		return batteryCheckSupported;
	}
    
}
