package com.dradara.esra.winst.dlg.visualization;

import com.dradara.brick.framework.DefaultProcessMonitor;
import com.dradara.data.Data;
import com.dradara.data.IData;
import com.dradara.esra.data.DataContainer;
import com.dradara.esra.data.IDataTransfer;
import com.dradara.esra.winst.data.TransformedDataContainer;
import com.dradara.esra.winst.data.transfer.BooleanChannelDataFile;
import com.dradara.esra.winst.data.transfer.BufferedChannelDataFile;
import com.dradara.esra.winst.data.transfer.ChannelDataFile;
import com.dradara.esra.winst.data.transfer.DoubleChannelDataFile;
import com.dradara.esra.winst.data.transfer.LongChannelDataFile;
import com.dradara.esra.winst.data.transfer.TriggerChannelDataFile;
import com.dradara.esra.winst.dlg.channelselection.Channel;
import com.dradara.esra.winst.dlg.channelselection.ChannelAlias;
import com.dradara.esra.winst.dlg.channelselection.ChannelLeafNode;
import com.dradara.esra.winst.dlg.channelselection.MeasurementConfiguration;
import com.dradara.esra.winst.dlg.channelselection.MeasurementTransmitter;
import com.dradara.measurement.data.NoData;
import com.dradara.util.LogViewTransmitter;
import com.dradara.util.Sorter;

import java.io.IOException;
import java.io.Serializable;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;
import com.dradara.util.ILogView;

/**
 * Data measured during the recording are saved via this class which is the central facility for data administration.
 */
public class MeasuredDataOutputStream implements IDataTransfer,ChannelEntryStore, Serializable {
    static final long serialVersionUID = 110L;
    /**
     * Measured data for the different Channels are saved in this map. By the key the unique hashCode of the Channel is used.
     * As value either a Vector or a {@link ChannelDataFile} is used.
     * @serial
     */
    private HashMap<Integer, Object> channel2values;
    /**
     * The DataViewer objects, which are to be notified automatically after the arrival of data packages are saved in this map.
     * By the key the unique hashCode of the Channel is used.
     */
    private HashMap<Integer, Object> channel2Observers;
    /**
     * The ChannelInfo objects are saved in this map.
     * By the key the unique hashCode of the Channel is used.
     * @serial
     */
    private HashMap<Integer, ChannelInfo> channel2info;
    /**
     * ID Information of the channels
     * @serial
     */
    private HashMap<Integer,ChannelDescriptor> idToChannelID;
    /**
     * The latest TimeStamp
     * @serial
     */
    private long latestTime = 0;

    /**
     * Logger for error information
     */
    private final LogViewTransmitter LOG = LogViewTransmitter.create();

    /**
     * The most recent data from the channels are saved in the Buffers. The channels are once again identifiable by
     * their unique hashCode
     */
    private Map<Integer, CircularBuffer> channel2Buffers;

    /**
     * Default buffersize.
     */
    private static int bufferSize = 50;
    /**
     * The time the first data were stored in the channel.
     * @serial
     */
    private long firstTime = -1;
    /**
     * The timestamp from where reading should start.
     */
    private long readTimeStamp = -1;

    /**
     * The fields written on serialization.
     */
    private static final java.io.ObjectStreamField[] serialPersistentFields = {
            new java.io.ObjectStreamField("channel2info", HashMap.class),
            new java.io.ObjectStreamField("latestTime", long.class),
            new java.io.ObjectStreamField("firstTime", long.class)
            };

    /**
     * Creates an empty data storage without any channels.
     */
    public MeasuredDataOutputStream(){
        channel2values = new HashMap<Integer, Object>();
        channel2Observers = new HashMap<Integer, Object>();
        channel2info = new HashMap<Integer,ChannelInfo>();
        channel2Buffers = new HashMap<Integer,CircularBuffer>();
        idToChannelID = new HashMap<Integer,ChannelDescriptor>();
    }

    /**
     * Creates a data storage and registers every channel leaf of the given channel tree.
     * @param channelTree the enumeration of the channel tree.
     */
    public MeasuredDataOutputStream(Enumeration channelTree) {
        channel2values = new HashMap<Integer, Object>();
        channel2Observers = new HashMap<Integer, Object>();
        channel2info = new HashMap<Integer,ChannelInfo>();
        channel2Buffers = new HashMap<Integer,CircularBuffer>();
        idToChannelID = new HashMap<Integer,ChannelDescriptor>();
        // Only leaf nodes are registered, and their user object must be a Channel.
        while (channelTree.hasMoreElements()) {
            Object element = channelTree.nextElement();
            if (element instanceof ChannelLeafNode) {
                Channel channel = (Channel) ((ChannelLeafNode) element).getUserObject();
                channel2Observers.put(channel.hashCode(), new Vector<DataViewer>());
                channel2Buffers.put(channel.hashCode(),new CircularBuffer(bufferSize));
                channel2info.put(channel.hashCode(),new ChannelInfo());
                idToChannelID.put(channel.hashCode(),createChannelIdentity(channel));
                initChannelStorage(idToChannelID.get(channel.hashCode()));
            }
        }
    }

    private ChannelDescriptor createChannelIdentity(Channel ch) {
        ChannelDescriptor id = new ChannelDescriptor();
        id.id = ch.hashCode();
        id.name = ch.getAliasName();
        id.type = ch.getChannelDataType();
        return id;
    }

    /**
     * Sets the latest time stamp.
     */
    public void setLatestTime(long time){
        latestTime = time;
    }

    /**
     * Returns the identity of the channel with the given id.
     */
    public ChannelDescriptor getChannelIdentity(int id){
        return idToChannelID.get(id);
    }

    /**
     * Returns the times of the first data record in the current measurement.
     * @return <code>time</code> the time of the first data record in the current measurement.
     */
    public long getFirstTime() {
        return firstTime;
    }

    /**
     * Sets the times of the first data record in the current measurement.
     * @param <code>time</code> the time of the first data record in the current measurement.
     */
    public void setFirstTime(long time) {
        this.firstTime = time;
    }

