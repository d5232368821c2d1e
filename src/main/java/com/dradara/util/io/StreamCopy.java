/*
 * Copies an input stream to an output stream in bufferSize chunks, reporting percent done under
 * phase_id and stopping early when the listener reports cancel. copy validates the parameters,
 * copies, then always calls finishProgress; the copy closes the output stream and, when closeIS is
 * set, the input stream. A null listener is replaced by one that does nothing and never cancels.
 */
package com.dradara.util.io;

import com.dradara.util.progress.IProgressListener;
import com.dradara.util.progress.ProgressPhase;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidParameterException;
import java.util.List;

/**
 * The class copy the data from the InputStream to the OutputStream.
 * If a progress listener is given, it is informed about the progress of the
 * operation and can cancel the copy.
 */
public class StreamCopy
{
	private InputStream in;
	private OutputStream out;
	private int bufferSize;
	private IProgressListener progressListener;
	private boolean isCancelable;
	private boolean closeIS;
	private int phase_id = 2;
	private long sizeOfInputStream;

	/**
	 * This form always closes the input stream after copying.
	 */
	public StreamCopy(InputStream in, long sizeOfInputStream, OutputStream out, int bufferSize, boolean isCancelable, IProgressListener progressListener, int phase_id)
	{
		this(in, true, sizeOfInputStream, out, bufferSize, isCancelable, progressListener, phase_id);
	}

	public StreamCopy(InputStream in, boolean closeIS, long sizeOfInputStream, OutputStream out, int bufferSize, boolean isCancelable, IProgressListener progressListener, int phase_id)
	{
		this.in = in;
		this.out = out;
		this.bufferSize = bufferSize;
		this.progressListener = progressListener == null? createDummyProgressListener(): progressListener;
		this.isCancelable = isCancelable;
		this.closeIS = closeIS;
		this.sizeOfInputStream = sizeOfInputStream;
		this.phase_id = phase_id;
	}

	/**
	 * Copy the data from {@code in} {@code InputStream} to {@code out}
	 * {@code OutputStream}.
	 * @throws InvalidParameterException if the parameters are invalid
	 * @throws IOException if the copy process fails
	 */
	public void copy() throws InvalidParameterException, IOException
	{
		try
		{
			checkParameters();
			doCopy();
		}
		finally
		{
			// Runs even when validation throws or the copy fails.
			progressListener.finishProgress();
		}
	}

	private void doCopy() throws IOException
	{
		try
		{
			long copiedBytes = 0;
			byte[] buffer = new byte[bufferSize];
			int len;
			// Cancel is checked after each read, so the chunk read when cancel is seen is not
			// written.
			while((len = in.read(buffer)) > 0 && !progressListener.isCanceled())
			{
				out.write(buffer, 0, len);
				copiedBytes += len;
				// Percent is measured against the given size: 500 of 2000 bytes gives 25.
				progressListener.setPercent(phase_id, (int)(100.0 * ((double)copiedBytes / (double)sizeOfInputStream)));
			}
			// Reported as 100 also when the loop ended by cancel.
			progressListener.setPercent(phase_id, 100);
		}
		finally
		{
			// Nested so the output stream is closed even when closing the input stream throws.
			try
			{
				if(closeIS)
				{
					in.close();
				}
			}
			finally
			{
				out.close();
			}
		}
	}


	private void checkParameters() throws InvalidParameterException
	{
		if(in == null)
		{
			throw new InvalidParameterException("Input stream is not defined");
		}
		if(out == null)
		{
			throw new InvalidParameterException("Output stream is not defined");
		}

		if(bufferSize < 1)
		{
			throw new InvalidParameterException("Invalid buffer size: " + bufferSize + ". It should be at least 1 byte.");
		}
	}

	private IProgressListener createDummyProgressListener()
	{
		return new IProgressListener()
		{
			@Override
			public void startProgress()
			{
			}

			@Override
			public void setProgressPhases(List<ProgressPhase> phases)
			{
			}

			@Override
			public void setPercent(int phase, int percent)
			{
			}

			@Override
			public void setPercent(int phase, int from, int to, long time)
			{
			}

			@Override
			public void finishProgress()
			{
			}

			@Override
			public boolean isCanceled()
			{
				return false;
			}

			@Override
			public void startProgress(Thread thread, boolean showDescription)
			{
				// Unlike the other methods here, this one throws instead of doing nothing;
				// StreamCopy itself calls only setPercent, isCanceled and finishProgress.
				throw new UnsupportedOperationException("Not supported yet.");
			}
		};
	}
}
