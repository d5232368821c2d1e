package com.dradara.esra.service.framemeasurement.service;

import com.dradara.data.Data;
import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.NetVarMessage;
import com.dradara.esra.service.framemeasurement.handler.SniffedVariableListener;
import com.dradara.esra.service.framemeasurement.properties.NetvarMeasurementServicePropertyHandler;
import com.dradara.esra.service.framemeasurement.properties.exception.InvalidNVLengthException;
import com.dradara.esra.service.framemeasurement.service.mock.ISniffedVariableChannel;
import com.dradara.measurement.data.ErrorData;
import com.dradara.measurement.service.AbstractMeasurementService;
import com.dradara.measurement.service.FrameDataDescriptor;
import com.dradara.measurement.service.IFrameIdHandler;
import com.dradara.measurement.service.IFrameMeasurementService;
import com.dradara.measurement.service.IMeasurementChannel;
import com.dradara.measurement.service.IParserInfo;
import com.dradara.measurement.service.ParseInfo;
import com.dradara.measurement.service.ParseInfoUtils;
import com.dradara.measurement.service.ServiceDataDescriptor;
import com.dradara.measurement.service.StartFailedException;
import com.dradara.measurement.service.TimeException;
import com.dradara.measurement.service.TimeManager;
import com.dradara.measurement.service.handlers.AbstractConfiguratorHandler;
import com.dradara.measurement.service.handlers.AbstractTriggerHandler;
import com.dradara.measurement.service.handlers.IConfiguratorListener;
import com.dradara.measurement.service.handlers.IMeasurementHandler;
import com.dradara.measurement.service.handlers.IWatchDogListener;
import com.dradara.measurement.service.handlers.WatchDog;
import com.dradara.measurement.service.properties.AbstractMeasurementServicePropertyHandler;
import com.dradara.util.DecimalToByteArray;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.LogViewTransmitter;
import com.dradara.util.NumberUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import com.dradara.util.ILogView;

/**
 * The {@linkplain NetvarService} class is responsible for configuring and maintaining the sniffing, and for
 * storing the incoming data.
 */
public class NetvarService extends AbstractMeasurementService implements IConfiguratorListener, IWatchDogListener, IFrameMeasurementService {
    // Lengths of the long and short control messages
    private final int CONTROL_MSG_LONG = 8;
    private final int CONTROL_MSG_SHORT = 7;

    /**
     * Node mapped to whether a frame was written since its last connection loss; a missing entry
     * counts as true.
     */
    private HashMap<Integer, Boolean> nodeToHasMeasuredValue = new HashMap<Integer, Boolean>();
    /**
     * the SniffedVariableListener
     */
    private SniffedVariableListener listener = null;
    /**
     * the service's property handler
     */
    protected NetvarMeasurementServicePropertyHandler property;
    /**
     * the connection in which the service submits data
     */
    AbstractTCHConnection connection;
    /**
     * the watchdog for the service
     */
    protected WatchDog watchDog;
    /**
     * all the handlers of the service
     */
    protected List<IMeasurementHandler> handlers = new ArrayList<IMeasurementHandler>();
    /**
     * the handler responsible for reconfiguring the connection
     */
    protected AbstractConfiguratorHandler configurator;
    /**
     * true until stop has not been called
     */
    protected boolean isRunning = false;
    /**
     * last timestamp data was written to
     */
    protected Map<Integer, Long> lastTimeStamps = new HashMap<>();

    /**
     * Filled only by getServiceDataDescriptor, together with sniffedVarToParsInfo. processData
     * relies on both.
     */
    private HashMap<Integer, FrameNetvarServiceData> canIdToFrameData = new HashMap<>();	// CanId --> FrameServiceData
    private ServiceDataDescriptor sdd = null;	// Descriptor for all frames from this service
    private HashMap<ISniffedVariableChannel, IParserInfo> sniffedVarToParsInfo = new HashMap<>();	// SniffedVariable --> ParseInfo