    private void initChannelStorage(ChannelDescriptor oldChannelID) {
        try {
            // The descriptor is removed and put again, so the map always holds this instance for
            // the id.
            channel2values.remove(oldChannelID.id);
            idToChannelID.remove(oldChannelID.id);
            idToChannelID.put(oldChannelID.id, oldChannelID);
            // Type codes: 0 long, 1 double, 2 boolean, 3 trigger. Any other code keeps its values
            // in an in-memory Vector.
            if (oldChannelID.type == 0) {
                channel2values.put(oldChannelID.id, new LongChannelDataFile());
            } else
            if (oldChannelID.type == 2) {
                channel2values.put(oldChannelID.id, new BooleanChannelDataFile());
            } else
            if (oldChannelID.type == 1) {
                channel2values.put(oldChannelID.id, new DoubleChannelDataFile());
            } else
            if (oldChannelID.type == 3) {
                channel2values.put(oldChannelID.id, new TriggerChannelDataFile());
            }else {
                LOG.println(ILogView.PROGRAMMER, "Data for channel type " + ((oldChannelID==null) ? "" : oldChannelID.name) + " are stored in memory -> long measurement cause JVM failure.");
                channel2values.put(oldChannelID.id, new Vector<Data>());
            }
        } catch(IOException ex) {
            LOG.println(ILogView.PROGRAMMER, "Channel " + ((oldChannelID==null) ? "" : oldChannelID.name) + " cannot be saved. Values are stored in memory. Reason: " + ex.getMessage());
            channel2values.put(oldChannelID.id, new Vector<Data>());
        }
    }

    /**
     * Returns the data type of the channel.
     * The result is -1 if the channel's data are not stored in a typed data file.
     */
    public int getChannelType(Channel channel) {
        return getChannelType(channel.hashCode());
    }
    
    /**
     * Returns the data type of the channel.
     * The result is -1 if the channel's data are not stored in a typed data file.
     */
    public int getChannelType(int channelID) {
        // This is the inverse of the type codes used in initChannelStorage. Vector storage and
        // unregistered ids give -1.
        int ret = -1;
        if (channel2values != null) {
            Object dataSource = channel2values.get(channelID);
            if (dataSource instanceof BooleanChannelDataFile) {
                ret = 2;
            } else
            if (dataSource instanceof DoubleChannelDataFile) {
                ret = 1;
            } else
            if (dataSource instanceof LongChannelDataFile) {
                ret = 0;
            } else
            if (dataSource instanceof TriggerChannelDataFile) {
                ret = 3;
            }
        }
        return ret;
    }

    /**
     * Saves the data record.<br>
     * Only DataContainer objects holding a Channel are accepted.<br>
     * @param data A data package
     * @see #addEntry(DataViewer, Channel)
     * @see #removeEntry(DataViewer, Channel)
     */
    @Override
    public synchronized void writeData(IData data) {
        try {
            if (!(data instanceof DataContainer)) {
                return;
            }
            DataContainer newData = (DataContainer) data;
            if (!(newData.getObject() instanceof Channel)) {
                return;
            }
            Data toWriteData = newData.getData();
            if (data instanceof TransformedDataContainer) {
                toWriteData = ((TransformedDataContainer)data).getOriginalData();
            }
            Channel channel = (Channel) (newData.getObject());
            // This is the first stored value after processing started with no read time stamp.
            // firstTime and readTimeStamp both take the wall-clock time. startProcessingFrom sets
            // readTimeStamp beforehand, so this step is skipped in that case.
            if (isDataProcessThreadRunning && readTimeStamp == -1) {
                firstTime = readTimeStamp = System.currentTimeMillis();
            }
            Object measuredData = channel2values.get(channel.hashCode());
            ChannelInfo info = channel2info.get(channel.hashCode());
            // Only values strictly later than the channel's last recorded value are stored.
            // Anything else returns before the buffer, the counters and latestTime are touched.
            // Without a ChannelInfo the time check is skipped.
            if (info == null || isStorable(channel,toWriteData,info.getLastMeasuredValue())) {

                // A TransformedDataContainer stores its original data, but ChannelInfo records the
                // transformed data and the buffer receives the whole container.
                if (measuredData instanceof Vector) {
                    ((Vector<Data>) measuredData).addElement( toWriteData);
                } else if (measuredData != null) {
                    ((ChannelDataFile) measuredData).writeData( toWriteData);
                }
                if (info != null) info.recordValue(newData.getData());
                CircularBuffer dataList = channel2Buffers.get(channel.hashCode());
                if (dataList != null) {
                        // cDcCount and cDdcCount are the write and draw counters the processing
                        // thread divides. Once more than 30 writes are counted, the second pair
                        // (counted since the last switch) replaces the first. The ratio therefore
                        // follows recent traffic instead of the whole recording.
                        if (dataList.cDcCount > 30) {
                            dataList.cDcCount = dataList.cDc2Count;
                            dataList.cDdcCount = dataList.cDdc2Count;
                            dataList.cDdc2Count = 0;
                            dataList.cDc2Count = 0;
                        }
                        dataList.cDcCount++;
                        dataList.cDc2Count++;
                        dataList.add( data);

                }
            } else {
                return;
            }
            long timestamp = toWriteData.getTimeStamp().getTime();
            if (timestamp > latestTime) {
                latestTime = timestamp;
            }
        } catch(ClassCastException cce) {
            LOG.println(ILogView.PROGRAMMER,"Unexpected data object received: " + cce.getMessage());
        } catch(IOException e) {
            LOG.println(ILogView.PROGRAMMER,"Data could not be saved. Reason: " + e.getMessage());
        }
    }

	/**
	 * Flushes all buffers of memory of cache files to the file system.
	 */
    public void flushBufferedFiles() {
        if (null != channel2values) {
            for (Iterator iterator = channel2values.values().iterator(); iterator.hasNext();) {
                Object object = iterator.next();
                // Only buffered files hold data in memory that needs flushing here.
                if (object instanceof BufferedChannelDataFile)
                    ((BufferedChannelDataFile)object).flush();
            }
        }
    }

	/**
	 * Compares the data <code>data</code> measured from channel <code>ch</code> with the <code>lastData</code> of this channel.
	 * A warning is logged if both have the same time but different values.
	 *
	 * @param ch Channel object the data belongs to it
	 * @param data data which can be saved
	 * @param lastData the last saved data from this <code>ch</code> or <code>null</code> if <code>data</code> are saved firstly for this <code>ch</code>
	 * @return whether <code>data</code> can be saved
	 */
    private boolean isStorable(Channel ch, Data data, Data lastData) throws IllegalArgumentException {
        // The first value of a channel is always storable. A value with the same time stamp as the
        // last one is dropped. If the two values differ, a warning is logged.
        if (lastData == null) {
            return true;
        }
        if (data == null) {
            return false;
        }
        if (lastData.getTimeStamp().getTime() < data.getTimeStamp().getTime()) {
            return true;
        }
        if (lastData.getTimeStamp().getTime() == data.getTimeStamp().getTime() && (!lastData.equals( data))) {
            LOG.println(ILogView.PROGRAMMER, "In the " + ch.getAliasName() + " channel has data with same time stamp than this one but the values are different stored.");
        }
        return false;
    }

