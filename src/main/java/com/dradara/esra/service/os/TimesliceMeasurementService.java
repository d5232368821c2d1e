package com.dradara.esra.service.os;

import com.dradara.esra.ESRA;
import com.dradara.esra.comm.AbstractConnection;
import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.TerminalMessage;
import com.dradara.esra.comm.ethernet.EthernetConnection;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.comm.exception.DisconnectedException;
import com.dradara.esra.comm.exception.TimeoutException;
import com.dradara.esra.service.fst.Cb12File;
import com.dradara.esra.service.fst.Cb12FileSystem;
import com.dradara.esra.service.fst.FstHandler;
import com.dradara.util.DecimalToByteArray;
import com.dradara.util.LogViewTransmitter;
import com.dradara.util.NumberUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.EnumMap;
import com.dradara.util.ILogView;

/**
 * This is an abstract base class for OS service implementations. The concrete status retrieval
 * method should be implemented in the separate sub-classes, otherwise all of the other base methods are common.
 *
 */
public abstract class TimesliceMeasurementService {

    /**
     * Subclasses only decide how the status words are decoded. Every request goes to the same node
     * over the same connection.
     */
    private final LogViewTransmitter log = LogViewTransmitter.create();

    //The node and the connection are global for calls through all the object's lifecycle
    private final short node;
    private final AbstractTCHConnection connection;

    /**
     * Constructor for TimesliceMeasurementService object
     *
     * @param node The OS task's node address
     * @param connection The connection object that can be used for
     * communication with the node.
     */
    public TimesliceMeasurementService(short node, AbstractTCHConnection connection) {
        this.node = node;
        this.connection = connection;
    }

    /**
     * This method checks if the device is able to serve OS commands
     *
     * @return a Boolean value based on if the device is able to serve OS commands
     * @throws CommunicationException in some situations.
     */
    public boolean isOSServiceSupported() throws CommunicationException {
        // Any non-null payload counts as support. A nonzero error code still throws, and a reply
        // for another command or with no data gives false.
        try {
            return sendTchMessage((short) 18, (short) 255, null) != null;
        } catch(TimeoutException te) {
            //A timeout on this request is taken as the OS service not being supported
            log.println(ILogView.PROGRAMMER,"Timeout occurred on FF command, so OS service not supported");
            return false;
        }
    }

    /**
     * This method collects the time load information of a task
     *
     * @param timeloadData The array of bytes of data gathered from the
     * time load measurement
     * @return A map containing all the information of time loads, represented
     * by TimeloadInfo objects.
     * @throws CommunicationException in some situations.
     */
    private EnumMap<TimeSliceInterval, TimeloadInfo> collectTimeloadInfo(byte[] timeloadData)
            throws CommunicationException {
        // A null payload yields an empty map rather than an error.
        EnumMap<TimeSliceInterval, TimeloadInfo> result = new EnumMap<>(TimeSliceInterval.class);

        if (timeloadData != null) {
            TimeSliceInterval[] measuredSlices = TimeSliceInterval.values();
            // The payload must hold one 2-byte value per TimeSliceInterval constant, in
            // declaration order. With the nine constants that is 18 bytes.
            if (timeloadData.length != (measuredSlices.length * 2)) {
                throw new CommunicationException("Unexpected response length. Only "
                        + timeloadData.length + " timeload bytes received.");
            }

            for (int i = 0; i < measuredSlices.length; i++) {
                // The value for slice i is read with getUInt2LE at offset i*2. It is stored with
                // the default factor -1, so a reading of 100 prints as 10.0.
                result.put(measuredSlices[i], new TimeloadInfo(measuredSlices[i], DecimalToByteArray.getUInt2LE(timeloadData, i * 2)));
            }
        }

        return result;
    }

    /**
     * This method retrieves the actual time load information for a given task
     * type.
     *
     * @param taskType One of the available service types
     * @return A map containing the actual time loads per time slices, as they
     * are currently measured by the OS CPU time load measurement service.
     * @throws CommunicationException in some situations.
     */
    public EnumMap<TimeSliceInterval, TimeloadInfo> getActualTimeLoads(ESRA.SRV_OS.TaskType taskType)
            throws CommunicationException {
        // The actual and maximum time load queries decode their payloads in the same way and
        // differ only in the command sent.
        byte[] timeloadData = sendTchMessage((short) 18, (short) 3,
                taskType.getValue());
        return collectTimeloadInfo(timeloadData);
    }

