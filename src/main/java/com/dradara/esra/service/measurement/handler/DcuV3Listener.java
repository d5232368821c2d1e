/*
 * Turns DCUV3 measurement responses into channel values and starts or stops the page they belong
 * to. start sends a start command and registers a message listener on the connection's DtoManager
 * only if the device acknowledges it as on. Responses then flow through receive, which converts
 * the device time stamp via calculateDCUTime and decodes each channel on the matching page. stop
 * sends the stop command and always unregisters. restarted marks every channel with NoData and
 * resets the time base so the next response starts a new one.
 */
package com.dradara.esra.service.measurement.handler;

import com.dradara.data.Data;
import com.dradara.dto.Dto;
import com.dradara.dto.DtoManager;
import com.dradara.dto.DtoMessageListener;
import com.dradara.dto.dcuv3.message.DcuV3MeasurementResponse;
import com.dradara.dto.dcuv3.message.graph.request.StartStopGraph;
import com.dradara.dto.dcuv3.message.graph.response.StartStopGraphAck;
import com.dradara.dto.dcuv3.message.panel.request.StartStopPanel;
import com.dradara.dto.dcuv3.message.panel.response.CmdAck;
import com.dradara.esra.comm.dcuv3.DcuV3Connection;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.service.measurement.TimeException;
import com.dradara.esra.service.measurement.TimeManager;
import com.dradara.esra.service.framemeasurement.data.dcuv3.PageType;
import com.dradara.esra.service.measurement.properties.DcuV3MeasurementServiceProperty;
import com.dradara.esra.service.measurement.properties.IDataHandler;
import com.dradara.esra.service.measurement.service.DcuV3Service;
import com.dradara.esra.service.measurement.service.mock.IDCUV3Channel;
import com.dradara.measurement.data.BooleanData;
import com.dradara.measurement.data.LongData;
import com.dradara.measurement.data.NoData;
import com.dradara.util.DataType;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.LogViewTransmitter;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import com.dradara.util.ILogView;

/**
 * Listener for DCUV3 measurement
 *
 */
public class DcuV3Listener {

    /**
     * Last on-state reported by an acknowledge; it is kept when no acknowledge or a failure comes
     * back.
     */
    private boolean started = false;
    long lastTime = 0;
    private DtoMessageListener listener = null;
    private DcuV3Service service;
    private final DcuV3MeasurementServiceProperty property;
    private List<IDCUV3Channel> channels = new ArrayList<>();
    private final PageType pageType;
    private final int pageId;
    /**
     * Set at the first communication failure, so the non-expected message is forwarded only once
     * per instance.
     */
    private boolean errorForwarded = false;
    /**
     * First raw DCU stamp; -1 means no time base yet, and calculateDCUTime then takes the next
     * stamp as zero.
     */
    private long dcuFirstDataTS = -1;
    /**
     * Accumulated wrap offset, a multiple of 4096 added to later stamps.
     */
    private long dcuLastDataTS = -1;
    private long dcuLastTimeTS = -1;
    private long startTime;
    private static final int DCU_OVERRUN_VALUE = 4096;
    private static final String MEAS_RES_BUNDLE = "com/dradara/esra/service/measurement/MeasurementServiceResourceBundle";//NOI18N
    private long lastMeasurementTimeStamp = -1l;

