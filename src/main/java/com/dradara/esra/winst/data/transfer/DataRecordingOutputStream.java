/*
 * Serializes recorded IData items into a temporary file and can reopen that file for reading. The
 * first write puts a Date header first, taken from the first item's timestamp or Date(0). Each
 * DataContainer is split: its stationary part is written once, tagged with its index in
 * stationaryParts, and every container then writes only its variable part plus that index, which
 * DataRecordingInputStream uses to rebuild the container. stop flushes and closes the file, after
 * which writes are ignored.
 */
package com.dradara.esra.winst.data.transfer;

import com.dradara.data.Data;
import com.dradara.data.IData;
import com.dradara.esra.data.DataContainer;
import com.dradara.esra.data.SavedStationaryDataContainer;
import com.dradara.esra.data.SavedVariableDataContainer;
import com.dradara.util.LogViewTransmitter;
import com.dradara.util.io.TempFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Date;
import java.util.Vector;
import com.dradara.util.ILogView;

/**
 * Controls a separate output stream for every single data which has to be recorded.
 * Works with DataRecordingInputStream to save stationary signals again.
 */
public class DataRecordingOutputStream
    extends ObjectOutputStream
    implements com.dradara.esra.data.IDataTransfer
{
    /**
     * For writing logs
     */
    protected static LogViewTransmitter logView;

    /**
     * Counts writeData calls since the last stream reset, including calls that write nothing.
     */
    private int writeCount = 0;

    /**
     * parts of data which have not to save permanently due to saving of space.
     */
    protected Vector stationaryParts = new Vector();

    /**
     * Counts items written without an IOException; a DataContainer counts once even when two
     * objects go out for it.
     */
    private long dataCounter = 0;

    /**
     * Creates a new instance writing to a temporary file.
     *
     * @return an instance of <code>DataRecordingOutputStream</code>
     * @exception IOException if it fails to open the ObjectOutputStream.
     */
    public static DataRecordingOutputStream createTempOutputStream() 
        throws IOException
	{
        // logView is static, so each new stream replaces the logger shared by all instances.
        logView = LogViewTransmitter.create();
        
        File dataFile = null;
        
        try
        {
	        // Failures are logged and reported to the caller as an IOException.
	        dataFile = TempFile.createTempFile("wdr",null);
	        // The temp file gets prefix wdr and the default suffix, and is deleted when the JVM
	        // exits.
	        dataFile.deleteOnExit();
        }
        catch(IOException ioe)
        {
            logView.println(ILogView.DEVELOPER, "DataRecordingOutputStream init fail "+ioe.getMessage());
            throw ioe;
        }
        catch(SecurityException se)
        {
            logView.println(ILogView.DEVELOPER, "DataRecordingOutputStream init fail "+se.getMessage());
            throw new IOException(se);
        }

        return new DataRecordingOutputStream(dataFile);
    }

    private DataRecordingOutputStream(File file) throws IOException
    {
        // The ObjectOutputStream constructor writes the stream header to the file at once.
        super(new FileOutputStream(file));
        
        this.file = file;
        timeStamp = null;
    }
    
    @Override
    public void stop()
    {
        try
        {
            try
            {
                flush();
            }
            finally
            {
                // close is in finally so the file is closed even if flush throws; timeStamp is
                // cleared only when both succeed.
                close();
            }
            timeStamp = null;
        }
        catch(IOException ioe)
        {
            logView.println(ILogView.DEVELOPER, "Close fail "+ioe.getMessage());
        }
    }
    
    public ObjectInputStream openInputStream()
    {
        ObjectInputStream stream = null;
        // Returns null when the file is not a regular file or cannot be opened; errors are only
        // logged.
        if(file.isFile())
        {
            try
            {
                stream = new ObjectInputStream(
                             new FileInputStream(file));
            }
            catch(IOException ioe)
            {
                logView.println(ILogView.DEVELOPER, "ObjectInputStream creation error "+ioe.getMessage());
            }
            catch(SecurityException se)
            {
                logView.println(ILogView.DEVELOPER, "ObjectInputStream creation error "+se.getMessage());
            }
        }
        
        return stream;
    }

    /**
     * get dataCounter
     *
     * @return the interger dataCounter
     */
    public long getDataCounter()
    {
        return dataCounter;
    }



    private boolean isClosed = false;

    private Date timeStamp = null;
    
    protected File file;
    
    private boolean empty = true;
    
    public boolean isEmpty()
    {
        return empty;
    }
    
    /**
     * @see ObjectOutputStream
     */
    @Override
    public synchronized void close() throws IOException
    {
        // Set before closing so later writeData calls return at once.
        isClosed = true;
        super.close();
    }
    
    /**
     * Writes data
     */
    @Override
    public synchronized void writeData(IData data)
    {
        if (this.isClosed)
            return;
        
        // After the closed check, empty turns false on any call, even if data is null and nothing
        // is written.
        this.empty = false;
        
        writeCount++;

        if(data instanceof Data)
        {
            // The first item's timestamp is written once as the stream's first object, which
            // DataRecordingInputStream reads and skips in its constructor.
            if(timeStamp == null)
            {
                timeStamp = ((Data)data).getTimeStamp();

                try
                {
                    super.writeObject(timeStamp);
                }
                catch(IOException ioe)
                {
                    logView.println(ILogView.DEVELOPER, ioe.getMessage());
                }
            }

            try
            {
                super.writeObject(data);

                dataCounter++;
            }
            catch(IOException ioe)
            {
                logView.println(ILogView.DEVELOPER, ioe.getMessage());
            }
        }
        else if(data instanceof DataContainer)
        {
            Object stationaryPart = ((DataContainer)data).getObject();
            Data variablePart = ((DataContainer)data).getData();

            try
            {
                if(timeStamp == null)
                {
                    timeStamp = ((DataContainer)data).getData().getTimeStamp();

                    super.writeObject(timeStamp);
                }

                // Lookup uses equals, so equal stationary parts share one index and are written
                // only once.
                if(!stationaryParts.contains(stationaryPart))
                {
                    stationaryParts.add(stationaryPart);

                    super.writeObject(
                        new SavedStationaryDataContainer(stationaryParts.indexOf(stationaryPart),
                                                         stationaryPart));
                }

                // For example, a second container whose stationary part equals the first one's
                // writes only SavedVariableDataContainer(0, variablePart).
                super.writeObject(
                        new SavedVariableDataContainer(stationaryParts.indexOf(stationaryPart),
                                                       variablePart));

                dataCounter++;
            }
            catch(IOException ioe)
            {
                ioe.printStackTrace();
            }
        }
        else if(data instanceof IData)
        {
            try
            {
                if(timeStamp == null)
                {
                    // Plain IData carries no timestamp here, so Date(0) is written as the header.
                    timeStamp = new Date(0);

                    super.writeObject(timeStamp);
                }

                super.writeObject(data);

                dataCounter++;
            }
            catch(IOException ioe)
            {
                ioe.printStackTrace();
            }
        }
        try
        {
            // After more than 1000 calls the stream is reset, clearing its back-reference table so
            // objects already sent are written in full again and can be garbage collected;
            // stationaryParts is kept, so the indexes stay valid.
            if(writeCount > 1000)
            {
                super.reset();        
                writeCount = 0;
            }
        }
        catch(IOException ioe)
        {
            ioe.printStackTrace();
        }
    }
}
