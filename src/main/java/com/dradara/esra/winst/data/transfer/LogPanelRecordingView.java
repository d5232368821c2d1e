/*
 * Shows log lines in a LogPanel and, while recording, forwards each newly logged line as
 * LogPanelData to DataRecordingController. The constructor registers the view as a log listener
 * with LogViewTransmitter and as a recording view with the controller. start() and stop() only
 * toggle the recording flag. writeRecordsTo exports every line currently held in each panel tab as
 * a (tab, line) pair. Lines from the source "TCH msg" also go to a trace file once
 * openTraceStream(true) has opened it.
 */
package com.dradara.esra.winst.data.transfer;

import com.dradara.esra.winst.data.LogPanelData;
import com.dradara.esra.winst.WinstServices;
import com.dradara.util.ILogView;
import com.dradara.util.LogViewTransmitter;
import com.dradara.util.ui.LogPanel;
import com.dradara.util.ui.LogTextPain;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.SwingUtilities;

public class LogPanelRecordingView implements IDataRecordingState, ILogView 
{
	private LogPanel logPanel = new LogPanel();
    /**
     * Static, so every instance shares the one trace file.
     */
    private static PrintStream traceStream = null;
	/**
	 * Set under the object lock by start() and stop(), but read on the event thread inside the
	 * println runnables.
	 */
	private boolean recording = false;
	
	public LogPanelRecordingView() 
	{
		// Registering here means that, from construction on, log lines reach this view and
		// recording start and stop reach it through the controller.
		LogViewTransmitter.create().addListener(this);
		
		DataRecordingController.getInstance().addRecordingView(this);
	}
	
    /**
     * Opens "<product name>.tch" in the working directory, and only when no stream is open yet and
     * create is true. A failed open prints the stack trace and leaves the stream null, so tracing
     * stays off until a later call succeeds.
     */
    public static void openTraceStream( boolean create) {
        if ( traceStream==null && create) {
            try {
                traceStream = new PrintStream( new File(WinstServices.getProductName() + ".tch"));
            }
            catch (FileNotFoundException ex) {
                ex.printStackTrace();
            }
        }
    }
    
	public synchronized void start()
	{
		recording = true;
	}
	
	public synchronized void stop()
	{
		recording = false;
	}	

	@Override
	public void writeRecordsTo(DataRecordingOutputStream os)
	{
		// A null stream writes nothing.
		if(os != null)
		{
			LinkedHashMap<String, LogTextPain> tabs = logPanel.getTabs();

			// getTabs() returns a LinkedHashMap, so records come out tab by tab in the map's
			// insertion order.
			for(String tab : tabs.keySet())
			{
				LogTextPain pain = tabs.get(tab);
				
				List<String> lines = pain.getLines();
				for(String line : lines)
				{
					// Element 0 is the tab name and element 1 the line text, the two-element form
					// that LogPanelDataTextConverter joins into one line.
					Vector<String> dataVector = new Vector<String>(); 
					dataVector.add(tab);
					dataVector.add(line);
					LogPanelData data = new LogPanelData(dataVector);	
					os.writeData(data);
				}
			}
		}
	}
    
    /**
     * Writes TCH messages to the trace stream, if it is open.
     * @param aLogline
     * @param aSource
     */
    private void println( String aLogline, String aSource) {

        // Only the source exactly equal to "TCH msg" is traced. Each line is flushed at once, so
        // the file holds it even if the stream is never closed.
        if ( traceStream!=null && aSource.equals( "TCH msg")) {
            traceStream.println( aLogline);
            traceStream.flush();
        }
    
    }

    
    /**
     * implements also ILogView
     * 
     * @see com.dradara.util.ILogView#println(int, java.lang.String)
     */
    public void println( int aDestination, String aLogline) {
        // Stamps the line with the current time and takes the three-argument path, which has no
        // source.
        println( System.currentTimeMillis(), aDestination, aLogline);
    }

    /**
     * implements also ILogView
     * 
     * @see com.dradara.util.ILogView#println(int, java.lang.String, java.lang.String)
     */
    public void println( int aDestination, String aSource, String aLogline) {
        println(System.currentTimeMillis(), aDestination, aSource, aLogline);
    }


    /**
     * @return true if in recording mode, otherwise false
     */
    public boolean isRecording() {
        return recording;

    }

    /**
	 * @return Returns the logPanel.
	 */
	public LogPanel getLogPanel()
	{
		return logPanel;
	}

	/**
     * implements also ILogView
     * 
     * @see com.dradara.util.ILogView#println(long aTimestamp, int aDestination, java.lang.String aLogline)
     */
    public void println( final long aTimestamp, final int aDestination, final String aLogline) {
        // The panel is updated on the event thread. The recording flag is read when the runnable
        // runs, not when println is called, so a line logged just before stop() may be skipped.
        SwingUtilities.invokeLater(
            new Runnable() 
            {
            	public void run()
            	{
            	    String line = logPanel.println( aTimestamp, aDestination, aLogline);
        
            	    // Add entries depending on the flag recording
            	    if(recording == true)
            	    {
            	        Vector<String> dataVector = new Vector<String>();
            	        // With no source given, the default tab name is recorded as the first
            	        // element.
            	        dataVector.add(LogPanel.DEFAULT_TAB_NAME);
            	        dataVector.add(line);      
            	        LogPanelData data = new LogPanelData(dataVector);
            	        DataRecordingController.getInstance().writeData(data);
            	    }
            	}
            	
            }
                        
        );
        
        
    }

    /**
     * implements also ILogView
     * 
     * @see com.dradara.util.ILogView#println(long aTimestamp, int aDestination, java.lang.String aSource, java.lang.String aLogline)
     */
    public void println( final long aTimestamp, final int aDestination, final String aSource, final String aLogline) {
        SwingUtilities.invokeLater(
            new Runnable() 
            {
            	public void run()
            	{
            	    // The line returned by the panel, not the raw aLogline, is traced and
            	    // recorded.
            	    String line = logPanel.println( aTimestamp, aDestination, aSource, aLogline);

            	    println( line, aSource);
            	    
            	    // Add entries depending on the flag recording
            	    if(recording == true)
            	    {
            	        Vector<String> dataVector = new Vector<String>();
            	        // Live records use the source as the first element, while writeRecordsTo
            	        // uses the tab name there.
            	        dataVector.add(aSource);
            	        dataVector.add(line);      
            	        LogPanelData data = new LogPanelData(dataVector);
            	        DataRecordingController.getInstance().writeData(data);
            	    }
            	}
            	
            }            
        );	
    }
}