    /**Constructor
     *
     * @param service
     */
    public DcuV3Listener(DcuV3Service service) {
        this.service = service;
        this.property = service.getProperty();
        this.channels = property.getChannelCollection();
        // Page id and type come from the first channel only; an empty channel collection makes
        // this throw.
        this.pageId = channels.get(0).getPageId();
        this.pageType = channels.get(0).getPageType();
        listener = new DtoMessageListener() {
            @Override
            public void onMessage(Dto dto) {
                if (dto instanceof DcuV3MeasurementResponse) {
                    try {
                        DcuV3MeasurementResponse data = (DcuV3MeasurementResponse) dto;
                        receive(data);
                    } catch (Exception ex) {
                        Logger.getLogger(DcuV3Listener.class.getName()).log(Level.SEVERE, null, ex);
                        DcuV3Listener.this.service.receivedDataProcessingError();
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                // TODO we could do something here
            }
        };
    }

    public void receive(DcuV3MeasurementResponse response) {
        // The time stamp is computed once per response and shared by every channel value decoded
        // from it.
        lastMeasurementTimeStamp = getDCUTime(response);
        for (IDCUV3Channel channel : channels) {
            // The low four bits of the frame id carry the page; for example, frame id 0x23 matches
            // page 3.
            if ((response.getFrameId() & 0x0F) == channel.getPageId()) {
                short[] data = response.getData();
                if (data == null) {
                    continue;
                }

                int index = channel.getByteOffset();
                // Only the low three bits count, so the bit offset selects a bit within the entry
                // at byteOffset; for example, offset 10 gives bit 2 and mask 0x04.
                int stBit = channel.getBitOffset() & 0x07;
                DataType channelType = channel.getChannelType();
                Data chData;
                switch (channelType) {
                    case BOOL:
                        short mask = (short) (1 << stBit);
                        chData = new BooleanData((data[index] & mask) == mask, lastMeasurementTimeStamp);
                        break;
                    default:
                        long val = 0;
                        // Reads getSize() consecutive entries big-endian: entries 0x12 and 0x34
                        // give 0x1234.
                        for (int i = 0; i < (channelType.getSize()); i++) {
                            val = val << 8;
                            val |= data[index + i];
                        }

                        chData = new LongData(val, lastMeasurementTimeStamp);
                }
                if (data != null) {
                    channel.writeData(chData);
                }
            }
        }
    }

    /**
     * Reports the received DCU time stamp to the watchdog and converts it to measurement time.
     *
     * @param response
     * @return the measurement time, or 0 if it could not be calculated
     */
    private long getDCUTime(DcuV3MeasurementResponse response) {
        long timeStamp = response.getTimeStamp();
        // Every response feeds the watchdog, even when the conversion below fails and 0 is
        // returned.
        service.getWatchDog().dataReceived(1, timeStamp);
        long measTime = 0;

        try {
            measTime = calculateDCUTime(timeStamp);
        } catch (TimeException ex) {
            Logger.getLogger(DcuV3Listener.class.getName()).log(Level.SEVERE, null, ex);
        }
        return measTime;
    }

    /**
     * The DCU counter wraps at DCU_OVERRUN_VALUE. Each wrap adds 4096 to the offset. Example:
     * first 4000, then 4090 gives 90; a later 10 gives 4096 + 10 - 4000 = 106, i.e. 16 ticks
     * after 4090.
     */
    long calculateDCUTime(long time) throws TimeException {
        if (dcuFirstDataTS == -1) {
            dcuFirstDataTS = time;
            // The first stamp is pinned to the current system time, so later values are startTime
            // plus elapsed ticks.
            startTime = TimeManager.get().getSystemTime();
            dcuLastDataTS = 0;
        }

        // the DCU time stamp wrapped around
        if (time < dcuLastTimeTS) {
            // Any stamp lower than the previous one counts as one wrap.
            dcuLastDataTS += DCU_OVERRUN_VALUE;
        }
        long newValue = dcuLastDataTS + time - dcuFirstDataTS;
        dcuLastTimeTS = time;
        // Elapsed ticks are added to startTime unchanged before TimeManager converts the sum for
        // this property.
        return TimeManager.get().getTime(property, startTime + newValue);
    }

    /**
     * Sends a start or stop command and checks the acknowledge if the command has been
     * processed by DCUV3
     *
     * @return the on-state reported by the last acknowledge
     */
    private boolean sendStartStop(boolean start) {
        DcuV3Connection dcuV3Connection = service.getSerialConnection().getDcuV3Connection();
        DtoManager manager = dcuV3Connection.getDtoManager();

        try {
            // The command type depends on the page type; any other page type sends nothing and
            // returns the previous state.
            if (pageType == PageType.GRAPH) {
                Dto result = manager.send(new StartStopGraph(start, (short) pageId), 10, StartStopGraphAck.class);
                // Only an acknowledge of the expected class updates started; null or other results
                // leave it unchanged.
                if ((result != null) && result instanceof StartStopGraphAck) {
                    StartStopGraphAck ack = (StartStopGraphAck) result;
                    started = ack.isOn();
                }
            } else if (pageType == PageType.PANEL) {
                Dto result = manager.send(new StartStopPanel(start, (short) pageId), 10, CmdAck.class);
                if ((result != null) && result instanceof CmdAck) {
                    CmdAck ack = (CmdAck) result;
                    started = ack.isOn();
                }
            }
        } catch (CommunicationException ex) {
            if (!errorForwarded) {
                errorForwarded = true;
                LogViewTransmitter.create().println(ILogView.DEVELOPER, ex.getMessage());
                String mess = KBResourceBundle.getBundle(MEAS_RES_BUNDLE).getString("Start_Stop_message_could_not_be_sent");
                service.getConfigurator().logNonExpectedMessage(mess);
            }
        }
        return started;
    }

    public boolean start() {
        DcuV3Connection dcuV3Connection = service.getSerialConnection().getDcuV3Connection();
        DtoManager manager = dcuV3Connection.getDtoManager();
        boolean ret = sendStartStop(true);
        if (ret) {
            // The listener is registered only after a confirmed start, so no responses are decoded
            // for a page that is off.
            manager.addListener(listener);
        }
        return ret;
    }

    public boolean stop() {
        DcuV3Connection dcuV3Connection = service.getSerialConnection().getDcuV3Connection();
        DtoManager manager = dcuV3Connection.getDtoManager();
        boolean ret = sendStartStop(false);
        // Unregisters even when the stop is not confirmed, so no more data is decoded.
        manager.removeListener(listener);
        return ret;
    }

    public void restarted() {
        // Acts only once a time base exists; clearing dcuFirstDataTS makes the next response start
        // a fresh base and reset the wrap offset.
        if (dcuFirstDataTS >= 0) {
            handleConnectionLost();
            dcuFirstDataTS = -1;
            dcuLastTimeTS = -1;
        }
    }

    public void handleConnectionLost() {
        List<IDCUV3Channel> achannels = property.getChannelCollection();
        IDataHandler dataHandler = property.getDataHandler();
        for (IDCUV3Channel ch : achannels) {
            // NoData is stamped one after the last measurement time so it follows the last real
            // value, and it goes through the data handler rather than channel.writeData.
            dataHandler.writeData(ch, new NoData(lastMeasurementTimeStamp + 1));
        }
    }
}
