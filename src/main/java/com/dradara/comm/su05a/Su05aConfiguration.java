package com.dradara.comm.su05a;

import com.dradara.util.KBResourceBundle;

import java.text.MessageFormat;

/**
 * Configuration of the SU05A measurement Device.
 * This class defines a configuration for the SU05A device ( Data measurement interface ).
 * <br>You can set each channel on or off via this configuration and setup an measurement
 * setting with this class.
 * <br>You can also set / get the differential mode for each channel 
 */
public class Su05aConfiguration {

	/**
	 * Each flag maps to one bit of getLongValue: analog 0..7 to bits 0..7, digital 0..2 to bits
	 * 8..10.
	 */
	private boolean digitalChannel_0,
								digitalChannel_1,
								digitalChannel_2,
									
									analogChannel_0,
									analogChannel_1,
									analogChannel_2,
									analogChannel_3,
									analogChannel_4,
									analogChannel_5, 
									analogChannel_6,
									analogChannel_7;

	/**
	 * Bit n set means channel n is differential; setDiffMode only ever writes bits 0..7.
	 */
	private long diffModeMask = 0;

	
	/**
	 * Set the differential mode for the given channel.
	 * The valid channel range is 0 to 7
	 * @param channelID
	 * @param mode - true for differential mode, false for single ended mode.
	 * @exception IllegalArgumentException - if channel is not between 0 and 7
	 * @see #getDiffMode
	 */
	public void setDiffMode(short channelID, boolean mode)
	{
		// IDs outside 0..7 are rejected with an exception here, unlike the channel setters which
		// ignore them.
		if(channelID>=0 && channelID<=7){
			// Example: channelID 3 gives mask 8 (binary 1000).
			long mask = 1<<channelID;
			if(mode){
				diffModeMask |= mask;
			}
			else{
				// Clears only this channel's bit; the other channels keep their mode.
				diffModeMask &= ~mask;					
			}				
		}
		else{
			String msg = 
				 MessageFormat.format(
					KBResourceBundle.getBundle("com/dradara/comm/CommDeviceResourceBundle").getString("Channel_ID_is_not_in_valid_range_<value>"), 
					 new Integer(channelID));
			throw new IllegalArgumentException(msg);								
		}		
	}

	/**
	 * Get the differential mode for the given channel.
	 * @param channelID
	 * @return the mode for the given channel, true for differential mode, false for single ended mode.
	 * @see #setDiffMode  
	 */
	public boolean getDiffMode(short channelID)
	{
		// No range check; since only bits 0..7 are ever set, IDs 8..31 read false.
		return (1<< channelID & diffModeMask)!=0;
	}

	
	/**
	 *  Get the differential mode for the whole configuration as long value. 
	 *  If a bit is 1 it means channel is in differential mode.
	 */
	public long getDiffModeConfiguration(){
		return diffModeMask;
	}

	/**
	 * Remove all digital channel from the current configuration
	 */	
	public void clearAllDigitalChannel(){
		digitalChannel_0 = false;
		digitalChannel_1 = false;
		digitalChannel_2 = false;
	}

	/**
	 * Remove all analog channel from the current configuration
	 */	
	public void clearAllAnalogChannel(){
		analogChannel_0 = false;
		analogChannel_1 = false;
		analogChannel_2 = false;
		analogChannel_3 = false;
		analogChannel_4 = false;
		analogChannel_5 = false;
		analogChannel_6 = false;
		analogChannel_7 = false;
	}

	/**
	 * Remove all channel ( analog and digital ) from the current configuration
	 */	
	public void clearAllChannel(){
		clearAllAnalogChannel();
		clearAllDigitalChannel();
	}

	/**
	 * Set all digital channel to the current configuration
	 */	
	public void setAllDigitalChannel(){
		digitalChannel_0 = true;
		digitalChannel_1 = true;
		digitalChannel_2 = true;
	}

	/**
	 * Set all analog channel to the current configuration
	 */	
	public void setAllAnalogChannel(){
		analogChannel_0 = true;
		analogChannel_1 = true;
		analogChannel_2 = true;
		analogChannel_3 = true;
		analogChannel_4 = true;
		analogChannel_5 = true;
		analogChannel_6 = true;
		analogChannel_7 = true;
	}

	/**
	 * Set all channel ( analog and digital ) to the current configuration
	 */	
	public void setAllChannel(){
		setAllAnalogChannel();
		setAllDigitalChannel();
	}
	