    /**
     * Same as startDataProcessing(long), but passes the current system time and resets the read time stamp.
     */
    public void startProcessingNow() {
        readTimeStamp = -1;
        startDataProcessing(System.currentTimeMillis());
    }

    /**
     * Same as startDataProcessing(long), but also uses the given time as read time stamp.
     */
    public void startProcessingFrom(long firstTime){
        readTimeStamp = firstTime;
        startDataProcessing(firstTime);
    }

    /**
     * Resets the buffers and starts the thread that forwards buffered data to the observers.
     */
    public void startDataProcessing(long firstTime) {
        isDataProcessThreadRunning = true;
        this.firstTime = firstTime;
        // Fresh buffers for the same channels replace the old map as a whole before the thread
        // starts, so values left from a previous run are not drawn. The flag is set first because
        // the thread's loop checks it immediately.
        Map<Integer,CircularBuffer> tmpChannel2Buffers = new HashMap<Integer,CircularBuffer>();
        for (Integer id : channel2Buffers.keySet()) {
            tmpChannel2Buffers.put(id, new CircularBuffer(bufferSize));
        }
        channel2Buffers = tmpChannel2Buffers;
        (new DataProcessThread()).start();
    }

    /**
     * Stops the processing thread.
     */
    public void stopDataProcessing() {
        // The running thread leaves its loop at its next check and then flushes the caches.
        // Resetting readTimeStamp lets the next start set firstTime again.
        isDataProcessThreadRunning = false;
        readTimeStamp = -1;
    }

    /**
     * flag for a function of the data processing
     */
    private volatile boolean isDataProcessThreadRunning = false;
    /**
     * modular number for a function of the data processing
     */
    private long mod;

    /**
     * This inner class has been designed to separate process of saving data from temporary buffer from the process which fill this buffer.
     */
    class DataProcessThread extends Thread {
        /**
         * Constructor for a dateProcessThread.
         */
        public DataProcessThread() {
            super("DataProcess thread in MeasurementDataOutputStream");
        }

        /**
         * This main method for dateProcessThread.
         */
        @Override
        public void run() {
            long lastDrawTime = 0;
            // The channel ids are captured once. A channel added after the thread started is never
            // visited by this thread.
            Integer[] keys = channel2Buffers.keySet().toArray(new Integer[0]);
            int index = 0;

            boolean allEmpty = true;
            // The thread visits the channels round-robin, one channel per step, until
            // stopDataProcessing clears the flag or no buffers remain.
            while (!channel2Buffers.isEmpty() && isDataProcessThreadRunning) {
                CircularBuffer dataList = channel2Buffers.get(keys[index]);

                    allEmpty &= dataList == null || !dataList.hasElements();
                    if (dataList != null && dataList.hasElements()) {
                        long cDC;
                        long cDDC;
                        long tempCurrentDrawnDC;

                            cDC = dataList.cDcCount;
                            tempCurrentDrawnDC = dataList.cDdcCount;
                            cDDC = tempCurrentDrawnDC == 0 ?
                                   1 :
                                   tempCurrentDrawnDC;

    //                     --- more then 2 values in the diagram pro pixel skip some
                        dataList.mod = Math.max( 1, cDC / cDDC );
                        // fillFraction keeps the fractional part of the write/draw ratio that mod
                        // drops, capped at twice mod. For example, a ratio of 3.5 with mod 3 adds
                        // 0.5 per pass, so every second pass has a whole unit to spend on an extra
                        // draw.
                        dataList.fillFraction = Math.min( dataList.mod*2, dataList.fillFraction + Math.max(1.0, (double)cDC/cDDC)-dataList.mod);


                        dataList.pDcCount++;
                        Integer channelID = keys[index];
                        DataContainer newData = (DataContainer) dataList.getElement();
                        DataContainer tmpData = newData;
                        ChannelInfo info = channel2info.get(channelID);
                        if (info.getLastProcessedData() == null) {
                            lastDrawTime = 0;
                        } else {
                            lastDrawTime = info.getLastProcessedData().getTimeStamp().getTime();
                        }
    //                         --- if no more values available take last one
                        if (!dataList.hasElements()) {
                            // The buffer held only this one value. It is delivered without passing
                            // through the loop below, so one unit of fillFraction is charged here,
                            // never going below 0.
                            dataList.fillFraction = Math.max(0, dataList.fillFraction - 1);
                        }
                        // This drains the buffer. Values not later than the last drawn value are
                        // taken without counting. Values whose pDcCount is not a multiple of mod
                        // are skipped and counted. A value at a multiple of mod costs one unit of
                        // fillFraction. If less than one unit is left, the loop stops and the rest
                        // stays buffered for a later pass.
                        while (dataList.hasElements()) {
                            newData = tmpData;
                            if (lastDrawTime < newData.getData().getTimeStamp().getTime()) {
                                if (dataList.pDcCount % dataList.mod != 0) {
                                    tmpData = (DataContainer)dataList.getElement();
                                    dataList.pDcCount++;
                                }
                                else {
                                    if (dataList.fillFraction < 1.0) break;
                                    dataList.fillFraction -= 1;
                                    tmpData = (DataContainer)dataList.getElement();
                                }
                            }
                            else {
                                tmpData = (DataContainer) dataList.getElement();
                            }
                        }
                        // One draw is counted per channel per pass. This is the denominator of the
                        // next pass's ratio.
                        dataList.cDdcCount++;
                        if (dataList.cDc2Count >= 0) {
                            dataList.cDdc2Count++;
                        }

                        info.setLastProcessedData(newData.getData());
                        Vector observers = (Vector) channel2Observers.get(channelID);
                        if (observers != null) {
                            Enumeration observerEnum = observers.elements();
                            while (observerEnum.hasMoreElements()) {
                                ((DataViewer) observerEnum.nextElement()).setData(newData);
                            }
                        }
                        info.setLastProcessedData(newData.getData());

                        // NoData values reach the observers but are not reported as a time stamp
                        // to the MeasurementTransmitter.
                        if (!(newData.getData() instanceof NoData))
                            MeasurementTransmitter.getInstance().onTimeChanged( newData.getData().getTimeStamp() );
                    }
    //         --- if no values happen over all chanels pause for some time.
                    if (index == keys.length-1) {
                        // The thread pauses 20 ms only after a complete round in which every
                        // buffer was empty, then starts the next round with the flag set again.
                        if (allEmpty) {
                            try {
                                sleep(20);
                            } catch (Exception ex) {}
                        }
                        allEmpty = true;
                    }

                    index = (index < keys.length-1) ? (index + 1) : 0;
                }
    //         --- processing stopped -> write the cached data to the files
            if (channel2values != null) {
                java.util.Iterator valueIterator = channel2values.keySet().iterator();
                Object value = null;
                while (valueIterator.hasNext()) {
                    value = channel2values.get(valueIterator.next());
                    if (value instanceof ChannelDataFile) {
                        try {
                            ((ChannelDataFile)value).flushCache();
                        } catch (IOException ex) {
                            LOG.println(ILogView.PROGRAMMER, "Cached data could not be written to the file. Reason: " + ex.getMessage());
                        }
                    }
                }
            }
        }
    }

