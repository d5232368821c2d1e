package com.dradara.esra.winst.data.transfer;

import com.dradara.brick.framework.FrameWork;
import com.dradara.brick.framework.options.TimeFormatTransmitter;
import com.dradara.data.Data;
import com.dradara.data.IData;
import com.dradara.esra.data.DataContainer;
import com.dradara.esra.winst.data.MeasurementTerminatedData;
import com.dradara.esra.winst.dlg.channelselection.Channel;
import com.dradara.esra.winst.WinstServices;
import com.dradara.measurement.data.BooleanData;
import com.dradara.measurement.data.DoubleData;
import com.dradara.measurement.data.LongData;
import com.dradara.measurement.data.NoData;
import com.dradara.measurement.data.TimeData;
import com.dradara.util.InvalidTimeException;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.TimeFormat;
import com.dradara.util.ui.KBErrorDialog;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Vector;

/**
* Data to text converter.
* Collects measurement values per time stamp and writes them as table rows.
*
*/
public class DataTextConverter extends TextDataConverter {

	// number format for conversion between double values and string
	protected static DecimalFormat numberFormat = new DecimalFormat("#########.#########");

	/**
	* The time stamp value pairs.
	*/
	private Hashtable valuesByTimeStamp = new Hashtable();

	/**
	* The column names.
	*/
	protected Vector columnNames = new Vector();

	/**
	* The latest values. Used for keeping values, to be able to printout without prior value.
	*/
	protected Vector latestValues = new Vector();

	/**
	* The ordered time stamp list.
	*/
	private LinkedList timeStamps = new LinkedList();

	/**
	* The Measurement terminated.
	*/
	private boolean terminated = false;

	/**
	* Names of the written files.
	*/
	private Vector fileNames = new Vector();

	/**
	* The start time and stop time
	*/
	private long startTime =-1, stopTime = -1 ;

	/**
	* The temp file.
	*/
	protected File tempFile = null;

	/**
	* The temp writer.
	*/
	protected BufferedWriter tempWriter = null;

	/**
	* Instantiates a new data text converter.
	*/
	public DataTextConverter() {
		// The base file name comes from the transfer host property. The three clears leave the
		// time stamp, column and latest value lists empty before the first value arrives.
		super();
		fileName = WinstServices.getInstance().getDataTransferProperties().getTransferHost();
		timeStamps.clear();
		columnNames.removeAllElements();
		latestValues.removeAllElements();
	}

	/**
	* Default action in the case of not having value for desired time stamp,
	* create new (empty) string. 
	* @return boolean, true = collumn filler is empty string ""
	*/
	protected boolean fillMissingWithEmpty() {
		// Returning false makes new and widened rows copy each column's latest value instead of an
		// empty string.
		return true;
	}

	/**
	* Stores a measurement value, or marks the measurement as terminated.
	*
	* @param item the item
	* @throws IllegalArgumentException the illegal argument exception
	*/
	@Override
	public void convert2(IData item)
		throws IllegalArgumentException {

		// Every value is turned into text before it is stored. An unsupported data type throws
		// before any row or column is touched.
		if (item instanceof DataContainer) {
			String channelName = "";
			Long timeStamp = null;
			String value = "";
			final DataContainer tempContainer = (DataContainer)item;
			final Data data = tempContainer.getData();
			final Object object = tempContainer.getObject();
			if (object instanceof Channel) {
				channelName = ((Channel)object).getAliasName();
			}

			if (data instanceof LongData) {
				value = Long.toString(((LongData)data).getLongValue());
			} else if (data instanceof DoubleData) {
				value = numberFormat.format(((DoubleData)data).getDoubleValue());
			} else if (data instanceof BooleanData) {
				value = ((BooleanData)data).getBooleanValue() ? "true" : "false";
			} else if (data instanceof TimeData) {
				value = "T";
			} else if (data instanceof NoData) {
				value = "-";
			} else {
				throw new IllegalArgumentException(data.getClass().getName() + " is illegal argument type in method convert(IData) !");
			}

			// A value that arrives after a termination message starts a new file. The finished
			// measurement is closed first, so its rows and header are not mixed with the new one.
			if (terminated) {
				terminated = false;
				closeFile();
			}
			// Values with the same millisecond time stamp share one row, and that time stamp is
			// listed only once.
			timeStamp = new Long(data.getTimeStamp().getTime());
			storeValue(channelName, timeStamp, value);
			if (!timeStamps.contains(timeStamp)) {
				timeStamps.add(timeStamp);
			}

		} else if(item instanceof MeasurementTerminatedData) {
			// Termination only sets the flag and keeps both times. The file is closed when the
			// next value arrives or closeFile is called.
			terminated = true;
			startTime = ((MeasurementTerminatedData)item).getStartTime();
			stopTime  = ((MeasurementTerminatedData)item).getStopTime();

		} else {
			throw new IllegalArgumentException(item.getClass().getName() + " is illegal argument type in method convert(IData) !");
		}
	}