    /**
     * This method retrieves the maximum time load information for a given task
     * type.
     *
     * @param taskType One of the available service types
     * @return A map containing the maximum time loads per time slices, as they
     * are currently measured by the OS CPU time load measurement service.
     * @throws CommunicationException in some situations.
     */
    public EnumMap<TimeSliceInterval, TimeloadInfo> getMaxTimeLoads(ESRA.SRV_OS.TaskType taskType)
            throws CommunicationException {
        byte[] timeloadData = sendTchMessage((short) 18, (short) 2,
                taskType.getValue());
        return collectTimeloadInfo(timeloadData);
    }

    /**
     * This method retrieves the maximum stack load information for a given task
     * type.
     *
     * @param taskType One of the available service types
     * @return A map containing the maximum stack loads per time slices, as they
     * are currently measured by the OS stack load measurement service.
     * @throws CommunicationException in some situations.
     */
    public EnumMap<TimeSliceInterval, Integer> getMaxStackloads(ESRA.SRV_OS.TaskType taskType)
            throws CommunicationException {
        // A null payload yields an empty map.
        EnumMap<TimeSliceInterval, Integer> result = new EnumMap<>(TimeSliceInterval.class);
        byte[] stackloadData = sendTchMessage((short) 18, (short) 4,
                taskType.getValue());
        if (stackloadData != null) {
            TimeSliceInterval[] measuredSlices = TimeSliceInterval.values();
            // Unlike time loads, stack loads are one byte per interval, so exactly nine bytes are
            // expected, in declaration order.
            if (stackloadData.length != (measuredSlices.length)) {
                throw new CommunicationException("Unexpected response length. Only "
                        + stackloadData.length + " stackload bytes received.");
            }

            for (int i = 0; i < measuredSlices.length; i++) {
                // Masking reads the byte as unsigned, so byte -56 becomes 200.
                result.put(measuredSlices[i], stackloadData[i] & 0xff);
            }

        }
        return result;
    }

    /**
     * Abstract method that collects information about the error status of OS
     * task for SVL/APP0.
     *
     * @return an OS errors object {@link OSErrors}.
     * @throws CommunicationException in some situations.
     */
    public abstract OSErrors getOSStatus() throws CommunicationException;

    /**
     * This method collects the name of the CB12 file, that is currently used
     * for storing OS Timestamps.
     *
     * @return A string containing the filename of the file, that is currently
     * used for storing timestamps.
     * @throws CommunicationException in some situations.
     */
    public String getTimestampsFileName() throws CommunicationException {
        // Stays "" when no payload is received.
        String result = "";
        byte[] filenameArr = sendTchMessage((short) 18, (short) 6,
                null);
        if (filenameArr != null) {
            // Decoded with the platform default charset.
            result = new String(filenameArr);
            //for CB12 filenames the filesystem separator is doubled after the volume ID
            result = result.replaceFirst(":", ":" + Cb12FileSystem.getSeparator() + Cb12FileSystem.getSeparator());
        }
        return result;
    }

    /**
     * This method determines if timestamps file is present on a CB12 node.
     *
     * @return The boolean result of the presence of a timestamps file.
     * @throws CommunicationException
     */
    public boolean isTimestampsFilePresent() throws CommunicationException {
        // On a non-Ethernet connection this returns false without contacting the node, whereas
        // isTimestampRecordingInProgress throws in that case.
        boolean boolResult = false;
        //The function is only valid for Ethernet for now!
        if (connection instanceof EthernetConnection) {
            EthernetConnection ethernetConnection = (EthernetConnection) connection;
            //First, let's check if there's a timestamp file
            String cb12timeslicesFileName = getTimestampsFileName();
            FstHandler fstHandler = FstHandler.get(ethernetConnection);
            Cb12File srcFile = new Cb12File(fstHandler, cb12timeslicesFileName);
            try {
                if (srcFile.exists()) {
                    //This means that there's a valid file existing
                    boolResult = true;
                }
            } catch (IOException ioe) {
                // Only the message of the IOException is carried over into the
                // CommunicationException.
                throw new CommunicationException("Could not check if file " + srcFile.getName()
                        + " present. Original exception cause:" + ioe.getMessage());
            }
        }
        return boolResult;
    }