    /**
     * Reset the observer information.
     */
    public void resetObservers() {
        // The old observers are dropped without being deactivated. Every channel with an info gets
        // an empty list.
        channel2Observers = new HashMap<Integer, Object>();
        for (Integer id : channel2info.keySet()) {
            channel2Observers.put(id, new Vector<DataViewer>());
        }
    }

    /**
     * Returns the time-ordered data of a channel from the fromTime to the toTime.
     *
     * @param channel the requested channel.
     * @param fromTime the required earliest data record.
     * @param toTime the required latest data record.
     * @return a vector with the time-ordered data.
     */
    private List getDataInRange(Channel channel, Date fromTime, Date toTime, boolean forCalc) {
        Object container = channel2values.get(channel.hashCode());
        if (container == null) {
            LOG.println(ILogView.PROGRAMMER, "Data requested for unregistered channel. Channel: "+channel);
            return(new Vector());
        }
        if (container instanceof Vector) {
            return(filterByTime( channel, fromTime, toTime, (Vector) container));
        }else {
            // Any storage that is not a Vector is treated as a BufferedChannelDataFile. The
            // calculation path reads through the buffered range call with -1.
            return forCalc ? ((BufferedChannelDataFile)container).readRangeBuffered(fromTime, toTime, -1) : ((BufferedChannelDataFile)container).readRange(fromTime, toTime);
        }
    }

    /**
     * @param channel
     * @param fromTime
     * @param toTime
     * @return
     */
    @Override
    public List findEntries(Channel channel, Date fromTime, Date toTime) {
        return getDataInRange(channel, fromTime, toTime, false);
    }

    /**
     * @param channel
     * @param fromTime
     * @param toTime
     * @return
     */
    public List getDataForCalc(Channel channel, Date fromTime, Date toTime) {
        return getDataInRange(channel, fromTime, toTime, true);
    }

    /**
     * Returns the data of <code>measuredData</code> between fromTime and toTime.
     *
     * @param channel
     *            This parameter is unused.
     */
    public static List filterByTime(Channel channel, Date fromTime, Date toTime, Vector measuredData) {
        Vector retVal = new Vector();
        if (measuredData == null) return retVal;
        int size = measuredData.size();
        if (size == 0) return retVal;
        int from;
        // The measured data must be in ascending time order. from is the last index at or before
        // fromTime, so one earlier sample is included. to is the first index at or after toTime.
        // For example, with times 10, 20, 30, 40 and a range of 25 to 35, the values 20, 30 and 40
        // are returned.
        if (fromTime.getTime() <= ((Data)measuredData.elementAt(0)).getTimeStamp().getTime()) {
            from = 0;
        }
        else {
            from = findIndexBefore( 0, size-1, fromTime, measuredData);
        }
        int to;
        if (toTime.getTime() >= ((Data)measuredData.elementAt(size-1)).getTimeStamp().getTime()) {
            // When the range covers all values, the stored Vector itself is returned, not a copy.
            if (from == 0) return measuredData;
            to = size-1;
        }
        else {
            to = findIndexAfter( from, size-1, toTime, measuredData);
        }
        for (int i=from; i<=to; i++) {
            retVal.addElement( measuredData.elementAt(i));
        }
        return retVal;
    }

    /**
     * Returns the data of a channel at a given timestamp .
     * @param channel the requested channel.
     * @param timeStamp is the requested time.
     * @return the requested data or a <code>NoData</code> object, if the requested channel is not registered.
     */
    public Data getDataAt(Channel channel, Date timeStamp) {
       Object container = channel2values.get(channel.hashCode());
       if (container == null) {
            LOG.println(ILogView.PROGRAMMER, "Data requested for unregistered channel. Channel: "+channel);
            return(new NoData());
        }
        if (container instanceof Vector) {
            Vector measuredData = (Vector) channel2values.get(channel.hashCode());
            int size = measuredData.size();
            // An empty Vector gives null here, while an unregistered channel gives NoData. Times
            // outside the stored range are clamped to the first or last value.
            if (size == 0) return null;
            if (timeStamp.getTime() >= ((Data)measuredData.elementAt(size-1)).getTimeStamp().getTime()) {
                return(Data)measuredData.elementAt(size-1);
            }
            if (timeStamp.getTime() <= ((Data)measuredData.elementAt(0)).getTimeStamp().getTime()) {
                return(Data)measuredData.elementAt(0);
            }
            // Between the bounds, the last value at or before the requested time is returned.
            return(Data)measuredData.get(findIndexBefore(0, size-1, timeStamp, measuredData));
        }else {
            return ((BufferedChannelDataFile)container).getDataAt( timeStamp);
        }
    }

    /**
     * Returns the ChannelInfo of the specified channel. If the specified channel isn't a key in the HashMap <code>channel2info</code> null is returned.
     */
    public ChannelInfo getChannelInfo(Channel channel) {
        return channel2info.get(channel.hashCode());
    }

    public ChannelInfo getChannelInfo(int id) {
        return channel2info.get(id);
    }

    public Iterator<Integer> channelIdIterator () {
        if (channel2info != null)
            return channel2info.keySet().iterator();
        else
            return null;
    }

    /**
     * Set the <code>info</code> for the channel <code>channel</code> in internal HashMap "<code>channel2info</code>".
     *
     * @param channel channel the information belongs to it
     * @param info information it belongs to that channel
     */
    public void setChannelInfo(Channel channel, ChannelInfo info) {
        if (channel2info != null) {
            channel2info.put(channel.hashCode(), info);
            if (!idToChannelID.containsKey(channel.hashCode())) {
                idToChannelID.put(channel.hashCode(), createChannelIdentity(channel));
            }
        }
    }