	protected void flush() {
		writeRows(0);
	}

	/**
	* Stores value into wector based storage structures for fast retreiavl.
	*
	* @param name the name
	* @param timeStamp the time stamp 
	* @param value the value
	*/
	private void storeValue(final String name, final Long timeStamp, final String value) {
		// Every row is kept as long as columnNames. When a new channel appears, all buffered rows
		// are padded with the filler first and then get the value. Example: with columns A and B,
		// a first value of C gives every stored row a third entry.
		Vector values = (Vector)valuesByTimeStamp.get(timeStamp);
		if (values != null) {
			int index = columnNames.indexOf(name);
			if (index != -1) {
				latestValues.setElementAt(value, index); // remember recent value
				values.setElementAt(value, index);
			} else {
				columnNames.addElement(name);
				latestValues.add(value);
				final Enumeration valueVectors = valuesByTimeStamp.elements();
				while (valueVectors.hasMoreElements()) {
					final Vector valuesTemp = (Vector)valueVectors.nextElement();
					// i starts at the row's current length, so latestValues is read only for the
					// columns being added.
					int i= valuesTemp.size();
					while (valuesTemp.size() < columnNames.size()) {
						if(fillMissingWithEmpty()){
							valuesTemp.addElement("");
						} else {
							valuesTemp.addElement(latestValues.get(i));
						}
						i++;
					}
				}
				// The padding loop above already gave this row the new column, so setElementAt is
				// in range.
				values.setElementAt(value, columnNames.indexOf(name));
			}
		} else {
			// A new row is pre-filled for all known columns before its own value is placed.
			values = new Vector();
			int i = 0;
			while (values.size() < columnNames.size()) {
				if(fillMissingWithEmpty()){
					values.addElement("");
				} else {
					values.addElement(latestValues.get(i));
				}
				i++;
			}
			final int index = columnNames.indexOf(name);
			if (index != -1) {
				values.setElementAt(value, index);
				latestValues.setElementAt(value, index);
			} else {
				columnNames.addElement(name);
				latestValues.addElement(value);
				final Enumeration valueVectors = valuesByTimeStamp.elements();
				while (valueVectors.hasMoreElements()) {
					final Vector valuesTemp = (Vector)valueVectors.nextElement();
					i= valuesTemp.size();
					while (valuesTemp.size() < columnNames.size()) {
						if(fillMissingWithEmpty()){
							valuesTemp.addElement("");
						} else {
							valuesTemp.addElement(latestValues.get(i));
						}
						i++;
					}
				}
				// This row is not yet in valuesByTimeStamp, so the padding loop skipped it. The
				// value is appended as its last column.
				values.addElement(value);
			}
			valuesByTimeStamp.put(timeStamp, values);
		}
		// when more than 800 time stamps are collected, write out the oldest rows
		// and keep the newest 700 buffered
		if (timeStamps.size() > 800) {
			// convert2 adds the current time stamp to the list only after this call, so the
			// current row is never written here. Only the oldest stamps beyond 700 go to the temp
			// file.
			writeRows(700);
		}
	}

