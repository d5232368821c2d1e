/*
 * Collects double-valued signal samples and writes them as a CSV table, with one row per timestamp
 * and one column group per channel. convert2 turns each input into a ChannelData and passes it to
 * recordValue, which keeps valuesByTimeStamp, columnChannels and timeStamps in step. Once more
 * than 80 timestamps are buffered, flushBuffered writes the oldest rows to a temporary file.
 * closeFile must come last. It flushes the remaining rows, writes header lines built from the
 * final column set to the output file, copies the temporary rows behind them and clears all
 * buffers.
 */
package com.dradara.esra.winst.data.transfer;

import com.dradara.brick.framework.FrameWork;
import com.dradara.data.Data;
import com.dradara.data.IData;
import com.dradara.esra.data.DataContainer;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.data.ChannelData;
import com.dradara.esra.winst.data.ChannelInfoForDataLog;
import com.dradara.esra.winst.data.ChannelInfoForDataLogFactory;
import com.dradara.esra.winst.data.ForcedDoubleData;
import com.dradara.esra.winst.data.ReadDoubleData;
import com.dradara.measurement.data.DoubleData;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.KBErrorDialog;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class SignalTextTimeStampConverter extends TextDataConverter
{
	/**
	 * Widens Vector.removeRange, which is protected, to public, so code holding a TimeStampVector
	 * can drop a range of timestamps directly.
	 */
	protected class TimeStampVector extends Vector
	{
		@Override
		public void removeRange(int from, int to)
		{
			super.removeRange(from, to);
		}
	}
	
	/**
	 * Maps a timestamp string to its row: a Vector with one String[] per entry of columnChannels,
	 * in the same order; IO channels hold two cells, others one.
	 */
	private Hashtable valuesByTimeStamp = new Hashtable();
	/**
	 * Column order of the table; a channel's index here is its slot in every row and its position
	 * in the header lines.
	 */
	private Vector columnChannels = new Vector();
	private Vector pendingChannels = new Vector();
	
	/**
	 * Buffered timestamps in arrival order, each held once; flushBuffered writes rows in this
	 * order, not sorted by time.
	 */
	private	TimeStampVector timeStamps = new TimeStampVector();

	/**
	 * Constructor for SignalTextTimeStampConverter.
	 */
	public SignalTextTimeStampConverter()
	{
		super();
		// writeLine builds the output .csv name from fileName, which is taken here from the
		// data-transfer properties' getDateFormat value.
		this.fileName = WinstServices.getInstance().getDataTransferProperties().getDateFormat();
		this.timeStamps.removeAllElements();
		this.columnChannels.removeAllElements();
		this.pendingChannels.removeAllElements();
	}
	
	/**
	 * Accepts either a DataContainer holding DoubleData or a ChannelData; any other input throws
	 * IllegalArgumentException. A DataContainer is wrapped in a ChannelData whose channel info
	 * getOrCreate returns for the decorated signal name.
	 */
	@Override
	public void convert2(IData idata) throws IllegalArgumentException
	{
		String signalName = "", doubleDataText = "";
		String temp = "";
		String timeStamp = "";
		String value = "";
		
		if (idata instanceof DataContainer)
		{
			DataContainer tempContainer = (DataContainer)idata;
			Data data = tempContainer.getData();
			Object object = tempContainer.getObject();
			
			boolean bForced;
			if (object instanceof String)
			{
				signalName = ((String) object).trim();
				// A "PD" prefix becomes a suffix, e.g. "PDabc" ->
				// "abc (PD", closed below by "/Read)" or "/Forced)".
				if (signalName.startsWith("PD"))
				{
					signalName = signalName.substring(2) + " (PD";
				}
			}
			
			bForced = false;
			
			if (!(data instanceof DoubleData))
			{
				throw new IllegalArgumentException(idata.getClass().getName() + " is illegal argument type in method convert(IData) !");
			}
			
			DoubleData tempDouble = (DoubleData)data;
			
			if (data instanceof ReadDoubleData)
			{
				signalName = signalName + "/Read)";
			}
			
			if (data instanceof ForcedDoubleData)
			{
				signalName = signalName + "/Forced)";
				bForced = true;
			}
			
			timeStamp = "" + tempDouble.getTimeStamp().getTime();
			value = "" + tempDouble.getDoubleValue();
			
			idata = new ChannelData(ChannelInfoForDataLogFactory.getOrCreate(signalName, "", "", "", bForced, false), data, null);
		}
		else
		{
			if (!(idata instanceof ChannelData))
			{
				throw new IllegalArgumentException(idata.getClass().getName() + " is illegal argument type in method convert(IData) !");
			}
			else
			{
				// For ChannelData the timestamp here comes from the logical value, while
				// recordValue keys the row by the physical value's timestamp.
				timeStamp = "" + ((ChannelData)idata).getLogical().getTimeStamp().getTime();
			}
		}
	
		// A leading '-' means a negative millisecond time; such samples are dropped before
		// anything is buffered.
		if (timeStamp.charAt(0) == '-')
		{
			return;
		}
		
		//prepare for output later.
		recordValue((ChannelData)idata);
		
		//make sure timestamp is only recorded once for each occurance.
		if (!this.timeStamps.contains(timeStamp))
		{
			// Added after recordValue has run, so the size check there sees the list without this
			// timestamp.
			this.timeStamps.addElement(timeStamp);
		}
	}
	
	/**
	 * Places one sample into its row and column and keeps every row exactly as long as
	 * columnChannels. A new channel is appended as the last column, and every existing row is
	 * padded with blanks for it. A new timestamp gets a fresh row that is pre-filled with blanks
	 * for all known columns. A repeated channel and timestamp overwrites the earlier value.
	 */
	private void recordValue(ChannelData data) 
	{
		String channelName = data.getChannel().getVarName();
		String timeStamp = "" + data.getPhysical().getTimeStamp().getTime();
		String value = "" + ((DoubleData)data.getPhysical()).getDoubleValue();
		
		if (this.valuesByTimeStamp.containsKey(timeStamp))
		{
			Vector values = (Vector)this.valuesByTimeStamp.get(timeStamp);
			if (this.columnChannels.contains(data.getChannel()))
			{
				//existing timestamp with existing channel.  just apply value.
				values.setElementAt(this.formatValues(data, false), this.columnChannels.indexOf(data.getChannel()));
			}
			else
			{
				//existing timestamp with new channel.  add column then apply value
				this.columnChannels.addElement(data.getChannel());
				Vector valuesTemp;
				Enumeration valueVectors = this.valuesByTimeStamp.elements();
				while (valueVectors.hasMoreElements())
				{
					valuesTemp = (Vector)valueVectors.nextElement();
					// Pads each row, this timestamp's included, with blanks shaped by the channel
					// at each missing index, so the setElementAt below has a slot to fill.
					while (valuesTemp.size() < this.columnChannels.size())
					{
						valuesTemp.addElement(this.blankValues((ChannelInfoForDataLog) this.columnChannels.elementAt(valuesTemp.size()), true));
					}
				}
				((Vector)this.valuesByTimeStamp.get(timeStamp)).setElementAt(this.formatValues(data, false), this.columnChannels.indexOf(data.getChannel()));;
			}
		}
		else
		{
			//new timestamp.  create vector with the existing channels' empty values.
			//add this new newly created value to the vector.
			Vector values = new Vector();
			
			// For example, with 3 known columns the new row starts as 3 blank entries.
			while (values.size() < this.columnChannels.size())
			{
				values.addElement(this.blankValues((ChannelInfoForDataLog) this.columnChannels.elementAt(values.size()), true));
			}
			
			if (this.columnChannels.contains(data.getChannel()))
			{
				//existing channel with new timestamp.  apply value.
				values.setElementAt(this.formatValues(data, false), this.columnChannels.indexOf(data.getChannel()));
			}
			else
			{
				//new channel and no existing values for other channels for this timestamp.
				//add column and apply value.
				this.columnChannels.addElement(data.getChannel());
				Vector valuesTemp;
				Enumeration valueVectors = this.valuesByTimeStamp.elements();
				while (valueVectors.hasMoreElements())
				{
					valuesTemp = (Vector)valueVectors.nextElement();
					while (valuesTemp.size() < this.columnChannels.size())
					{
						// Only one column was added, so each older row is short by exactly one and
						// gets a blank for this channel.
						valuesTemp.addElement(this.blankValues(data.getChannel(), true));
					}
				}
				// The new channel is the last column, so appending puts its value at that column's
				// index.
				values.addElement(this.formatValues(data, false));
			}
			this.valuesByTimeStamp.put(timeStamp, values);
		}
		
		// Past 80 buffered timestamps, all but the newest 10 are written out, and the kept ones
		// can still receive values for other channels. A value that arrives for an already written
		// timestamp starts a new row.
		if (this.timeStamps.size() > 80)
		{
			this.flushBuffered(10);
		}
	}
	
	
	
	/**
	 * Closes the file used by this text converter so that
	 * no further data may be added to it.
	 */
	@Override
	public void closeFile()
	{
		// Flushing everything first makes columnChannels final before the headers are built from
		// it, and it finishes the temporary rows before they are read back.
		this.flushBuffered(0);
		try
		{
			if (dataWriter != null)
			{
				dataWriter.close();
			}
		}
		catch (IOException ioe)
		{
			ioe.printStackTrace();
		}

		

		Enumeration namesEnumeration = this.columnChannels.elements();
		
		String header = "";
		String header1 = "";
		String header2 = "Time stamp";
		
		//build header based on the signals oi the file.
		while (namesEnumeration.hasMoreElements())
		{
			ChannelInfoForDataLog temp = (ChannelInfoForDataLog)namesEnumeration.nextElement();
			// The suffix is "(IO/Forced)" only for a forced IO channel; every other channel, IO or
			// not, gets "(IO/Read)".
			String preFix = temp.isIOChannel() && temp.isForced() ? "(IO/Forced)" : "(IO/Read)";
			
			// IO channels add an extra separator because their data takes two cells, physical and
			// logical, which keeps each name above its columns.
			header = header + separator + temp.getVarName() + preFix + " " + (temp.isIOChannel() ? separator : "");
			header1 = header1 + separator + temp.getChannelName() + " " + (temp.isIOChannel() ? separator : "");
			if (temp.isIOChannel())
			{
				// A null or blank unit adds nothing after the column label.
				String physicalUnit = (temp.getPhysicalUnit() != null && temp.getPhysicalUnit().trim().length() > 0) ? temp.getPhysicalUnit() : "";
				String logicalUnit = (temp.getLogicalUnit() != null && temp.getLogicalUnit().trim().length() > 0) ? temp.getLogicalUnit() : "";
				header2 = header2 + separator + "Physical value" 
							   + physicalUnit
							   + separator 
							   + "Logical Value"
							   + logicalUnit;
			}
			else
			{
				header2 = header2 + separator;
			}
		}
	
		
		// Headers must reach the output file before the data rows, which is why the rows were held
		// in the temporary file until now.
		writeLine(header);
		writeLine(header1);
		writeLine(header2);	
		
		// Resetting the buffers lets the converter start a fresh table afterwards.
		this.columnChannels.removeAllElements();
		this.valuesByTimeStamp = new Hashtable();
		this.timeStamps.removeAllElements();
		
		//copy the buffered data lines behind the headers.
		BufferedReader br = null;
		try
		{
			// If no row was ever flushed, the empty reader copies nothing and only the headers are
			// written.
			br = new BufferedReader(dataFile != null ? new FileReader(dataFile) : new StringReader(""));
			String	readLine = br.readLine();
			while (readLine != null)
			{
				writeLine(readLine);
				readLine = br.readLine();
			}
		}
		catch (FileNotFoundException fnfe)
		{
			// should NEVER happen since we just created a file
			fnfe.printStackTrace();
		}
		catch (IOException ioe)
		{
			ioe.printStackTrace();
		}
		finally
		{
			if (br != null)
			{
				try
				{
					br.close();
				}
				catch (IOException ioe)
				{
					ioe.printStackTrace();
				}
			}
		}
		// Clearing these makes the next writeRecordLine create a new temporary file.
		dataFile = null;
		dataWriter = null;

		// The base class then appends the footer line and closes the output file.
		super.closeFile();
	}
	
	
	
	private String	unusedText = "";	

	/**
	 * Writes all buffered timestamps except the last <code>remain</code> ones
	 * to the temporary data file.
	 */
	public void flushBuffered(int remain)
	{
		// since we need to have headers per channel - column related
		// we need to store the value string till that open file
		
		int[] columnWidth = new int[this.columnChannels.size()];
	
		Enumeration	nowValues = this.timeStamps.elements();
		
		if (this.timeStamps.isEmpty())
		{
			return;
		}
		
		try
		{
			relativeTime(Long.parseLong((String)this.timeStamps.firstElement()));
		}
		catch (NumberFormatException nfe)
		{
		}
		
		long dataTime = 0L;
		Vector values = new Vector();
		
		String time = "";
		//insert timestamps
		while (this.timeStamps.size() > remain)
		{
			// Rows leave oldest-first by arrival; for example, with 90 buffered timestamps and
			// remain 10, 80 rows are written.
			time = (String)this.timeStamps.remove(0);
			values = (Vector)this.valuesByTimeStamp.remove(time);
			try
			{
				// The row time is written as relativeTime of the stored milliseconds; an
				// unparsable time becomes 0.
				dataTime = relativeTime(Long.parseLong(time));
			}
			catch (NumberFormatException nfe)
			{
				dataTime = 0L;
			}
			
			time = "" + dataTime;
			
			String line = "";
			String[] string;
			
			if (values != null)
			{
				for (int i = 0; i < values.size(); i++)
				{
					string = (String[])values.get(i);
					if (string != null)
					{
						// An IO column writes its physical and logical cells joined by the
						// separator; a non-IO column writes one cell.
						line = line + padField( string[0] , columnWidth[i] );
					}
					if (string.length > 1)
					{
						line = line + separator + padField(string[1], columnWidth[i]);
					}
					if (i < values.size() - 1)
					{
						line = line + separator;
					}
				}
			}
			// The time field is right-padded with spaces to 20 characters before the separator.
			writeRecordLine(padField(time, 20) + separator + line);
		}
	}	
	

	
	protected File dataFile = null;
	protected BufferedWriter dataWriter = null;
	/**
	 * Writes one row to a temporary file that is created on first use and removed when the JVM
	 * exits. I/O errors are shown in an error dialog instead of being recorded in hasError.
	 */
	protected void writeRecordLine(String string)
	{
		try
		{
			if (dataFile == null)
			{
				dataFile = File.createTempFile("data", null);
				
				dataFile.deleteOnExit();
				
				dataWriter = new BufferedWriter(new FileWriter(dataFile));
			}
			
			dataWriter.write(string);
			dataWriter.newLine();
		}
		catch (IOException ioe)
		{
			KBErrorDialog.showMessageDialog(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Error"), ioe.getMessage(), FrameWork.getInstance().getMainFrame().getOwnerWindow(), ioe);
		}
	}
	
	/**
	 * Returns [physical, logical] for IO channels and [physical] otherwise, each formatted by the
	 * shared decimalFormat to three decimals (1.5 gives "1.500" with '.' as the decimal
	 * separator). Samples that are not ReadDoubleData or ForcedDoubleData give blank cells of the
	 * same shape, and initString true returns blanks.
	 */
	private String[] formatValues(ChannelData data, boolean initString)
	{
		String[] ret = new String[]{"", ""};
		if (data.getChannel().isIOChannel())
		{
			if (data.getPhysical() instanceof ReadDoubleData || data.getPhysical() instanceof ForcedDoubleData)
			{
				String physicalValue = null;
				String logicalValue = null;
				
				if (data.getPhysical() != null)
				{	
					physicalValue = "" + TextDataConverter.decimalFormat.format(((com.dradara.measurement.data.DoubleData)data.getPhysical()).getDoubleValue());
				}				

				if (data.getLogical() != null)
				{	
					logicalValue ="" + TextDataConverter.decimalFormat.format(((com.dradara.measurement.data.DoubleData)data.getLogical()).getDoubleValue());	
				}
				ret = new String[]{physicalValue, logicalValue};
			}
		}
		else
		{
			ret = new String[]{""};
			if (data.getPhysical() instanceof ReadDoubleData || data.getPhysical() instanceof ForcedDoubleData)
			{
				String physicalValue = null;
				
				if (data.getPhysical() != null)
				{	
					physicalValue = "" + TextDataConverter.decimalFormat.format(((com.dradara.measurement.data.DoubleData)data.getPhysical()).getDoubleValue());
				}			
				ret = new String[]{physicalValue};
			}
		}
		if (initString)
		{
			ret = this.blankValues(data.getChannel(), initString);
		}
		return ret;
	}
	
	/**
	 * Returns blank cells shaped like the channel's data: two for IO channels and one otherwise.
	 * With initString false it returns two blanks in either case.
	 */
	private String[] blankValues(ChannelInfoForDataLog data, boolean initString)
	{
		String[] ret = new String[]{"", ""};
		if (initString)
		{	
			if (data.isIOChannel())
			{
				ret = new String[]{"", ""};
			}
			else
			{
				ret = new String[]{""};
			}
		}
		return ret;
	}
}