    public void setChannelInfo(int channel, ChannelInfo info) {
        if (channel2info != null)
            channel2info.put(channel, info);
    }

    /**
     * Returns the latest time/timestamp between all saved data
     *
     * @return the latest time/timestamp between all saved data
     */
    public Date getLatestTimeDate() {
        return new Date(latestTime);
    }

    /**
     * Ermittelt die aktuelle Messzeit.
     *
     * @return die aktuelle Messzeit.
     */
    public long getTotalTime() {
        long totalTime = latestTime;
        // -1 marks firstTime as unset, and then only latestTime is returned.
        if (firstTime != -1) {
            totalTime += firstTime;
        }
        return totalTime;
    }

    /**
     * A requirement of the implemented interfaces
     *
     */
    @Override
    public void stop() { }

    /**
     * Add a channel to the objects of this class
     *
     * @param channel channel added
     */
    public void addChannel(Channel channel) {
        // The observer entry marks a channel as registered. Adding the same channel again does
        // nothing.
        if (channel2Observers.get(channel.hashCode()) == null) {
            channel2Observers.put(channel.hashCode(), new Vector<DataViewer>());
            channel2info.put(channel.hashCode(), new ChannelInfo());
            channel2Buffers.put(channel.hashCode(), new CircularBuffer(bufferSize));
            idToChannelID.put(channel.hashCode(), createChannelIdentity(channel));
            initChannelStorage(idToChannelID.get(channel.hashCode()));
        }
    }

    /**
     * Delete a channel form the objects of this class.
     *
     */
    public void removeChannel(Channel channel) {
        removeChannel(channel.hashCode());
    }

    public void removeChannel(int channeld) {
        Object measuredData = channel2values.get(channeld);
        Vector observers = (Vector) channel2Observers.get(channeld);
        // Observers are deactivated before the file is closed and the channel is dropped from all
        // five maps.
        if (observers != null) {
            Enumeration en = observers.elements();
            while (en.hasMoreElements()) {
                ((DataViewer)en.nextElement()).deactivate(channeld);
            }
        }
        if ((measuredData != null) && (measuredData instanceof ChannelDataFile)) {
            try {
                ((ChannelDataFile) measuredData).closeFile();
            } catch(IOException ex) {
                LOG.println(ILogView.PROGRAMMER, "Measured data of channel  could not be erased. Reason: "+ex.getMessage());
            }
        }
        channel2values.remove(channeld);
        channel2info.remove(channeld);
        channel2Observers.remove(channeld);
        channel2Buffers.remove(channeld);
        idToChannelID.remove(channeld);
    }

    /**
     * Adds the <code>channelDataObserver</code> to the list of observers to the channel.
     * From now on the observer receives data from the channel
     *
     * @param channel Channel from where the observer gets data
     * @param channelDataObserver the new DataViewer object
     */
    @Override
    public void addEntry(DataViewer channelDataObserver, Channel channel) {
        Vector observers = (Vector) channel2Observers.get(channel.hashCode());
        // A channel seen here for the first time gets an observer list and a buffer, but no value
        // storage or info. A repeated observer is ignored and not activated twice.
        if (observers == null) {
            observers = new Vector<DataViewer>();
            observers.addElement(channelDataObserver);
            channel2Observers.put(channel.hashCode(), observers);
            channel2Buffers.put(channel.hashCode(), new CircularBuffer(bufferSize));
        } else {
            if (observers.contains(channelDataObserver)) {
                return;
            }
            observers.addElement(channelDataObserver);
        }
        channelDataObserver.activate( channel.hashCode() );
    }

    /**
     * Removes the <code>channelDataObserver</code> from the list of observers to the channel.
     *
     * @param channel Channel from where the observer get no more data
     * @param channelDataObserver the deleted DataViewer object
     */
    @Override
    public void removeEntry(DataViewer channelDataObserver, Channel channel) {
        Vector observers = (Vector) channel2Observers.get(channel.hashCode());
        if (observers != null && observers.contains(channelDataObserver)) {
            channelDataObserver.deactivate(channel.hashCode());
            observers.removeElement(channelDataObserver);
        }
    }

    /**
     * Removes the <code>channelDataObserver</code> from the list of observers within the internal Map.
     *
     * @param channelDataObserver the deleted DataViewer object
     */
    public void removeObserver(DataViewer channelDataObserver) {
        java.util.Iterator observerIterator = channel2Observers.keySet().iterator();
        Vector observers = null;
        while (observerIterator.hasNext()) {
            observers = (Vector) channel2Observers.get(observerIterator.next());
            if (observers != null) {
                // The observer is removed from every channel without deactivate being called.
                observers.remove(channelDataObserver);
            }
        }
    }


    /**
     * File management function
     * Deletes all, measured data of all channels.
     */
    public void clearData() {
        // The key array is taken first because the loop puts new values into channel2values while
        // it walks the keys.
        Object[] channels = channel2values.keySet().toArray();
        Integer channelId = null;
        Object measuredData = null;
        for (int i = 0; i < channels.length; i++) {
            channelId = (Integer) channels[i];
            measuredData = channel2values.get(channelId);
            if (measuredData instanceof Vector) {
                channel2values.put(channelId, new Vector<Data>());
            } else {
                // A file is closed and recreated with its registered type. If closing fails, the
                // old file stays in place. Observers are deactivated but stay registered, and
                // firstTime is kept.
                try {
                    ((ChannelDataFile) measuredData).closeFile();
                    channel2values.put(channelId, null);
                    initChannelStorage(idToChannelID.get(channelId));
                } catch(IOException ex) {
                    LOG.println(ILogView.PROGRAMMER, "Measured data of channel "+channelId+" could not be erased. Reason: "+ex.getMessage());
                }
            }
                Vector observers = (Vector) channel2Observers.get(channelId);
                if (observers != null) {
                    for (Object observerElement: observers)
                        ((DataViewer)observerElement).deactivate(channelId);
                }
                channel2info.put(channelId, new ChannelInfo());
                channel2Buffers.put(channelId, new CircularBuffer(bufferSize));
        }
            latestTime = 0;
    }

