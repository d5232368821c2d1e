/*
 * Writes bytes to a file and, when a PrintStream is given, echoes the same bytes to it after each
 * file write.
 */
package com.dradara.util.io;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

public class FileLogStream extends FileOutputStream
{
	private File file;
	private PrintStream print = null;

	public FileLogStream(File f, PrintStream print) throws FileNotFoundException
	{
		super(f);
		this.file = f;
		this.print = print;
	}
	
	public FileLogStream(File f) throws FileNotFoundException
	{
		super(f);
		this.file = f;
	}
	
	@Override
	public void write(int i) throws IOException
	{
		super.write(i);
		// The echo follows the file write, so bytes whose file write throws are not echoed; with
		// the one-argument constructor print stays null and nothing is echoed.
		if(print != null)
		{
			print.write(i);
		}
	}
	
	@Override
	public void write(byte[] b) throws IOException
	{
		super.write(b);
		if(print != null)
		{
			print.write(b);
		}
	}
	
	@Override
	public void write(byte[] b, int off, int len) throws IOException
	{
		super.write(b, off, len);
		if(print != null)
		{
			print.write(b, off, len);
		}
	}
}