    /**
     * Set with all canIds that there was a connectionLost for in the last measurement cycle.
     */
    protected final Set<Integer> connectionLostCanIds = new HashSet<Integer>();
    protected final String connectionIdentifier;


    /**
     * Constructor.
     * @param connection A TCHConnection used by the service.
     * @param connectionIdentifier The connection identifier string.
     * @param property The service's property handler
     */
    public NetvarService(AbstractTCHConnection connection, String connectionIdentifier, NetvarMeasurementServicePropertyHandler property) {
        this.connection = connection;
        this.property = property;
        this.connectionIdentifier = connectionIdentifier;
    }

    public void start() throws StartFailedException {
        isRunning = true;
        TimeManager.get().reset(property);
        watchDog = createWatchDog();
        watchDog.start();
        // The listener must exist before createConfigurator runs, because the configurator is
        // built with the listener field.
        listener = new SniffedVariableListener(property, this, connection, connectionIdentifier);
        configurator = createConfigurator(connection);
        configurator.start();
        handlers.add(watchDog);
        handlers.add(configurator);
        // Extended message fragments and reported length errors from an earlier run are discarded.
        extendedMessageBuffers.clear();
        reportedCanIDs.clear();
    }

    protected AbstractConfiguratorHandler createConfigurator(AbstractTCHConnection connection){
        return new NetvarConfigurator(this, property, listener);
    }

    @Override
    public void stop() {
        // The flag is cleared before the handlers stop, so callbacks arriving during shutdown do
        // nothing.
        isRunning = false;
        super.stop();
        if(listener != null) {
            listener.stop();
            listener = null;
        }
    }

    @Override
    public String getName() {
        return getClass().getName();
    }

    /**
     * Creates a new watchdog.
     * @return new watchdog
     */
    protected WatchDog createWatchDog(){
        return new WatchDog(this, 2500);
    }

    /**
     * Processes data received from the sniffed connection.
     * @param propertyHandler the NetvarMeasurementServicePropertyHandler
     * @param message the received data as NetVarMessage
     */
    public void processData(NetvarMeasurementServicePropertyHandler propertyHandler, NetVarMessage message) {
        try {
            int msgCanId = message.getCanID().intValue();
            FrameNetvarServiceData fnsd = canIdToFrameData.get(msgCanId);

            // Messages are dropped until getServiceDataDescriptor has built the CAN id table, and
            // for CAN ids that no channel uses.
            if(fnsd != null) {
                // Check if received data is a control message and skip further processing if it is.
                boolean isControlMessage = checkControlMessage(propertyHandler.getChannels(), message);
                if(!isControlMessage) {
                    // The frame is sized by getServiceDataDescriptor and filled with the timestamp
                    // first, then the channel values.
                    byte[] newData = new byte[fnsd.frameLength];

                    long timeStamp = TimeManager.get().getTime(property, message.getTimeStamp());
                    if(connectionLostCanIds.contains(msgCanId)){
                        // A frame following a connection loss carries its timestamp negated as a
                        // signed 32-bit value, marking the gap. This happens only for the first
                        // frame of each affected CAN id, because the id is removed from the set
                        // right after.
                        DecimalToByteArray.putSInt4((int) -timeStamp, newData, 0);
                        connectionLostCanIds.remove(msgCanId);	// Remove can id for next measurement cycles.
                    }
                    else{
                        DecimalToByteArray.putUInt4( timeStamp, newData, 0);
                    }

                    boolean success = true;
                    for(ISniffedVariableChannel channel : fnsd.channels) {
                        IParserInfo ipi = sniffedVarToParsInfo.get(channel);

                        // The byte order is reversed for channels that are not in Intel format.
                        long value = NumberUtils.getLongBits(message.getData(), channel.getStartBit(), channel.getSize(), channel.isSigned(),
                                ! channel.isIntelFormat()); // boolean reverseByteOrder

                        // Raw value types other than BOOLEAN and LONG write nothing and leave
                        // success unchanged.
                        switch (ipi.getRawValueType()) {
                            case BOOLEAN:
                                success = ParseInfoUtils.writeBoolean(newData, ipi, value);
                                break;
                            case LONG:
                                success = ParseInfoUtils.writeLong(newData, ipi, value);
                                break;
                        }


                        // If there is one channel with an Invalid Value, do not send anything out
                        if(!success)
                            break;
                    }

                    // The frame is written only if every channel value was accepted. A frame is
                    // never sent partially.
                    if(success) {
                        nodeToHasMeasuredValue.put(message.getCanID().getNode(), true);

                        propertyHandler.getDataHandler().writeFrameData(timeStamp, fnsd.frameID, newData);
                    }
                    // A watchdog that has stopped is replaced before being notified, so data
                    // arriving after a connection loss restarts supervision.
                    if(watchDog != null && watchDog.isStopped()){
                        watchDog = createWatchDog();
                        watchDog.start();
                    }
                    notifyWatchdog(message);
                }
            }
        }
        catch( InvalidNVLengthException nvLengthException ){
            // The length error is reported once per CAN id until start clears the list.
            if(!reportedCanIDs.contains(message.getCanID().intValue())){
                propertyHandler.getDataHandler().forwardErrorMessage(new ErrorData("Wrong data length (node: "+message.getCanID().getNode()+", "+nvLengthException.getDetailString()+").", connectionIdentifier, nvLengthException));
                reportedCanIDs.add(message.getCanID().intValue());
            }

        } catch (TimeException e) {
            propertyHandler.getDataHandler().forwardErrorMessage(new ErrorData("Time conversion failed (node: "+message.getCanID().getNode()+"): "+e.getMessage(), connectionIdentifier));
            notifyWatchdog(message);
        }
    }