    /**
     * Closes all file retrieval tool of this class.
     */
    public void closeAllFiles() {
        Object measuredData = null;
        for (Integer channelId : channel2values.keySet()) {
            measuredData = channel2values.get(channelId);
            if (measuredData instanceof ChannelDataFile) {
                try {
                    ((ChannelDataFile) measuredData).closeFile();
                } catch(IOException ex) {
                    LOG.println(ILogView.PROGRAMMER, "Measured data of channel "+channelId+" could not be erased. Reason: "+ex.getMessage());
                }
            }
        }
    }

    /**
     * This method deletes the data of the channel and resets its storage to blank.
     *
     * @param channel channel whose data are deleted
     */
    public void resetChannel(Channel channel) {
        resetChannel(channel.hashCode(), channel.getChannelDataType());
    }

    public void resetChannel(int channelID, int newType) {
        Object measuredData = channel2values.get(channelID);
        if (measuredData == null) {
            LOG.println(ILogView.PROGRAMMER, "Data clear request received for an unregistered channel. Channel: "+channelID);
            return;
        }
        // Only file-backed channels take newType. A channel stored in a Vector stays in memory.
        if (measuredData instanceof Vector) {
            channel2values.put(channelID, new Vector<Data>());
        } else {
            try {
                ((ChannelDataFile) measuredData).closeFile();
                channel2values.put(channelID, null);
                ChannelDescriptor cd = idToChannelID.get(channelID);
                if (cd != null) cd.setType(newType);
                initChannelStorage(idToChannelID.get(channelID));
            } catch(IOException ex) {
                LOG.println(ILogView.PROGRAMMER, "Measured data of channel "+channelID+" could not be erased. Reason: "+ex.getMessage());
            }
        }
        Vector observers = (Vector) channel2Observers.get(channelID);
        if (observers != null) {
            Enumeration observerEnum = observers.elements();
            while (observerEnum.hasMoreElements()) {
                ((DataViewer)observerEnum.nextElement()).deactivate(channelID);
            }
        }
        channel2info.put(channelID, new ChannelInfo());
        channel2Buffers.put(channelID, new CircularBuffer(bufferSize));
    }

    private HashMap<Integer,String> getAliasToChannelMap() {
        // Maps each id to its current name, so the plain loaders use the current aliases as entry
        // names.
        HashMap<Integer,String> aliasToChannel = new HashMap<Integer,String>();
        for (Integer channelId : idToChannelID.keySet()) {
            aliasToChannel.put(channelId, idToChannelID.get(channelId).name);
        }
        return aliasToChannel;
    }

    /**
     * Lade die Daten als ZIP aus einer Datei ein.
     *
     * @param zip ZipFile der Datei zum laden
     * @throws IOException falls ein Fehler beim einlesen der Daten auftaucht
     * @throws ZipException falls es Probleme mit dem Format des ZipFiles gibt
     */
    public void loadFromZip(ZipFile zip, DefaultProcessMonitor monitor) throws IOException, ZipException {
        loadZipEntries(zip, getAliasToChannelMap(), monitor);
    }

    /**
     * Lade die Daten als ZIP aus einer Datei ein.
     *
     * @param zip ZipFile der Datei zum laden
     * @param channelToOldAlias Map von dem Channel der neuen Konfig zu dem Alias, wie er in der alten Konfig genannt wird
     * @throws IOException falls ein Fehler beim einlesen der Daten auftaucht
     * @throws ZipException falls es Probleme mit dem Format des ZipFiles gibt
     */
    public void loadFromZip(ZipFile zip, HashMap<Channel, String> channelToOldAlias, DefaultProcessMonitor monitor) throws IOException, ZipException {
        HashMap<Integer,String> map = new HashMap<Integer,String>();
        for (Channel ch : channelToOldAlias.keySet()) {
            map.put(ch.hashCode(), channelToOldAlias.get(ch));
        }
        loadZipEntries(zip, map, monitor);
    }

    /**
     * Lade die Daten aus eing eingelesenen ZIP Datei.
     *
     * @param zip ZipFile der Datei zum laden
     * @param channelIDToOldAlias Map von dem wiederintzustantierenden Channel zu dem Alias, wie er in der alten Konfig genannt wird
     * @throws IOException falls ein Fehler beim einlesen der Daten auftaucht
     * @throws ZipException falls es Probleme mit dem Format des ZipFiles gibt
     */
    private void loadZipEntries(ZipFile zip, HashMap<Integer,String> channelIDToOldAlias, DefaultProcessMonitor monitor) throws IOException, ZipException {
        // All open files are closed and the value map is replaced before loading. Only channels
        // named in the alias map get storage again.
        MeasurementConfiguration mc = MeasurementTransmitter.getInstance().getConfiguration();
        closeAllFiles();
        channel2values = new HashMap<Integer, Object>();
        HashMap tempHash = new HashMap();
        if (channel2info != null) {
            for (Integer channelId : channel2info.keySet()) {
                ChannelDescriptor id = idToChannelID.get(channelId);
                Channel channel = null;
                if (channelIDToOldAlias.containsKey(id.id)) {
                    // Entries are looked up as the old alias plus ".dat". A missing entry leaves
                    // the channel with a new empty file of its type.
                    ZipEntry ze = zip.getEntry(channelIDToOldAlias.get(id.id)+".dat");
                    if (ze != null) {
                        switch (id.type) {
                            case 0: channel2values.put(channelId, ChannelDataFile.loadFromZipFile(zip, ze, ChannelDataFile.TYPE.LONG)); break;
                            case 1: channel2values.put(channelId, ChannelDataFile.loadFromZipFile(zip, ze, ChannelDataFile.TYPE.DOUBLE)); break;
                            case 2: channel2values.put(channelId, ChannelDataFile.loadFromZipFile(zip, ze, ChannelDataFile.TYPE.BOOLEAN)); break;
                            case 3: channel2values.put(channelId, ChannelDataFile.loadFromZipFile(zip, ze, ChannelDataFile.TYPE.TRIGGER)); break;
                            default: channel2values.put(channelId, new Vector<Data>());
                        }
                    } else {
                        switch (id.type) {
                            case 0: channel2values.put(channelId, new LongChannelDataFile()); break;
                            case 1: channel2values.put(channelId, new DoubleChannelDataFile()); break;
                            case 2: channel2values.put(channelId, new BooleanChannelDataFile()); break;
                            case 3: channel2values.put(channelId, new TriggerChannelDataFile()); break;
                            default: channel2values.put(channelId, new Vector<Data>());
                        }
                    }
                    channel2Buffers.put(channelId, new CircularBuffer(bufferSize));
                    ChannelInfo info = channel2info.get(channelId);
                    if (null != mc) {
                        String alias = mc.getChannelAlias().getAliasByNodeNumber(id.id);
                        channel = mc.getChannelAlias().findChannelByAlias(alias);
                        if (channel != null) {
                            tempHash.put(channel.hashCode(), info);
                            idToChannelID.get(id.id).name = alias;
                            channel.appendChannelInfo(this, info);
                        }
                    }
                    // The monitor advances one step for every channel in the alias map, whether or
                    // not its entry existed.
                    if (monitor != null) {
                        monitor.step(1);
                    }
                }
            }
        }
        // With a configuration present, channel2info is replaced by the infos of channels found
        // again by alias, keyed by their current hash code. Channels not found drop out. Without a
        // configuration the old infos stay.
        if (null != mc) {
            channel2info = tempHash;
        }
    }