    /**
     * This method determines the timestamps file size on a CB12 node.
     *
     * @return The size of the timestamps file.
     * @throws CommunicationException
     * @throws IOException
     */
    public long getTimestampFileSize() throws CommunicationException, IOException {
        // Stays -1 for a non-Ethernet connection. An IOException from the size query propagates
        // unchanged.
        long result = -1;

        if (connection instanceof EthernetConnection) {
            EthernetConnection ethernetConnection = (EthernetConnection) connection;
            String cb12timeslicesFileName = getTimestampsFileName();
            FstHandler fstHandler = FstHandler.get(ethernetConnection);
            Cb12File srcFile = new Cb12File(fstHandler, cb12timeslicesFileName);
            result = srcFile.getFileSize();
        }

        return result;
    }

    /**
     * This method determines if timestamps recording is in progress on a CB12
     * node. It does so by simply trying to open a timestamps file and read the
     * first byte from it.
     *
     * @return The boolean result of the detection.
     * @throws CommunicationException in some situations.
     */
    public boolean isTimestampRecordingInProgress() throws CommunicationException {
        // True only when the file exists but cannot be opened or read. A missing file, or one that
        // can be read, even if empty, yields false.
        boolean boolResult = false;
        //The function is only valid for Ethernet for now!
        if (connection instanceof EthernetConnection) {
            EthernetConnection ethernetConnection = (EthernetConnection) connection;
            //First, let's check if the there's a timestamp file opened for writing!
            String cb12timeslicesFileName = getTimestampsFileName();
            FstHandler fstHandler = FstHandler.get(ethernetConnection);
            Cb12File srcFile = new Cb12File(fstHandler, cb12timeslicesFileName);
            InputStream inputStream = null;
            try {
                // A failure of exists() itself goes to the outer catch and becomes a
                // CommunicationException. Only open or read failures mean recording.
                if (srcFile.exists()) {
                    try {
                        inputStream = srcFile.createInputStream();
                        int readData = inputStream.read();
                        if (readData == -1) {
                            //This means that there's a valid timestamp file, but no bytes read
                            //from the file, so no timestamp recording is in progress
                            boolResult = false;
                        }
                    } catch (IOException ioe) {
                        log.println(ILogView.CUSTOMER, "Timestamp recording is probably in progress");
                        //This can be due to "File not found" or something simpler, like some I/O error
                        log.println(ILogView.DEBUG, "Could not read timestamps file - timestamp recording probably in progress. Original cause:"
                                + ioe.getMessage());
                        boolResult = true;
                    } finally {
                        // A failure while closing reaches the outer catch and turns into a
                        // CommunicationException, even after a true result was set.
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    }
                }
            } catch (IOException ioe) {
                log.println(ILogView.ERROR, "An IO error occured while trying to determine if timestamps recording in progress. Original cause:"
                        + ioe.getMessage());
                throw new CommunicationException("Could not check if timestamp recording in progress. Original cause:"
                        + ioe.getMessage());
            }
        } else {
            //Currently the function is only valid for Ethernet connection
            throw new CommunicationException("Ethernet connection needed for this function. Current connection: "
                    + connection);
        }

        return boolResult;
    }

    /**
     * This method switches on the recording of the end-of-task timestamps on
     * the CB12 device.
     *
     * @return A boolean value based on if the recording of the end-of-task
     * timestamps is successful.
     * @throws TimestampRecordingInProgressException if the recording is already in progress.
     * @throws CommunicationException in some situations.
     */
    public boolean startRecordingTimestampsToFlash() throws
            TimestampRecordingInProgressException, CommunicationException {
        //First, let's check if the recording even be started
        if (isTimestampRecordingInProgress()) {
            // Reached when the check above finds an unreadable timestamps file. That check throws
            // for non-Ethernet connections, so starting requires Ethernet.
            throw new TimestampRecordingInProgressException();
        }
        // The same command with parameter 1 switches recording on, and with 0 switches it off in
        // stopRecordingTimestampsToFlash.
        return sendTchMessage((short) 18, (short) 5,
                (short) 1) != null;
    }

    /**
     * This method switches off the recording of the end-of-task timstamps on
     * the CB12 device.
     *
     * @return A boolean value based on if the recording of the end-of-task
     * timestamps is successful.
     * @throws CommunicationException in some situations.
     */
    public boolean stopRecordingTimestampsToFlash() throws CommunicationException {
        // Stopping does no in-progress check and works over any connection.
        return sendTchMessage((short) 18, (short) 5,
                (short) 0) != null;
    }

    /**
     * This method sets the timestamps mode of the CB12 device to ASCII format.
     *
     * @return A boolean value based on if the timestamp machine mode is
     * successfully set to ASCII or not.
     * @throws CommunicationException in several instances.
     */
    public boolean setTimestampsModeToAscii() throws CommunicationException {
        return sendTchMessage((short) 18, (short) 7,
                (short) 0) != null;
    }