    /**
     * buffer for extended net variable messages. There will be one buffer per service and can id. Only relevant
     * if there are extended net variables of that service.
     */
    protected HashMap<Integer, ArrayList<NetVarMessage>> extendedMessageBuffers = new HashMap<Integer, ArrayList<NetVarMessage>> ();

    /**
     * CAN ids whose length error has already been reported.
     */
    protected List<Integer> reportedCanIDs = new ArrayList<Integer>();
    /**
     * Processes data received from the sniffed connection, originating from an extended net variable.
     * @param propertyHandler the NetvarMeasurementServicePropertyHandler
     * @param message the received data as NetVarMessage
     */
    public void processExtendedData(NetvarMeasurementServicePropertyHandler propertyHandler, NetVarMessage message) {
        final int canID = message.getCanID().intValue();
        boolean hasError = false;
        boolean doProcess = true; // whether the data does not create an error, regardless of whether the complete NV is received and can be processed.

        ArrayList<NetVarMessage> extMsgBuffer = extendedMessageBuffers.get(canID);

        short infoByte = message.getData()[0];
        // Bit 7 of the info byte flags the first message of an extended value. The low 7 bits hold
        // the length, so a value can be at most 127 bytes.
        boolean startBit = (infoByte & 128) == 128; // first bit specifies whether this is the first message (if it is, this tells the length, if not, the length is only the remaining length)
        int infoLength = getLengthFromExtNVInfoByte(infoByte); // length without counting the info byte
        if (startBit){		// as soon as the length is sent, we know the total length (there could be several of these messages with start bits)
            if (extMsgBuffer == null){
                extMsgBuffer = new ArrayList<NetVarMessage>();
                extendedMessageBuffers.put(canID, extMsgBuffer);
            }
            else {
                // A new start arriving while a value is still incomplete discards the old
                // fragments and reports an error. The new message itself is still buffered,
                // because doProcess stays true.
                if(!extMsgBuffer.isEmpty()){// check whether currently started message should have been ended
                    hasError = true;
                    extMsgBuffer.clear();
                }
            }
        }

        // Without a buffer no start message has ever been seen for this CAN id, so the message is
        // dropped without an error.
        if (extMsgBuffer != null){		// a missing buffer would mean that we do not know the length, as there was no start bit in the messages
            if (!extMsgBuffer.isEmpty()){	// check whether there is a message where the length has been provided and the information fits
                NetVarMessage lastMessage = extMsgBuffer.get(extMsgBuffer.size()-1);
                int lastInfoLength = getLengthFromExtNVInfoByte(lastMessage.getData()[0]);
                // Each message after the first carries 7 payload bytes, so its info length must be
                // exactly 7 less than the previous one. For example, 20, then 13, then 6. On a
                // mismatch the partial value and the current message are both discarded.
                if( lastInfoLength-7 != infoLength) {// subtraction works as the payload always contains one byte of length information
                    hasError = true;
                    doProcess = false;
                    extMsgBuffer.clear();
                }
            }

            if (doProcess) {
                extMsgBuffer.add(message);		// append incoming message

                // A remaining length below 8 fits into this message's 7 payload bytes, so this
                // message completes the value.
                boolean isLastMessage = infoLength < 8;
                if (isLastMessage){
                    // concatenate all extended message data and create new concatenated message
                    int totalLength = getLengthFromExtNVInfoByte(extMsgBuffer.get(0).getData()[0]);	// get first byte of the respective message
                    short[] concatData = new short[totalLength];
                    int currentIndex = 0;	// index of concatData
                    for (NetVarMessage nvmsg : extMsgBuffer) {
                        for (int i = 1; i < nvmsg.getData().length && currentIndex < totalLength; i++){	// start at i=1, as the info byte is irrelevant for the concatenated message
                            concatData[currentIndex++] = nvmsg.getData()[i];
                        }
                    }
                    // create new net variable message from the concatenated data and process it like a normal one
                    NetVarMessage concatMessage = new NetVarMessage(message.getTimeStamp(), message.getCanID(), concatData, (short) totalLength);
                    processData(propertyHandler, concatMessage);

                    // clear message buffer for next upcoming extended netvar message
                    extMsgBuffer.clear();
                }
            }
        }

        if (hasError){
            propertyHandler.getDataHandler().forwardErrorMessage(new ErrorData("Unexpected extended net variable (node:"+message.getCanID().getNode()+").", connectionIdentifier));
        }
    }

