package com.dradara.esra.winst.data.transfer;

import com.dradara.data.Data;
import com.dradara.data.IData;
import com.dradara.esra.data.DataContainer;
import com.dradara.esra.data.SavedDataContainer;
import com.dradara.esra.data.SavedStationaryDataContainer;
import com.dradara.esra.data.SavedVariableDataContainer;
import com.dradara.util.LogViewTransmitter;

import java.io.EOFException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Vector;
import com.dradara.util.ILogView;

/**
 * Controls a separate input stream for data.
 * Works with DataRecordingOutputStream to reconstruct stationary sinals again.
 */
public class DataRecordingInputStream
{
    /**
     * For writing log
     */
    protected static LogViewTransmitter logView;

    /**
     * ObjectInputStream
     */
    protected ObjectInputStream input;

    /**
     * dataCounter
     */
    private long dataCounter = 0;

    /**
     * parts of data which have not to save permanently due to saving of space.
     */
    protected Vector stationaryParts = new Vector();

    /**
     * Creates a new instance with the specified arguments.
     * The first object of the stream is read and skipped.
     *
     * @param inputStream the input stream a <code>ObjectInputStream</code>.
     * @param startNumber the initial data counter.
     */
    public DataRecordingInputStream(ObjectInputStream inputStream, long startNumber)
    {
        logView = LogViewTransmitter.create();

        input = inputStream;
        dataCounter = startNumber;

        // Reads and discards the first object, which is the timestamp DataRecordingOutputStream
        // writes before any data.
        readNextObject();
    }

    public DataRecordingInputStream(ObjectInputStream inputStream)
    {
        this(inputStream, 0);
    }

    /**
     * get dataCounter;
     *
     * @return the interger dataCounter
     */
    public long getDataCounter()
    {
        return dataCounter;
    }

    /**
     * Reads data from an input stream.
     * @return the data or <code>null</code> if no data is available.
     */
    public IData readData()
    {
        // Returns null at end of stream, after a read error, after close, or for an object that is
        // neither a container nor IData.
        Object object = null;
        IData data = null;

        object = this.readNextObject();

        if(object instanceof SavedDataContainer)
        {
            SavedDataContainer savedData = (SavedDataContainer)object;

            data = this.reconstructData(savedData);
        }
        else if(object instanceof IData)
        {
            data = (IData)object;
        }

        return data;
    }

    /**
     * Reads an object from the ObjectInputStream.
     * @return the object.
     */
    private Object readNextObject()
    {
        Object object = null;

        // After close() input is null, so every further read yields null.
        if(input == null)
            return null;

        // End of stream is silent. IO and class errors are logged, and all of them return null.
        try
        {
            object = input.readObject();
        }
        catch(EOFException e)
        {}
        catch(IOException ioe)
        {
            logView.println(ILogView.DEVELOPER,
                            "IO error by reading an object: " + ioe.getMessage());
        }
        catch(ClassNotFoundException cnfe)
        {
            logView.println(ILogView.DEVELOPER,
                            "Class Not Found error by reading an object: " + cnfe.getMessage());
        }

        return object;
    }

    /**
     * Reconstructs data from a stored data container.
     */
    private IData reconstructData(SavedDataContainer savedData)
    {
        Object object = null;
        Object stationaryPart = null;
        Data variablePart = null;
        DataContainer dataContainer = null;

        if(savedData instanceof SavedStationaryDataContainer)
        {
            // Parts are stored in arrival order. Their vector index matches the writer's, because
            // the writer sends each new part exactly once, in order of first appearance.
            stationaryParts.addElement(savedData.getObject());

            // A stationary record is followed by its variable record. If the next object is
            // anything else, it is returned as is: null at end of stream, and a ClassCastException
            // if it is not IData.
            object = this.readNextObject();

            if(object instanceof SavedDataContainer)
                savedData = (SavedDataContainer)object;
            else
                return (IData)object;
        }

        if(savedData instanceof SavedVariableDataContainer)
        {
            variablePart = (Data)savedData.getObject();

            // The ID must refer to a part already read, otherwise elementAt throws
            // ArrayIndexOutOfBoundsException.
            stationaryPart = stationaryParts.elementAt((int)savedData.getID());
        }

        // If either part is missing, for example an unknown container type, the result is null.
        if(variablePart != null && stationaryPart != null)
            dataContainer = new DataContainer(variablePart, stationaryPart);

        return dataContainer;
    }


    /**
     * Always true. The end of data is signalled only by readData returning null.
     */
    public boolean hasData()
    {
        return true;
    }


    /**
     * Closes the InputStream.
     */
    public void close()
    {
        try
        {
            // Close errors are ignored. Clearing input makes later reads return null.
            input.close();
        }
        catch(IOException ee){}

        input = null;
    }

}
