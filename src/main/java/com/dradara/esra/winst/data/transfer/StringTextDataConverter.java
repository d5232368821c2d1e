/*
 * Writes each text message as one CSV line made of the relative time and the message text,
 * straight to the output file as it arrives, with no buffering.
 */
package com.dradara.esra.winst.data.transfer;

import com.dradara.data.IData;
import com.dradara.esra.data.DataContainer;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.data.StringData;

import java.util.Vector;

public class StringTextDataConverter extends TextDataConverter
{
	/**
	 * Default constructor.
	 */
	public StringTextDataConverter()
	{
		super();
		// writeLine builds the output .csv name from fileName, which is taken here from the
		// data-transfer properties' getFileEncoding value.
		this.fileName = WinstServices.getInstance().getDataTransferProperties().getFileEncoding();

		String header = padField("Timestamp", 20) + separator + "Message";
		headerLines.addElement(header);
	}
		

	/**
	 * Stores the header information.
	 */	
	private	Vector headerLines = new Vector();

	/**
	 * Only DataContainer input is accepted, and its data is cast to StringData, so any other data
	 * type fails with ClassCastException.
	 */
	@Override
	public void convert2(IData data) throws IllegalArgumentException
	{
		String stringData = "";
		
		if (data instanceof DataContainer)
		{
			DataContainer tempContainer = (DataContainer)data;
			StringData temp = (StringData)tempContainer.getData();
			this.relativeTime(temp.getTimeStamp().getTime());
			// Line breaks become spaces, so each message stays on a single line of the file.
			String str = (temp.getStringValue().replace('\n', ' ')).replace('\r', ' ');
			stringData = this.padField("" + this.relativeTime(temp.getTimeStamp().getTime()), 20) + separator
						 + str;
						
			this.writeLine(stringData);
		}
		else
		{
			throw new IllegalArgumentException(data.getClass().getName() + " is illegal argument type in method convert(IData) !");
		}
	}
}