    /**
     * Lade die Daten als ZIP aus einem Stream ein.
     *
     * @param zip ZipInputStream der Daten zum laden
     * @throws IOException falls ein Fehler beim einlesen der Daten auftaucht
     * @throws ZipException falls es Probleme mit dem Format des ZipFiles gibt
     */
    public void loadFromZipStream(ZipInputStream zip) throws IOException, ZipException {
        loadZipStreamEntries(zip, getAliasToChannelMap());
    }

    /**
     * Lade die Daten als ZIP aus einem Stream ein.
     *
     * @param zip ZipInputStream der Daten zum laden
     * @param channelToOldAlias Map von dem Channel der neuen Konfig zu dem Alias, wie er in der alten Konfig genannt wird
     * @throws IOException falls ein Fehler beim einlesen der Daten auftaucht
     * @throws ZipException falls es Probleme mit dem Format des ZipFiles gibt
     */
    public void loadFromZipStream(ZipInputStream zip, HashMap<Channel, String> channelToOldAlias) throws IOException, ZipException {
        HashMap<Integer,String> map = new HashMap<Integer,String>();
        for (Channel ch : channelToOldAlias.keySet()) {
            map.put(ch.hashCode(), channelToOldAlias.get(ch));
        }
        loadZipStreamEntries(zip, map);
    }

    /**
     * Lade die Daten aus einem eingelesenen ZIP Stream.
     *
     * @param zip ZipInputStream der Daten zum laden
     * @param channelToOldAlias Map von dem wiederintzustantierenden Channel zu dem Alias, wie er in der alten Konfig genannt wird
     * @throws IOException falls ein Fehler beim einlesen der Daten auftaucht
     * @throws ZipException falls es Probleme mit dem Format des ZipFiles gibt
     */
    public void loadZipStreamEntries(ZipInputStream zip, HashMap<Integer,String> channelToOldAlias) throws IOException, ZipException {
        MeasurementConfiguration mc = MeasurementTransmitter.getInstance().getConfiguration();
        closeAllFiles();
        channel2values = new HashMap<Integer, Object>();
        HashMap<String,ChannelDescriptor> aliasToChannel = new HashMap<String,ChannelDescriptor>();
        if (channel2info != null) {
            for (ChannelDescriptor chID : idToChannelID.values()) {
                // If two descriptors share a name, the one visited last wins.
                aliasToChannel.put(chID.name, chID);
            }
        }
        Iterator aliasIterator = new Sorter().sortSet(aliasToChannel.keySet()).iterator();
        HashMap tempHash = new HashMap();
        ZipEntry ze = null;
        while ((ze = zip.getNextEntry()) != null) {
            String aliasName = null;
            // Entries ending in ".dat" are named by alias. ".tmp" entries carry no name and are
            // matched to the current aliases in the order given by Sorter, so they must appear in
            // the zip in that order. Other entries are skipped.
            boolean newFormat = ze.getName().endsWith(".dat");
            if (newFormat) {
                aliasName = ze.getName().substring(0, ze.getName().length()-4);
            } else if (ze.getName().endsWith(".tmp")) {
                // Each ".tmp" entry uses up one alias. More ".tmp" entries than aliases make
                // next() throw NoSuchElementException.
                aliasName = (String) aliasIterator.next();
            } else {
                continue;
            }
            ChannelDescriptor channelID = aliasToChannel.get(aliasName);
            if (channelID != null && channel2info.containsKey(channelID.id)) {
                if (newFormat) {
                    switch (channelID.type) {
                        case 0: channel2values.put(channelID.id, ChannelDataFile.loadFromZipStream(zip, ze,ChannelDataFile.TYPE.LONG)); break;
                        case 1: channel2values.put(channelID.id, ChannelDataFile.loadFromZipStream(zip, ze,ChannelDataFile.TYPE.DOUBLE)); break;
                        case 2: channel2values.put(channelID.id, ChannelDataFile.loadFromZipStream(zip, ze,ChannelDataFile.TYPE.BOOLEAN)); break;
                        case 3: channel2values.put(channelID.id, ChannelDataFile.loadFromZipStream(zip, ze,ChannelDataFile.TYPE.TRIGGER)); break;
                        default: channel2values.put(channelID.id, new Vector<Data>());
                    }
                } else {
                    switch (channelID.type) {
                        case 0:
                        case 1:
                        case 2:
                        case 3: channel2values.put(channelID.id, ChannelDataFile.loadFromZip(zip, ze)); break;
                        default: channel2values.put(channelID.id, new Vector<Data>());
                    }
                }
                channel2Buffers.put(channelID.id, new CircularBuffer(bufferSize));
                ChannelInfo info = channel2info.get(channelID.id);
                if (null != mc) {
                    String alias = mc.getChannelAlias().getAliasByNodeNumber(channelID.id);
                    Channel ch = mc.getChannelAlias().findChannelByAlias(alias);
                    if (ch != null) {
                        tempHash.put(ch.hashCode(), info);
                        idToChannelID.get(channelID.id).name = alias;
                        ch.appendChannelInfo(this, info);
                    }
                }
            }
        }
        if (null != mc) {
            channel2info = tempHash;
        }
    }

    /**
     * Save the data of all registered channels.
     *
     * @param mc configuration used to look up the channels
     * @param zip stream the data are written to
     * @throws IOException if measured data or end of zip entry was not successfully written.
     * @throws ZipException Exception in protocol
     */
    public void saveToZip(boolean useAliasNameAsFileName, MeasurementConfiguration mc, ZipOutputStream zip) throws IOException, ZipException {
        HashSet<Channel> channels = new HashSet<Channel>();
        for (Integer id : channel2info.keySet()) {
            String alias = mc.getChannelAlias().getAliasByNodeNumber(id);
            Channel ch = mc.getChannelAlias().findChannelByAlias(alias);
            channels.add(ch);
        }
        // Channels are written sorted by alias, which is the order that loading ".tmp" entries
        // relies on.
        writeChannels(useAliasNameAsFileName, mc.getChannelAlias(), (new ChannelAliasSorter(mc.getChannelAlias())).sortSet(channels).iterator(), zip);
    }

