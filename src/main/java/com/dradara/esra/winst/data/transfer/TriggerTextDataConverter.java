/*
 * Turns trigger records into text rows: convert2 accepts only TriggerData, writes a header row
 * while file is still null, then one row per trigger holding the relative timestamp, node number
 * and trigger type, each padded to 20 characters and joined by the inherited separator.
 */
package com.dradara.esra.winst.data.transfer;

import com.dradara.data.IData;
import com.dradara.esra.winst.data.IOChannelTrigger;
import com.dradara.esra.winst.data.ProcessDataTrigger;
import com.dradara.esra.winst.data.TriggerData;
import com.dradara.esra.winst.WinstServices;

import java.util.Vector;

public class TriggerTextDataConverter extends TextDataConverter {
	
	public TriggerTextDataConverter() {
		fileName = WinstServices.getInstance().getDataTransferProperties().getDecimalFormat();
	}

	private Vector lines = new Vector();

	@Override
	public void convert2(IData data) throws IllegalArgumentException {
		String trigger = "";
		if ( data instanceof TriggerData ) {
			TriggerData temp = (TriggerData)data;
			relativeTime( temp.getTimeStamp().getTime() );
			trigger = padField( "" + relativeTime( temp.getTimeStamp().getTime() ), 20 ) +
					separator+
					padField( "" + temp.getNode(), 20 ) +
					separator;
			
			// A TriggerData that is neither subtype leaves the type column empty after the last
			// separator.
			if ( temp instanceof IOChannelTrigger ) {
				trigger += "IOChannelTrigger";
			} else if ( temp instanceof ProcessDataTrigger ) {
				trigger += "ProcessDataTrigger";
			}
			// Creates the first line.				
			if ( file == null ) {
				// The header uses the same padding and separator as the data rows, so columns line
				// up.
				writeLine( padField( "Timestamp", 20 )+
						   separator+
						   padField( "Node Number", 20 )+
						   separator+
						   padField( "Trigger Type", 20 ) );
			}

			writeLine( trigger );
		} else {
			throw new IllegalArgumentException( data.getClass().getName() + " is illegal argument type in method convert(IData) !" );				
		}
	}
}