    /**
     * This method retrieves the maximum and actual system load for the current
     * node.
     *
     * @return A class holding the actual and maximum system/node load.
     * @throws CommunicationException in some situations.
     */
    public SystemLoadData getSystemLoads() throws CommunicationException {
        SystemLoadData result = null;
        // Only the first two payload bytes are used, current load first and maximum load second.
        // The result stays null when no payload arrives.
        byte[] sysLoadArr = sendTchMessage((short) 18, (short) 1, null);
        if (sysLoadArr != null) {
            result = new SystemLoadData(sysLoadArr[0], sysLoadArr[1]);
        }
        return result;
    }

    /**
     * Method to send TCH messages. This method also handles the error
     * responses.
     *
     * @param serviceId The serviceID of the TCH frame
     * @param commandId The commandID of the TCH frame
     * @param reqParams The request parameters of the TCH message.
     * @return A byte array holding the data (without the error code) of the TCH
     * message.
     * @throws CommunicationException in several instances.
     */
    protected byte[] sendTchMessage(short serviceId, short commandId, short... reqParams)
            throws CommunicationException {
        // Returns null when the reply carries another service or command, or no data. Throws when
        // the first data word is a nonzero error code.
        byte[] result = null;
        TerminalMessage requestMessage = new TerminalMessage(node, serviceId, commandId);
        // Callers pass an explicit null when the request has no parameters, and then no data is
        // set.
        if (reqParams != null) {
            requestMessage.setData(reqParams);
        }
        TerminalMessage responseMessage = this.connection.sendTCHMessage(requestMessage, true);
        if ((responseMessage.getServiceId() == 18)
                && (responseMessage.getCommandId() == commandId)) {
            short[] respData = responseMessage.getData();
            if ((respData != null) && (respData.length != 0)) {
                //We have a response and the response's first data is the error code
                if (respData[0] == 0) {
                    // Drops the error code word and converts the remaining words to bytes.
                    result = NumberUtils.getByteFromShortArray(Arrays.copyOfRange(respData, 1, respData.length));
                } else {
                    log.println(ILogView.ERROR, "Unexpected error code:" + respData[0] + " ServiceID:" + serviceId + " CommandId:" + commandId);
                    throw new CommunicationException("Error code: " + respData[0] + " received for serviceID: "
                            + serviceId + " commandID:" + commandId);
                }
            }
        }

        return result;
    }

    /**
     * Common method for all workers in the OS service. Here this method
     * retrieves the interface version of the service implementation.
     *
     * @param nodeNumber Number of the given node
     * @param connection The connection that should be used to retrieve the IF
     * ID.
     * @return The IF id, which will be used by the factory to determine which
     * implementation to use. Returns 0 to signal that the the OS task is not
     * reachable on the given node.
     * @throws DisconnectedException in case the connection is broken.
     */
    public static short getIFID(short nodeNumber, AbstractConnection connection) throws DisconnectedException {
        // Returns 0 for a non-Ethernet connection, for any other communication failure, and for a
        // reply that does not start as expected. DisconnectedException is rethrown so the caller
        // can tell a lost link apart from an unsupported node.
        short result = 0;
        if (connection instanceof EthernetConnection) {
            EthernetConnection ethernetConnection = (EthernetConnection) connection;
            try {
                TerminalMessage message = new TerminalMessage(nodeNumber, (short) 18, (short) 255);
                short[] response = ethernetConnection.sendTCHMessage(message, true).getData();
                //the response has to start with error code 0 followed by "OS "
                if ((response != null) && (response.length >= 6) && (response[0] == 0)
                        && (response[1] == 79) && (response[2] == 83) && (response[3] == 32)) {
                    // The interface ID is the word at index 5, and the word at index 4 is skipped.
                    result = response[5];
                }
            } catch (DisconnectedException de) {
                throw de;
            } catch (CommunicationException ce) {
                //This method is static, so the log member is not available here
                result = 0;
            }
        }
        return result;
    }

    public static void main(String[] args) {
        byte[] byteArr = new byte[]{0, 2, 0, 0};
        System.out.println(Long.toHexString(NumberUtils.bytesToLong(byteArr)));
        System.out.println(Long.toHexString(NumberUtils.bytesToLong(byteArr, true)));
        System.out.println(Long.toHexString(DecimalToByteArray.getUInt4LE(byteArr, 0)));
        System.out.println(Long.toHexString(DecimalToByteArray.getUInt4(byteArr, 0)));
    }
}