	/**
	 * Remove a digital channel defined by his ID from the current
	 * configuration
	 * @param channelID an ID of a digital channel ( 0..2 )
	 */	
	public void clearDigitalChannel(short channelID){
		// IDs outside 0..2 match no case and change nothing, without an exception.
		switch (channelID) {
			case 0:
				digitalChannel_0 = false; 
				break;
			case 1:
				digitalChannel_1 = false; 
				break;
			case 2:
				digitalChannel_2 = false; 
				break;
		}
	}
	
	/**
	 * Remove an analog channel defined by his ID from the current
	 * configuration
	 * @param channelID an ID of an analog channel ( 0..7 )
	 */	
	public void clearAnalogChannel(short channelID){
		// IDs outside 0..7 match no case and change nothing, without an exception.
		switch (channelID) {
			case 0:
				analogChannel_0 = false; 
				break;
			case 1:
				analogChannel_1 = false; 
				break;
			case 2:
				analogChannel_2 = false; 
				break;
			case 3:
				analogChannel_3 = false; 
				break;
			case 4:
				analogChannel_4 = false; 
				break;
			case 5:
				analogChannel_5 = false; 
				break;
			case 6:
				analogChannel_6 = false; 
				break;
			case 7:
				analogChannel_7 = false; 
				break;
		}
	}

	/**
	 * Add a digital channel defined by his ID to the current
	 * configuration
	 * @param channelID an ID of a digital channel ( 0..2 )
	 */	
	public void setDigitalChannel(short channelID){
		switch (channelID) {
			case 0:
				digitalChannel_0 = true; 
				break;
			case 1:
				digitalChannel_1 = true; 
				break;
			case 2:
				digitalChannel_2 = true; 
				break;
		}
	}

	/**
	 * Add an analog channel defined by his ID to the current
	 * configuration
	 * @param channelID an ID of an analog channel ( 0..7 )
	 */	
	public void setAnalogChannel(short channelID){
		switch (channelID) {
			case 0:
				analogChannel_0 = true; 
				break;
			case 1:
				analogChannel_1 = true; 
				break;
			case 2:
				analogChannel_2 = true; 
				break;
			case 3:
				analogChannel_3 = true; 
				break;
			case 4:
				analogChannel_4 = true; 
				break;
			case 5:
				analogChannel_5 = true; 
				break;
			case 6:
				analogChannel_6 = true; 
				break;
			case 7:
				analogChannel_7 = true; 
				break;
		}
	}
	
	
	/**
	 * Return the configuration as an long value.
	 * <br>Format of the long Value..<br>
	 * <td>bits 0 to 7 (LSB): analog channels 0 to 7</td>
	 * <td>bits 8 to 10: digital channels 0 to 2</td>
	 * @return an long value where the bits defines the active channels
	 */
	public long getLongValue()
	{
		// Example: analog 0 and 2 plus digital 1 give 1 + 4 + 512 = 517.
		long mask = 0;
		if(analogChannel_0) mask +=  1;
		if(analogChannel_1) mask +=  2 ;
		if(analogChannel_2) mask +=  4 ;
		if(analogChannel_3) mask +=  8 ;
		if(analogChannel_4) mask +=  16 ;
		if(analogChannel_5) mask +=  32 ;
		if(analogChannel_6) mask +=  64 ;
		if(analogChannel_7) mask +=  128;
		
		// Digital bits start at 256 (bit 8), directly after the eight analog bits.
		if(digitalChannel_0) mask += 256 ;
		if(digitalChannel_1) mask += 256 * 2 ;
		if(digitalChannel_2) mask += 256 * 4 ;
		return mask;
	}

	/**
	 * Set all channel active or inactive depends on the long value bits.
	 * @param mask a long value where the bits defines the active input channel
	 */
	public void setLongValue(long mask){
		// Clearing first makes this a full replace: every channel whose bit is 0 ends up off. Bits
		// above 10 are ignored.
		clearAllChannel();
		if((mask&1)!=0) analogChannel_0 = true;
		if((mask&2)!=0) analogChannel_1 = true ;
		if((mask&4)!=0) analogChannel_2 = true ;
		if((mask&8)!=0) analogChannel_3 = true ;
		if((mask&16)!=0) analogChannel_4 = true ;
		if((mask&32)!=0) analogChannel_5 = true ;
		if((mask&64)!=0) analogChannel_6 = true ;
		if((mask&128)!=0) analogChannel_7 = true;
		
		if((mask&256)!=0) digitalChannel_0 = true ;
		if((mask&(256*2))!=0) digitalChannel_1 = true ;
		if((mask&(256*4))!=0) digitalChannel_2 = true ;
	}
	
	
}
