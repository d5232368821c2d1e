/*
 * Base for converters that write recorded data as CSV text. The output settings are static and
 * shared by every converter: folder, separator, decimal format and file name postfix. Subclasses
 * implement convert2 and call writeLine, which creates the output file on first use and checks
 * disk space before each line. closeFile appends a footer, closes the file and registers it with
 * the digest handler. I/O failures are not thrown but kept in hasError and getError until
 * clearError.
 */
package com.dradara.esra.winst.data.transfer;

import com.dradara.brick.framework.FrameWorkProperties;
import com.dradara.brick.framework.options.TimeFormatTransmitter;
import com.dradara.data.IData;
import com.dradara.esra.winst.WinstServices;
import com.dradara.project.CompactDigestHandler;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

public abstract class TextDataConverter extends DataConverter
{
	private	boolean hasError = false;
	private	IOException lastError = null;

	protected File file = null;
	protected String fileName = "";
	protected BufferedWriter writer = null;

	/**
	 * Static, so a change applies to every converter, and it must be set before the first
	 * writeLine creates the file.
	 */
	protected static File destFolder = null;
	protected static String separator = ",";
	protected static String decimalSeparator = ",";
	private static String postFix = "";
	protected DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
	
	private static final String padding = "                                                         ";

	/**
	 * Shared formatter with at least one integer digit and exactly three decimals.
	 */
	protected static DecimalFormat decimalFormat = new DecimalFormat("##########################0.000");
	
	/**
	 * Default constructor.
	 */
	public TextDataConverter()
	{
	
	}
	
	public static void setPostFix(String postfix)
	{
		// A null or blank postfix means no postfix in file names.
		if (postfix == null || postfix.trim().length() < 1)
		{
			postFix = "";
		}
		else
		{
			postFix = postfix;
		}
	}


	/**
	 * Set the destination folder.
	 */
	public static void setDestFolder(File newDestFolder)
	{
		destFolder = newDestFolder;
	}

	/**
	 * Returns the destination folder.
	 */
	public static File getDestFolder()
	{
		return destFolder;
	}

	/**
	 * Set the separator string.
	 */
	public static void setSeparatorString(String newseparator)
	{
		separator = newseparator;
	}

	public static void setDecimalSeparator(String separator)
	{
		// Only the first character is used, and null or empty input leaves the format unchanged.
		// The static decimalFormat is changed, so every converter sees the new separator.
		if (separator != null && separator.length() > 0)
		{
			decimalSeparator = separator;
			DecimalFormatSymbols symbols = decimalFormat.getDecimalFormatSymbols();
			symbols.setDecimalSeparator(separator.charAt(0));
			decimalFormat.setDecimalFormatSymbols(symbols);
		}
	}

	/**
	 * Disable the creation of the digest.
	 * The default implementation returns <code>true</code>. The digest will be created.
	 * Subclasses may override this method to disable the creation of the digest.
	 */	
	protected boolean isDigestEnabled()
	{
		return true;
	}

	/**
	 * Right-pads with spaces up to length and never truncates; null counts as empty. For example,
	 * padField("12", 5) gives "12   ", and a string already at or beyond length is returned
	 * unchanged.
	 */
	protected String padField(String string, int length)
	{
		if (string == null)
		{
			string = "";
		}

		// Gaps wider than the padding constant are filled one space at a time.
		if (length - string.length() > padding.length())
		{
			int diference = length - string.length();

			while (diference-- > 0)
			{
				string = string.concat(" ");
			}
		}
		else if (length > string.length())
		{
			string = string + padding.substring(0, length - string.length());
		}
		
		return string;
	}
	
	protected void writeLine(String string)
	{
		try
		{
			// If the disk check does not return OK, the line is dropped silently and hasError is
			// not set.
			if (DataRecordingDiskManager.getInstance().checkDiskSpace(true) != DataRecordingDiskManager.OK)
			{
				return ;
			}
			if (this.file == null)
			{
				//create base file.
				this.file = new File(destFolder.getPath() + File.separator + this.fileName + postFix + ".csv");
				
				//if the file already exists, try with increments to the file name.
				int counter = 0;
				// An existing file is never overwritten. For example, with fileName "run" and no
				// postfix, a taken "run.csv" leads to "run0.csv", then "run1.csv", and so on.
				while (this.file.exists())
				{
					this.file = new File(destFolder.getPath() + File.separator + this.fileName + TextDataConverter.postFix + String.valueOf(counter) + ".csv");
					counter++;
				}
			}
			
			if (this.writer == null)
			{
				this.writer = new BufferedWriter( new OutputStreamWriter(new FileOutputStream(this.file.getAbsolutePath()), StandardCharsets.UTF_8));
			}
			this.writer.write(string);
			this.writer.newLine();

			// Charges the disk manager for the line's bytes plus 2 for the line break.
			DataRecordingDiskManager.getInstance().reduceFreeSpace(string.getBytes().length + 2);
		}
		catch (IOException ioe)
		{
			this.hasError = true;
			// Each failed write replaces lastError, so only the latest error is kept.
			this.lastError = ioe;
		}
	}
	
	/**
	 * Returns null until a first line has created the file.
	 */
	public String[] getFileNames()
	{
		if (this.file != null)
		{	
			return new String[]{file.getName()};
		}
		return null;
	}
	
	protected void closeFile()
	{
		try
		{
			// With no writer nothing was written, so no footer is added and no digest entry is
			// made.
			if (this.writer != null)
			{
				Date currDate = new Date();
				String timeString = TimeFormatTransmitter.getInstance().format(TimeFormatTransmitter.dateFormat, currDate)
									+ " at "
									+ TimeFormatTransmitter.getInstance().format("HH:mm:ss", currDate);
									
				this.writer.write("The data was recorded on " + timeString + " by " + FrameWorkProperties.getProductName() + " " + WinstServices.getVersion());
				if (DataRecordingDiskManager.getInstance().isStopped())
				{
					this.writer.newLine();
					this.writer.write("Warning!!! It might be that this file is not completed. The data recording process of ST03A was terminated by user.");
				}
				
				this.writer.newLine();
				this.writer.close();
				
				// Runs after close, so the file is registered with its footer included.
				if (this.isDigestEnabled())
				{
					CompactDigestHandler.get().addFile(file);
				}
			}
		}
		catch (IOException ioe)
		{
			this.hasError = true;
			this.lastError = ioe;
			if (this.writer != null)
			{
				try
				{
					this.writer.close();
				}
				catch (IOException closeError)
				{
					// The first error is kept for getError.
				}
			}
		}
	}

	public abstract void convert2(IData data) throws IllegalArgumentException;
	
	protected Enumeration elementsOf(Vector table)
	{
		return table.elements();	
	}

	public boolean hasError()
	{
		return this.hasError;
	}
	
	public IOException getError()
	{
		return this.lastError;
	}
	
	public void clearError()
	{
		this.hasError = false;
		this.lastError = null;
	}
}