    /**
     * CAN ids whose previous message was taken as a control message.
     */
    private ArrayList<Integer> lastControlMessages = new ArrayList<Integer>();// TODO reset this on start?

    /**
     * Determines whether the received NetVarMessage is a control message, which is ignored here, and checks that the sniffed data length matches the expected netvar size.
     * @param channels the channels to check
     * @param msg the received data as NetVarMessage
     * @return true when the received NetVarMessage is a control message
     * @throws InvalidNVLengthException is thrown when the sniffed data length does not match the expected size.
     */
    private boolean checkControlMessage(Set<ISniffedVariableChannel> channels, NetVarMessage msg) throws InvalidNVLengthException {
        boolean isControlMsg = false;
        for(ISniffedVariableChannel ch : channels) {
            // Only the first channel with the message's CAN id is checked; the break at the end of
            // the loop ends the search.
            if(ch.getCanId() != msg.getCanID().intValue()) continue;

            int expectedNVSize = ch.getNetVarSize();

            // Normal Handling - the expected length matches the number of sniffed bytes
            if(msg.getLength() != expectedNVSize) {
                // Control Message Handling
                if(lastControlMessages.contains(ch.getCanId())) {
                    // The last message was already a control message, so the error wasn't that the data has never been there
                    // This means get out of the control message loop
                    throw new InvalidNVLengthException(msg.getCanID(), expectedNVSize, (int)msg.getLength());
                }
                else {
                    // A mismatched length counts as a control message only when it is 7 while more
                    // than 7 was expected, or 8 while fewer than 8 was expected. Only one such
                    // message in a row is tolerated per CAN id. A second mismatch throws.
                    if( (expectedNVSize > CONTROL_MSG_SHORT && msg.getLength() == CONTROL_MSG_SHORT)
                            || (expectedNVSize < CONTROL_MSG_LONG && msg.getLength() == CONTROL_MSG_LONG) ) {
                        isControlMsg = true;
                        lastControlMessages.add(ch.getCanId());
                    }
                    else {
                        // The size doesn't match the expected network variable, and it is not a known control message
                        throw new InvalidNVLengthException(msg.getCanID(), expectedNVSize, (int)msg.getLength());
                    }
                }
            }
            else {
                // Everything is fine with the netvar size, so remove it (if it is there) from the control message list
                lastControlMessages.remove((Integer)ch.getCanId());
            }

            // Only one channel should have the can-id, exit loop
            break;
        }

        return isControlMsg;
    }

