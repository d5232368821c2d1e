/*
 * Builds the terminal message that starts a measurement on a target node by packing a sample-time
 * slice ID, the channel count and each channel's data size and address into a short array.
 * buildStartTerminalMessage gets the slice ID from getCycleTimeId first, then picks the array
 * layout by address size, and gets the command ID from getCommandID. Each address is split into
 * one entry per byte, least significant byte first.
 */
package com.dradara.esra.service.measurement.handler;

import com.dradara.data.BSWGeneration;
import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.TerminalMessage;
import com.dradara.esra.comm.ethernet.EthernetConnection;
import com.dradara.esra.service.measurement.properties.ESRAMeasurmentServicePropertyHandler;
import com.dradara.esra.service.measurement.properties.IESRAMeasurementChannel;
import com.dradara.esra.service.measurement.properties.data.SampleTimes;
import com.dradara.esra.service.mon.MONServiceFactory;

import java.security.InvalidParameterException;

public class ESRAConfigurationBuilder {

	public TerminalMessage buildStartTerminalMessage(BSWGeneration bswGen, ESRAMeasurmentServicePropertyHandler property, AbstractTCHConnection connection) throws InvalidParameterException {
		int numOfVariables = property.getChannels().size();		
		// This runs before any array is built, so a generation and address size that do not fit
		// together throw InvalidParameterException without partial work.
		int configCycleTime = getCycleTimeId(property.getSampleTime(), bswGen, property.getAddressSize());
		short[] data = null;
		
		if(property.getAddressSize() == 16){			
			// There are three header entries, then three per channel (size, low address byte, high
			// address byte), so 4 channels give 4*3+3 = 15 entries.
			data = new short[numOfVariables*3+3];
			data[0] = 2;
			data[1] = (short)configCycleTime;
			data[2] = (short)numOfVariables;
			for(int i=0; i< numOfVariables; i++){
				IESRAMeasurementChannel channel = property.getChannels().get(i);
				data[3+(i*3)] = (short)channel.getServiceDataType().getSize();
				data[4+(i*3)] = (short)(channel.getAddress()&0xFF);
				data[5+(i*3)] = (short)(channel.getAddress()>>8);				
			}			
		}else if(property.getAddressSize() == 24){			
			data = new short[numOfVariables*4+3];
			data[0] = 2;
			data[1] = (short)configCycleTime;
			data[2] = (short)numOfVariables;
			for(int i=0; i< numOfVariables; i++){
				IESRAMeasurementChannel channel = property.getChannels().get(i);
				data[3+(i*4)] = (short)channel.getServiceDataType().getSize();
				data[4+(i*4)] = (short)(channel.getAddress()&0xFF);
				data[5+(i*4)] = (short)((channel.getAddress()>>8)&0xFF);
				data[6+(i*4)] = (short)(channel.getAddress()>>16);				
			}			
		}else{
			// Every address size other than 16 or 24 takes this layout: five entries per channel,
			// the size followed by four address bytes.
			data = new short[numOfVariables*5+3];     	
	  	  	if (property.isIPS() && !property.isDCU() && connection instanceof EthernetConnection) {
		  	   // IPS measurement needs a MON service interface id of at least 11 on the node; a
		  	   // lower id aborts the whole build.
		  	   if (11 > MONServiceFactory.getMonServiceIfId(connection,(short) property.getNodeNumber())) { 
		  	       throw new InvalidParameterException("Target board does not support IPS measurement");
		  	   }	  	   
			   // The first entry is 6 for an IPS request instead of the usual 2.
			   data[0] = (short) 6;
			}
			else{
				data[0] = 2;
			}				
			data[1] = (short)configCycleTime;
			data[2] = (short)numOfVariables;
			for(int i=0; i< numOfVariables; i++){
				IESRAMeasurementChannel channel = property.getChannels().get(i);
				data[3+(i*5)] = (short)channel.getServiceDataType().getSize();				
				data[4+(i*5)] = (short)(channel.getAddress()&0xFF);//LSB
				data[5+(i*5)] = (short)((channel.getAddress()>>8)&0xFF);
				data[6+(i*5)] = (short)((channel.getAddress()>>16)&0xFF);
				data[7+(i*5)] = (short)(channel.getAddress()>>24);//MSB
			}
		}
		return new TerminalMessage((short)property.getNodeNumber(),(short)4, (short)getCommandID(property.getAddressSize()), data);		
	}
	
	/**
	 * UNKNOWN and BSW1GEN accept 16 or 24 bits, BSW2GEN accepts only 24 and BSW3GEN only 32; any
	 * other size throws. A generation missing from the switch leaves the result at -1.
	 */
	protected int getCycleTimeId(SampleTimes sampleTimes, BSWGeneration bswGenVersion, int addressSizeInBits) throws InvalidParameterException {
		int ret = -1;
		switch(bswGenVersion){
			case UNKNOWN:
			case BSW1GEN:
				if(addressSizeInBits == 16){
					ret = sampleTimes.getMeasurementSliceID_16();
				} else
				if(addressSizeInBits == 24){
					ret = sampleTimes.getMeasurementSliceID_24_BSW1();
				} else
				{
					throw new InvalidParameterException("Measurement cannot be configured for BSW1GEN with address size "+addressSizeInBits);
				}
				break;
			case BSW2GEN:				
				if(addressSizeInBits == 24){
					ret = sampleTimes.getMeasurementSliceID_24_BSW2();
				} else
				{
					throw new InvalidParameterException("Measurement cannot be configured for BSW2GEN with address size "+addressSizeInBits);
				}
				break;
			case BSW3GEN:				
				if(addressSizeInBits == 32){
					ret = sampleTimes.getMeasurementSliceID_32();
				} else
				{
					throw new InvalidParameterException("Measurement cannot be configured for BSW3GEN with address size "+addressSizeInBits);
				}
				break;				
		}		
		return ret;
	}
	
	
	/**
	 * Returns 33 for 32 bits, 32 for 24 bits, and 30 for every other size, including 16.
	 */
	private int getCommandID(int address){
		int ret = 30;
		if(address == 32){
			ret = 33;
		} else
		if(address == 24){
			ret = 32;
		}		
		return ret;
	}		

}