    /**
     * Save the data of the given list of channels.
     *
     * @param channelAlias alias information of the channels
     * @param channelsToWrite channels whose data are written
     * @param zip stream the data are written to
     * @throws IOException if measured data or end of zip entry was not successfully written.
     * @throws ZipException Exception in protocol
     */
    public void saveToZip(boolean useAliasNameAsFileName, ChannelAlias channelAlias, List channelsToWrite, ZipOutputStream zip) throws IOException, ZipException {
        writeChannels(useAliasNameAsFileName, channelAlias, (new ChannelAliasSorter(channelAlias)).sortList(channelsToWrite).iterator(), zip);
    }

    private void writeChannels(boolean useAliasNameAsFileName, ChannelAlias ca, Iterator channelsToWrite, ZipOutputStream zip) throws IOException, ZipException {
        Channel channel = null;
        while (channelsToWrite.hasNext()) {
            channel = (Channel) channelsToWrite.next();
            // Only data types 0 to 3 are written, and their storage is expected to be a
            // ChannelDataFile. With aliases as file names, the entries match the "<alias>.dat"
            // names that the loaders look up.
            switch (channel.getDataType()) {
                case 0:
                case 1:
                case 2:
                case 3:
                    if (!(channel2values.get(channel.hashCode()) instanceof ChannelDataFile)) {
                        LOG.println(ILogView.PROGRAMMER, "Data of channel " + ca.getAliasOf(channel) + " are not stored in a file and cannot be saved.");
                        break;
                    }
                    if (useAliasNameAsFileName) {
                        ((ChannelDataFile)channel2values.get(channel.hashCode())).saveToZipEntry(zip, ca.getAliasOf(channel)+".dat");
                    }
                    else {
                        ((ChannelDataFile)channel2values.get(channel.hashCode())).saveToZip(zip);
                    }
                    break;
            }
        }
    }

    /**
     * Returns how many channels are in the storage
     *
     * @return how many channels are in the storage
     */
    public int getChannelCount() {
        // Channel count is taken from the info map, so channels dropped during a load are not
        // counted.
        return channel2info == null ? 0 : channel2info.size();
    }

    /**
     * Between from and to searches the maximum index of all data of the given <code>measuredData</code>, which TIMEs are smaller or equal to inputTime.<br>
     * The TIMEs of the data are ascending sorted with increasing indices.
     *
     * @param from minimum of search interval
     * @param to maximum of search interval
     * @param inputTime the searched time
     * @param measuredData the time-ordered data
     * @return largest index of these value with a TIME smaller o equal to inputTime this index will be returned
     */
    private static int findIndexBefore(int from, int to, Date inputTime, Vector measuredData) {
        // Callers guarantee that the value at from is not later than inputTime. The loop keeps
        // data[from] at or before inputTime and data[to] after it until the two indices are
        // adjacent. An exact match stops the loop early. For example, with times 10, 20, 30, 40
        // and a search for 25, the result is index 1.
        if (((Data)measuredData.get(to)).getTimeStamp().getTime() <= inputTime.getTime()) {
            return to;
        }
        Data data = null;
        while( to - from > 1 ) {
            int next = (to-from)/2 + from;
            data = (Data) measuredData.get(next);
            if (inputTime.getTime() < data.getTimeStamp().getTime()){
                to = next;
            }else if (inputTime.getTime() == data.getTimeStamp().getTime()) {
                    from = next;
                    break;
             } else from = next;
        }
        return from;
    }

    /**
     * Between from and to searches the minimum index of all data of the given <code>measuredData</code>, which TIMEs are greater or equal to inputTime.<br>
     * The TIMEs of the data are ascending sorted with increasing indices.
     *
     * @param from minimum of search interval
     * @param to maximum of search interval
     * @param inputTime the searched time
     * @param measuredData the time-ordered data
     * @return smallest index of these value with a TIME greater o equal to inputTime this index will be returned
     */
    private static int findIndexAfter(int from, int to, Date inputTime, Vector measuredData) {
        // This returns the first index at or after inputTime, clamped to to. For example, with
        // times 10, 20, 30, 40, a search for 35 from index 1 gives index 3.
        if (((Data)measuredData.get(to)).getTimeStamp().getTime() <= inputTime.getTime()) {
            return to;
        }
        if (((Data)measuredData.get(from)).getTimeStamp().getTime() >= inputTime.getTime()) {
            return from;
        }
        Data data = null;
        while( to - from > 1 ) {
            int next = (to-from)/2 + from;
            data = (Data) measuredData.get(next);
            if (inputTime.getTime() < data.getTimeStamp().getTime()) {
                to = next;
            } else if (inputTime.getTime() == data.getTimeStamp().getTime()) {
                to = next;
                break;
            } else from = next;
        }
        return to;
    }

    /**
     * Returns a hashmap containing id's of all measured channels and copys of their vectors or the names of their data files
     */
    public HashMap copyChannelValues() {
        HashMap clonedValues = new HashMap();
        Iterator keys = channel2values.keySet().iterator();
        Object key;
        while (keys.hasNext()) {
            key = keys.next();
            Object value = channel2values.get(key);
            // Vectors are copied as new lists holding the same elements. Files are flushed and
            // represented by their file name. A failed flush is printed, and the name is still
            // returned.
            if (value instanceof Vector) {
                clonedValues.put(key, new Vector ((Vector)value));
            } else if (value instanceof ChannelDataFile) {
                try {
                    ((ChannelDataFile)value).flushCache();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                clonedValues.put(key, ((ChannelDataFile)value).getFileName());
            }
        }
        return clonedValues;
    }

    class ChannelAliasSorter extends Sorter {
        private ChannelAlias channelAlias = null;

        ChannelAliasSorter(ChannelAlias channelAlias) {
            this.channelAlias = channelAlias;
        }

        @Override
        protected int compare(Object ch1, Object ch2) {
            // Channels are ordered by comparing their alias strings.
            return super.compare(channelAlias.getAliasOf((Channel)ch1), channelAlias.getAliasOf((Channel)ch2));
        }
    }
}