    /**
     * Retrieves and returns the length information from the info byte (first byte in extended net variable messages).
     * @param infoByte byte containing length information
     * @return the length parsed from the byte
     */
    private int getLengthFromExtNVInfoByte(short infoByte){
        // The low 7 bits of the info byte give the length.
        return infoByte & 127;
    }

    /**
     * Notifies the watchdog the data has been received from the given node.
     *
     * @param message the received data as NetVarMessage
     */
    protected void notifyWatchdog(NetVarMessage message){
        watchDog.dataReceived(message.getCanID().getNode(), message.getTimeStamp());
    }

    /**
     * Handles the cases when the service loses connection to the subscribed node.
     *
     * @param  node the node to which the connection is lost
     */
    public void handleConnectionLost(int node){
        Boolean b = nodeToHasMeasuredValue.get(node);
        // An error is reported on the first loss, or again only after the node has produced a
        // frame since the last loss. The CAN ids are marked on every call, so the next frame
        // always gets a negative timestamp.
        if (b == null || (b != null && b.booleanValue())){
            property.getDataHandler().forwardErrorMessage(new ErrorData(KBResourceBundle.getBundle("com/dradara/esra/service/framemeasurement/MeasurementServiceResourceBundle").getString("Communication_error_on_node", Integer.valueOf(node)), connectionIdentifier));
            nodeToHasMeasuredValue.put(Integer.valueOf(node), Boolean.FALSE);
        }
        // Taken from the property's CAN id list for the node; an empty list marks nothing.
        connectionLostCanIds.addAll(property.getCanIds(node));
    }

    /**
     * Writes the data through the data handler.
     *
     * @param servicePropertyHandlers the measurement services property handler
     * @param channel the channel of which data should be written
     * @param data the data to be written
     */
    public void writeData(NetvarMeasurementServicePropertyHandler servicePropertyHandlers, IMeasurementChannel channel,
                          Data data){

        servicePropertyHandlers.getDataHandler().writeData(channel, data);
    }

    /**
     * No property handler can be added on netvar service.
     * @return false
     */
    public boolean addMeasurementServicePropertyHandler(AbstractMeasurementServicePropertyHandler propetyHandler){
        return false;
    }

    /**
     * @return this services watchdog
     */
    public WatchDog getWatchDog() {
        return watchDog;
    }

    /**
     * @return this services configurator
     */
    public AbstractConfiguratorHandler getConfigurator() {
        return configurator;
    }

    /**
     * Trigger handling is not supported for netvar measurements.
     * @return null
     */
    public AbstractTriggerHandler getTriggerHandler(){
        return null;
    }

    /**
     * Always returns false, as this service cannot be stopped for itself.
     * @return false
     */
    public boolean isStopped(){
        return false;
    }

    public String getDescription() {
        return getName()+", "+property.getDetailedDescription();
    }

    /**
     * Handles the cases when the measurement of this type is restarted on the given node.
     */
    public void measurementRestarted(int node) {
        // Restart and configure callbacks are ignored once stop has cleared isRunning.
        if (isRunning){
            //stop accepting incoming data for the node
            handleConnectionLost(node);
            LogViewTransmitter.create().println(ILogView.DEVELOPER, "Measurement restarted("+getClass().getName()+") on node "+node+", connection: "+connectionIdentifier);
            //stop sniffing all canids of the node
            for (Integer canId:property.getCanIds(node)){
                // Sniffing stops for all of the node's CAN ids until the configurator has set the
                // node up again.
                listener.stop(canId);
            }
            //reconfigure the node
            if (configurator != null)
                configurator.add(node);
        }
    }

