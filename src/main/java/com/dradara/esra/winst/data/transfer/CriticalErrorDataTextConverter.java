package com.dradara.esra.winst.data.transfer;

import com.dradara.data.IData;
import com.dradara.esra.data.CriticalErrorData;
import com.dradara.esra.winst.WinstServices;
import com.dradara.util.KBResourceBundle;

/**
 * Converts <code>CriticalErrorData</code>s to text
 * This means that it creates lines separated by separator
 */

public class CriticalErrorDataTextConverter extends TextDataConverter
{
	/**
	 * True while the header is still owed before the next data line. It starts true and goes back
	 * to true when the file closes.
	 */
	private boolean headerPending = true;

	public CriticalErrorDataTextConverter()
	{
        this.fileName = WinstServices.getInstance().getDataTransferProperties().getRecordingPrefix();
	}

	/**
	 * If the specified Data is a <code>CriticalErrorData</code>, then the
	 * following line is written to the file:<br>
	 * <node>separator<board name>separator<sequens number>separator<failure
	 * number>separator<reporter service id>separatorerror message
	 *
	 * @param data the data object to be converted
	 * @throws IllegalArgumentException if the specified data is not from the
	 *                                  type <code>CriticalErrorData</code>
	 */
	@Override
	public void convert2(IData data) throws IllegalArgumentException
	{
		if(data instanceof CriticalErrorData)
		{
			CriticalErrorData ce = (CriticalErrorData)data;

			String line = ce.getNode() + separator +
						  ce.getBoardName() + separator +
						  ce.getSequensNumber() + separator +
						  ce.getFailureNumber() + separator +
						  ce.getReporterServiceID() + separator +
						  ce.getMessage();

			// The header is written lazily, before the first accepted record of each file. A file
			// that receives no CriticalErrorData gets no header.
			if(headerPending)
			{
				writeHeader();
				headerPending = false;
			}

			writeLine(line);
		}
		else
		{
			// A null argument also ends up here, and getClass() then throws NullPointerException
			// instead.
			throw new IllegalArgumentException(data.getClass().getName() +
			  " is illegal argument type in method convert(IData) !");
		}
	}

	@Override
	protected void closeFile()
	{
		super.closeFile();

		// Re-arm the header so the next file written by this converter starts with its own title
		// line.
		this.headerPending = true;
	}

	private void writeHeader()
	{
		String headerTitles[] = {KBResourceBundle.getBundle("com.dradara.esra.winst.criticalerror.CriticalErrorResourceBundle").getString("Node"),
								 KBResourceBundle.getBundle("com.dradara.esra.winst.criticalerror.CriticalErrorResourceBundle").getString("Board"),
								 KBResourceBundle.getBundle("com.dradara.esra.winst.criticalerror.CriticalErrorResourceBundle").getString("Sequence_Number"),
								 KBResourceBundle.getBundle("com.dradara.esra.winst.criticalerror.CriticalErrorResourceBundle").getString("FailureNumber"),
								 KBResourceBundle.getBundle("com.dradara.esra.winst.criticalerror.CriticalErrorResourceBundle").getString("Reporter_Service_ID"),
								 KBResourceBundle.getBundle("com.dradara.esra.winst.criticalerror.CriticalErrorResourceBundle").getString("Message")
								};

		String line = "";

		// Separators go only between titles, as in the data line, so six titles give five
		// separators and no trailing one.
		for(int i = 0; i < headerTitles.length; i++)
		{
			line += headerTitles[i];
			if(i != headerTitles.length - 1)
				line = line + separator;
		}

		writeLine(line);
	}
}