	private String buffer = "";

	/**
	* Writes the collected rows, oldest time stamp first, until only
	* the given number of time stamps is left.
	* @param remain the number of time stamps to keep
	*/
	private void writeRows(final int remain) {
		// Time stamps are sorted first because values may arrive out of time order. Each line
		// holds the time stamp, then each value, all padded to 25 characters and joined by
		// separator.
		
		/* Sort time stamps */
		sortTimeStamps(timeStamps);
		
		Long time = null;
		Vector lineVector = new Vector();

		while (timeStamps.size() > remain) {
			time = (Long)timeStamps.remove(0);
			lineVector =(Vector)valuesByTimeStamp.remove(time);
			String line = ""; 
			
			// A listed time stamp without a stored row still gives a line holding only the time
			// stamp.
			if (lineVector != null) {
				for (int i = 0; i < lineVector.size(); i++) {
					final String string = (String)lineVector.get(i);
					line += padField(string, 25);
					if (i < lineVector.size() - 1) {
						line += separator;
					}
				}
			}
			writeTempLine(padField(time.toString(), 25) + separator + line);
		}
	}
	
	/**
	 * Ascending bubble sort in place. Each pass moves the largest remaining stamp to the end, so
	 * the next pass can stop one position earlier.
	 */
	private void sortTimeStamps(final LinkedList timeStampList) {
		boolean swapped = true;
		int last = timeStampList.size() - 1;
		Long current = null;
		
		/* Bubble sort */
		while (swapped) {
			swapped = false;

			for (int i = 0; i < last; i++) {
				current = (Long) timeStampList.get(i);

				if (current > (Long) timeStampList.get(i + 1)) {
					/* Swap values */
					timeStampList.remove(i);
					timeStampList.add(i + 1, current);

					swapped = true;
				}
			}

			last--;
		}
	}
	