    /**
     * Adds the configured node to the watchdog.
     */
    public void measurementConfigured(int node) {
        if (isRunning){
            watchDog.addNode(node);
        }
    }

    /**
     * Currently nothing is done with the message since there is no event handling supported by sniffing measurement.
     */
    @Override
    public void forwardNonExpectedErrorMessage(String message) {
    }

    // from interface IFrameMeasurementService BEGIN
    public ServiceDataDescriptor getServiceDataDescriptor(IFrameIdHandler frameIdHandler) {
        // The descriptor is built once and cached. Later calls ignore the given frameIdHandler and
        // return the same frame ids.
        if(sdd == null) {
            // TODO: (only) Properly initialize and cache! This should be called only once per Service

            sdd = new ServiceDataDescriptor();

            // fill our assignment table: canId --> FrameServiceDataTable
            for(ISniffedVariableChannel isvc : property.getChannels()) {
                // Channels sharing a CAN id are collected into one frame.
                FrameNetvarServiceData fnst = canIdToFrameData.get(isvc.getCanId());
                if(fnst == null) {
                    fnst = new FrameNetvarServiceData();
                    canIdToFrameData.put(isvc.getCanId(), fnst);
                }

                fnst.channels.add(isvc);
            }



            // for each Frame  //TODO: quite some overlapping with Multicast, maybe refactor maybe with netvar service
            for(FrameNetvarServiceData fnsd : canIdToFrameData.values()) {
                // The timestamp takes bits 0 to 31 of every frame, matching the 4-byte write at
                // offset 0 in processData. Channel packing therefore starts at bit 32.
                FrameDataDescriptor fdd = new FrameDataDescriptor( new ParseInfo(0, 32, IParserInfo.RawValueType.LONG, true, false) ); // add timestamp


                // Sort netvars: those that fill full bytes ALWAYS last
                Collections.sort(fnsd.channels, (a,b)-> {
                    int ret = 0;
                    if( a.getSize() % 8 == 0 ) {
                        if( b.getSize() % 8 == 0 ) {
                            // both netvars are weight 2, so return value is simply the difference of them
                            ret = (a.getSize() - b.getSize());
                        }
                        else {
                            // higher weight for a
                            ret = 1;
                        }
                    }
                    else {
                        if( b.getSize() % 8 == 0 ) {
                            // lower weight for a
                            ret = -1;
                        }
                        else {
                            // both netvars are weight 1, so return value is simply the difference of them
                            ret = (a.getSize() - b.getSize());
                        }
                    }
                    return ret;
                });

                // Fill their value into the byte array
                int nextChStartPos = 32; // start at 32 because we sent currently only the time in here
                for(ISniffedVariableChannel svc : fnsd.channels) {
                    // Normal behavior is to pack the Variables into the single Frame continueously
                    // Special case: the variable would cross a byte boundary, so it starts at the next byte
                    if(nextChStartPos%8 > 0 && nextChStartPos%8 + svc.getSize() > 8) {
                        nextChStartPos += 8-(nextChStartPos%8);	// go forward so that there is no overlap
                    }

                    // The position depends on every channel placed before this one in the sorted
                    // order.
                    ParseInfo pi = new ParseInfo(nextChStartPos, svc.getSize(), svc.getRawValueType(), svc.isSigned(), true);
                    fdd.addParseInfo(svc.getId(), pi);
                    sniffedVarToParsInfo.put(svc, pi);

                    nextChStartPos += svc.getSize();
                }

                // Take frame size out of the tally of the ParseInfos
                fnsd.frameLength = ((nextChStartPos-1)/8)+1;

                // Now we need an unique "id" for the frame. This is used for routing, in order to identify where the data has to go.
                fnsd.frameID = frameIdHandler.generateId();

                // fill it into the sdd
                sdd.getFrameIdToIParseInfo().put(fnsd.frameID, fdd);
            } // for(FrameNetvarServiceData fnsd : canIdToFrameData.values())
        } // if(sdd == null)


        return sdd;
    }
    // from interface IFrameMeasurementService END
}
