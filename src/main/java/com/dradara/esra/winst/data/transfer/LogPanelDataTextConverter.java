/*
 * Writes each LogPanelData as one text line: its first element, the separator, then its second
 * element. Output goes through writeLine into the file named by the log-panel file name property;
 * any other IData type throws IllegalArgumentException.
 */
package com.dradara.esra.winst.data.transfer;

import com.dradara.data.IData;
import com.dradara.esra.winst.data.LogPanelData;
import com.dradara.esra.winst.WinstServices;

/**
 * DataConverter for the LogPanel data.
 *
 */
public class LogPanelDataTextConverter extends TextDataConverter
{
	/**
	 * Constructor
	 */
	public LogPanelDataTextConverter()
	{
		super();
		fileName = WinstServices.getInstance().getDataTransferProperties().getLogPanelFileName();	
	}

	@Override
	@SuppressWarnings("unchecked")
	public void convert2(IData timeStamp) throws IllegalArgumentException 
	{
		String line = "";
		if (timeStamp instanceof LogPanelData)
		{
			LogPanelData panelData = (LogPanelData)timeStamp;
			
			// Panel data with other than two elements still writes a line, but an empty one.
			if (panelData.getPanel().size() == 2)
			{
				line = panelData.getPanel().get(0) + separator + panelData.getPanel().get(1);
			}
			writeLine(line);
		}
		else
		{
			throw new IllegalArgumentException(timeStamp.getClass().getName() + " is illegal argument type in method convert(IData) !");
		}
	}
}
