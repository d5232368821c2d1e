/*
 * Turns DcuV3 measurement responses into packed frames for the service. Only responses whose frame
 * id matches the page of the first configured channel are used; each one feeds the service
 * watchdog, gets a time from the DCU counter with wrap-around handled, and is copied channel by
 * channel into one shared frame buffer, non-boolean bytes first and booleans packed as bits after
 * them. setFrameSize must be called before data arrives, since the buffer is created there.
 */
package com.dradara.esra.service.framemeasurement.handler;

import com.dradara.dto.Dto;
import com.dradara.dto.DtoMessageListener;
import com.dradara.dto.dcuv3.message.DcuV3MeasurementResponse;
import com.dradara.esra.service.framemeasurement.data.dcuv3.PageType;
import com.dradara.esra.service.framemeasurement.properties.DcuV3MeasurementServiceProperty;
import com.dradara.esra.service.framemeasurement.service.DcuV3Service;
import com.dradara.esra.service.framemeasurement.service.mock.IDCUV3Channel;
import com.dradara.measurement.service.TimeException;
import com.dradara.measurement.service.TimeManager;
import com.dradara.util.DataType;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Handler that is called on receive of measurement data in DCUV3 mode.
 *
 */
public class DcuV3Listener extends DtoMessageListener {

    private DcuV3Service service;
    private DcuV3MeasurementServiceProperty property;
    /**
     * Replaced by the property's list; the constructor reads its first element, so an empty list
     * throws there.
     */
    private List<IDCUV3Channel> channels = new ArrayList<IDCUV3Channel>();
    private PageType pageType;
    private int pageId;
    private boolean errorForwarded = false;
    private byte[] frameData;
    /**
     * -1 means no DCU timestamp has been seen yet; the first one becomes the zero point.
     */
    private long dcuFirstDataTS = -1;
    /**
     * Accumulated overrun, growing by DCU_OVERRUN_VALUE each time the counter goes backwards.
     */
    private long dcuLastDataTS = -1;
    /**
     * Previous raw timestamp, compared with the next one to detect the counter wrapping.
     */
    private long dcuLastTimeTS = -1;
    private long startTime;
    private static final int DCU_OVERRUN_VALUE = 0x1000;

    public DcuV3Listener(DcuV3Service service) {
        this.service = service;
        this.property = service.getProperty();
        this.channels = property.getChannels();
        // get page id of first channel
        pageId = channels.get(0).getPageId();
        pageType = channels.get(0).getPageType();
    }

    @Override
    public void onError(Exception e) {
    }

    @Override
    public void onMessage(Dto dto) {
        if (dto instanceof DcuV3MeasurementResponse) {
            try {
                DcuV3MeasurementResponse response = (DcuV3MeasurementResponse) dto;
                // Only the low four bits of the frame id name the page; responses for other pages
                // are ignored.
                if ((response.getFrameId() & 0xF) == pageId) {
                    service.getWatchDog().dataReceived(pageId, TimeManager.get().getSystemTime());
                    long measTime = getDCUTime(response);
                    short[] data = response.getData();
                    // Bytes 0 to 3 of the frame are not written by this listener.
                    int fdByteIndex = 4;
                    int fdBitIndex = 0;
                    if (data != null) {
                        //first write all bytes
                        for (IDCUV3Channel channel : channels) {
                            // Each non-boolean channel copies getSize() consecutive values from
                            // its byte offset, keeping the low 8 bits of each short, in channel
                            // list order.
                            int index = channel.getByteOffset();
                            DataType channelType = channel.getChannelType();
                            if (channelType != DataType.BOOL) {
                                for (int i = 0; i < channelType.getSize(); i++) {
                                    frameData[fdByteIndex++] = (byte) data[index + i];
                                }
                            }
                        }
                        //then write all BOOLs
                        for (IDCUV3Channel channel : channels) {
                            DataType channelType = channel.getChannelType();
                            if (channelType == DataType.BOOL) {
                                // Booleans follow the byte fields, eight per byte from bit 0
                                // upward; three BOOL channels fill bits 0 to 2 of one byte.
                                if (fdBitIndex == 0) {
                                    //first bit of a new byte, clear the byte
                                    frameData[fdByteIndex] = 0;
                                }
                                int index = channel.getByteOffset();
                                int stBit = channel.getBitOffset();
                                // Only the bit position within the source value counts, so a bit
                                // offset of 10 reads bit 2.
                                stBit &= 7;

                                short mask = (short) (1 << stBit);
                                if ((data[index] & mask) == mask) {
                                    frameData[fdByteIndex] |= (1 << fdBitIndex);
                                }
                                if (++fdBitIndex == 8) {
                                    fdBitIndex = 0;
                                    fdByteIndex++;
                                }
                            }
                        }
                        // The same buffer is passed on every call and overwritten by the next
                        // response.
                        service.writeData(measTime, frameData);
                    }
                }
            } catch (Exception ex) {
                // Any exception while parsing, including an unset frame buffer, is logged and
                // reported to the service, and the frame is dropped.
                Logger.getLogger(DcuV3Listener.class.getName()).log(Level.SEVERE, "Measurement package could not be paresed, package:  " + dto, ex);
                service.receivedDataProcessingError();
            }
        }
    }

    /**
     * Calculates the measurement time of the received data for DCU Time
     *
     * @param response
     * @return
     */
    private long getDCUTime(DcuV3MeasurementResponse response) {

        long timeStamp = response.getTimeStamp();
        // The raw timestamp is also fed to the watchdog, under id 1.
        service.getWatchDog().dataReceived(1, timeStamp);

        long measTime = 0;
        try {
            measTime = calculateDCUTime(timeStamp);
        } catch (TimeException ex) {
            // On TimeException the time stays 0 and the frame is still written.
            Logger.getLogger(DcuV3Listener.class.getName()).log(Level.SEVERE, null, ex);
        }

        return measTime;
    }

    /**
     * Calculates the measurement time from the DCU time stamp, taking the
     * overrun of the DCU time counter into account.<br>
     * The result is converted by {@link TimeManager}.
     *
     * @param time
     * @return
     * @throws TimeException
     */
    long calculateDCUTime(long time) throws TimeException {
        // On the first call the system time at that moment becomes the base for all later results.
        if (dcuFirstDataTS == -1) {
            dcuFirstDataTS = time;
            startTime = TimeManager.get().getSystemTime();
            dcuLastDataTS = 0;
        }
        // A timestamp smaller than the previous one counts as one wrap: first 4090, then 10 adds
        // 4096, giving 4096+10-4090 = 16 counter ticks after the first sample.
        if (time < dcuLastTimeTS) {
            dcuLastDataTS += DCU_OVERRUN_VALUE;
        }
        long newValue = dcuLastDataTS + time - dcuFirstDataTS;
        dcuLastTimeTS = time;
        return TimeManager.get().getTime(property, startTime + newValue);
    }

    public void setFrameSize(int i) {
        // Must be called before the first message; the size must hold 4 leading bytes, all channel
        // bytes and the packed booleans, or the copy throws and is reported as a processing error.
        frameData = new byte[i];
    }
}