	/**
	 * The order matters here. Rows go to the temp file, the temp writer is closed, the header is
	 * written, and then the temp file is copied. This puts the header, which needs every column
	 * name, above rows that were written earlier.
	 */
	@Override
	public void closeFile() {
		writeRows(0);

		// close the temp writer, then write the header and the buffered rows
		try {
			if (tempWriter != null) tempWriter.close();
		} catch(IOException ioe) {
			ioe.printStackTrace();
		}
		
		final Enumeration namesEnumeration = columnNames.elements();
		String header = padField("time stamp", 25);
		while (namesEnumeration.hasMoreElements()) {
			header += separator + padField((String)namesEnumeration.nextElement(), 25);
		}
		writeLine(header);

		// Column and row state is cleared after the header is built, so the next measurement
		// starts with no columns.
		columnNames.removeAllElements();
		latestValues.removeAllElements();
		valuesByTimeStamp = new Hashtable();
		timeStamps.clear();

		// The copy is gated on tempWriter, which is closed above but still set. No temp writer
		// means no row was written.
		if (tempWriter != null) {
			BufferedReader br = null;
			try {
				br = new BufferedReader(new FileReader(tempFile));
				String readLine = br.readLine();
				while(readLine != null) {

					writeLine(readLine);

					readLine = br.readLine();
				}
			} catch (FileNotFoundException fnfe) {
				fnfe.printStackTrace();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			} finally {
				try {
					if (br != null) br.close();
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
			}
		}

		// The summary line is written only when a termination message supplied both times. -1
		// marks an unset time.
		if (startTime != -1 && stopTime != -1) {
			// make record with duration of recording and with format according to duration
			final long diff = stopTime - startTime;
			// If formatting throws, the plain millisecond difference stays as the total time and
			// unit stays null.
			String totalTime = Long.toString(diff);
			String unit = null;

			try {
				// get absolute time format type
				final int formatId = TimeFormat.getPreferredFormat(diff);

				// get time format object according to the format type
				final TimeFormat timeFormat = new TimeFormat(formatId);

				// format the time according to the format type
				totalTime = timeFormat.toString(diff);

				// total time format

				switch(formatId) {
					case 12: unit = "min" + timeFormat.getSeparator(303) + "sec"; break;
					case 13: unit = "hour" + timeFormat.getSeparator(302) + "min"; break;
					case 14: unit = "hour" + timeFormat.getSeparator(302) + "min" + timeFormat.getSeparator(303) + "sec"; break;
					case 15: unit = "day" + timeFormat.getSeparator(301) + "hour"; break;
					case 16: unit = "day" + timeFormat.getSeparator(301) + "hour" + timeFormat.getSeparator(302) + "min"; break;
					case 17: unit = "day" + timeFormat.getSeparator(301) + "hour" + timeFormat.getSeparator(302) + "min" + timeFormat.getSeparator(303) + "sec"; break;
					case 18: unit = "day" + timeFormat.getSeparator(301) + "hour" + timeFormat.getSeparator(302) + "min" + timeFormat.getSeparator(303) + "sec" + timeFormat.getSeparator(304) + "ms"; break;
					case 19: unit = "hour" + timeFormat.getSeparator(302) + "min" + timeFormat.getSeparator(303) + "sec" + timeFormat.getSeparator(304) + "ms"; break;
					case 20: unit = "min" + timeFormat.getSeparator(303) + "sec" + timeFormat.getSeparator(304) + "ms"; break;
					case 21: unit = "sec" + timeFormat.getSeparator(304) + "ms"; break;
					case 31: unit = "ms"; break;
					case 32: unit = "sec"; break;
					case 33: unit = "min"; break;
					case 34: unit = "hour"; break;
					case 35: unit = "day"; break;
					default : break;
				}
				unit = "(" + unit + ")";
			} catch (InvalidTimeException e) {
				e.printStackTrace();
			}

			// format
			final String dateFormatString = TimeFormatTransmitter.dateFormat + " 'at' " + "HH:mm:ss";

			writeLine("Start " + new SimpleDateFormat(dateFormatString).format(new Date(startTime)) + " to "
					+ new SimpleDateFormat(dateFormatString).format(new Date(stopTime)) + ", total " + totalTime + (unit == null ? "" : unit));
			startTime = -1;
			stopTime = -1;
		}

		// These are reset so the next measurement creates a new temp file with its first row.
		tempFile = null;
		tempWriter = null;
		super.closeFile();
		// Each closed output file's name is collected for getFileNames.
		if (file != null) fileNames.add(file.getName());
		file = null;
	}


	/**
	* Gets the file names
	* @return the file names
	*/
	@Override
	public String[] getFileNames() {
		// This returns null, not an empty array, when no file has been closed.
		if (fileNames == null || fileNames.size() == 0) return null;
		final String[] names = new String[fileNames.size()];
		for (int i = 0 ; i < fileNames.size(); i++) {
			names[i] = (String)fileNames.get(i);
		}
		return names;
	}


	/**
	 * Writes a line to the temp file.
	 *
	 * @param string the line
	 */
	protected void writeTempLine(String string) {
		try {
			DataRecordingDiskManager diskManager = DataRecordingDiskManager.getInstance();
			// skip the line when the disk space check reports no space
			if(diskManager.checkDiskSpace(false) == DataRecordingDiskManager.ERROR) {
				return;
			}
			
			// The temp file is created with the first row and is deleted when the JVM exits.
			if(tempFile == null) {
				tempFile = File.createTempFile("data", null);
				tempFile.deleteOnExit();
				tempWriter = new BufferedWriter(new FileWriter(tempFile));
			}
			tempWriter.write(string);
			tempWriter.newLine();
			
			// reduce the free space by recently recorded bytes
			diskManager.reduceFreeSpace(string.getBytes().length + 2);
			
		} catch(IOException e) {
			// An I/O failure shows a dialog and drops this line, and conversion goes on.
			KBErrorDialog.showMessageDialog(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Error"),
					e.getMessage(), FrameWork.getInstance().getMainFrame(), e);
			return;
		}
	}
}
