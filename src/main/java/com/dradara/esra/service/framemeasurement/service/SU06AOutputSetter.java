/*
 * Drives the SU06A relay and analog outputs from the latest values of a data provider, and reports
 * each cycle as an output frame. Each cycle of at least 200 ms reads one sample per channel and
 * writes to the device only when the value changed or at least 500 has passed since that channel's
 * last write. It fills a reused frame with one relay byte followed by 8 bytes per analog channel
 * and passes it to the service's writeOutputData. kill clears the running flag and waits up to a
 * second for run to zero the outputs and notify.
 */
package com.dradara.esra.service.framemeasurement.service;

import com.dradara.comm.su06a.SU06ADevice;
import com.dradara.esra.service.framemeasurement.properties.ISU06ADataProvider;
import com.dradara.esra.service.framemeasurement.properties.SU06AOutputMeasurementServicePropertyHandler;
import com.dradara.esra.service.framemeasurement.properties.data.ExpressionValue;
import com.dradara.measurement.service.TimeException;
import com.dradara.measurement.service.TimeManager;
import com.dradara.util.NumberUtils;

import java.io.IOException;
import java.util.List;

/**
 * A thread created and killed by the service's startForcing and stopForcing.
 */
public class SU06AOutputSetter extends Thread{
    private static final double CONVERTER = 409.5;
    /**
     * Minimum cycle length; a faster cycle sleeps for the remainder.
     */
    private static final long OUTPUT_CYCLE_TIME = 200; // [ms]
    private ExpressionValue lastData_relay = null;
    private final ExpressionValue lastData_analog[] = { null, null }; // index: ChannelId - 1
    /**
     * Volatile so that the flag cleared by kill on another thread is seen by the loop.
     */
    private volatile boolean isRuning = true;
    private long actTimeStamp;
    private final SU06AOutputMeasurementServicePropertyHandler outputProperty;
    private final SU06AMeasurementService service;
    private final ISU06ARelayOutputChannel relayChannel;
    private final List<ISU06AAnalogOutputChannel> analogOutputChannels;
    private final ISU06ADataProvider dataProvider;
    private final byte[] frame; // frame adat bytban

    public SU06AOutputSetter(SU06AOutputMeasurementServicePropertyHandler outputProperty,
            SU06AMeasurementService service, ISU06ARelayOutputChannel relayChannel,
            List<ISU06AAnalogOutputChannel> analogOutputChannels, ISU06ADataProvider dataProvider, int frameLength) {
        super();
        this.outputProperty = outputProperty;
        this.service = service;
        this.relayChannel = relayChannel;
        this.analogOutputChannels = analogOutputChannels;
        this.dataProvider = dataProvider;
        // Allocated once and reused, so the slot of a channel without a new sample keeps the bytes
        // from an earlier cycle.
        frame = new byte[frameLength];
    }

    @Override
    public void run() {
        // Resets this thread's state in TimeManager before the first getTime call.
        TimeManager.get().reset(this); // ha volt ID ki kell torolni
        // The lastTimestamp values track the last sample handled, and the lastWroteTimestamp
        // values track the last sample actually sent to the device. These are two separate guards.
        long lastTimestamp_relay = -1;
        ExpressionValue tmpLastData_relay = null;
        long lastWroteTimestamp_relay = -1;
        long lastTimestamp_analog[] = { -1, -1 }; // index: ChannelId - 1
        ExpressionValue tmpLastData_analog[] = { null, null }; // index: ChannelId - 1
        long lastWroteTimestamp_analog[] = { -1, -1 }; // index: ChannelId - 1
        double oldDub[] = { 0, 0 }; // index: ChannelId - 1
        long oldLng[] = { 0, 0 }; // index: ChannelId - 1
        int oldValue[] = { 0, 0 }; // index: ChannelId - 1
        char deviceValue = 'A';
        boolean relayData = false;

        while (isRuning) {
            try {
                long cycleStartTime = System.currentTimeMillis();
                int framePos = 0;

                // A TimeException skips the rest of the cycle, including the sleep, and the loop
                // retries at once.
                actTimeStamp = TimeManager.get().getTime(outputProperty, TimeManager.get().getSystemTime());

                // Rele
                if(relayChannel!=null){
                    lastData_relay = dataProvider.getData(relayChannel);
                    
                    // A sample is handled only when its timestamp differs from the last one
                    // handled; otherwise the relay byte is skipped but keeps its old value.
                    if(lastData_relay != null && lastData_relay.getTimestamp() != lastTimestamp_relay){
                        tmpLastData_relay = lastData_relay;
                        // ennyi ido mulva vissza is irjuk meg
                        boolean addValue = tmpLastData_relay.getTimestamp() - lastWroteTimestamp_relay >= 500;
                        // A value of 0 or less selects 'A' with relay byte 1, and a positive value
                        // selects 'B' with byte 0. For example, 0.0 gives 'A' and 2.5 gives 'B'.
                        char value = 'B';
                        if(tmpLastData_relay.getType()==ExpressionValue.TYPE.DOUBLE){
                            double dub = tmpLastData_relay.getDoubleValue();
                            if (dub <= 0) {
                                value = 'A';
                                dub = 1;
                            } else {
                                dub = 0;
                            }
                            relayData = dub == 1;
                            // Sends only when the character differs from the one last sent or a
                            // refresh is due.
                            if (value != deviceValue || addValue) {
                                SU06ADevice.get().setRelayOutput(value);
                                deviceValue = value;
                                lastWroteTimestamp_relay = tmpLastData_relay.getTimestamp();
                            }

                            lastTimestamp_relay = tmpLastData_relay.getTimestamp();
                        }else{
                            if(tmpLastData_relay.getType()==ExpressionValue.TYPE.LONG){
                                long lng = tmpLastData_relay.getLongValue();
                                if (lng <= 0) {
                                    value = 'A';
                                    lng = 1;
                                } else {
                                    lng = 0;
                                }			
                                relayData = lng == 1;
                                if (value != deviceValue || addValue) {
                                    SU06ADevice.get().setRelayOutput(value);
                                    deviceValue = value;
                                    lastWroteTimestamp_relay = tmpLastData_relay.getTimestamp();
                                }

                                lastTimestamp_relay = tmpLastData_relay.getTimestamp();
                            }else{
                                // Boolean true selects 'A'. For a type outside the three handled
                                // here, nothing is sent and relayData keeps its previous value.
                                if(tmpLastData_relay.getType()==ExpressionValue.TYPE.BOOLEAN){
                                    if(tmpLastData_relay.getBooleanValue())
                                        value = 'A';
                                    relayData = tmpLastData_relay.getBooleanValue();
                                    if (value != deviceValue || addValue) {
                                        SU06ADevice.get().setRelayOutput(value);
                                        deviceValue = value;
                                        lastWroteTimestamp_relay = tmpLastData_relay.getTimestamp();
                                    }
                                    lastTimestamp_relay = tmpLastData_relay.getTimestamp();
                                }
                            }
                        }
                        // The relay takes exactly one byte at the start of the frame.
                        frame[framePos++] = (byte) (relayData ? 1 : 0);
                    }
                    else
                        framePos++;
                }

                
                // analog
                analogOutputChannels.stream().forEach(aoChannel -> lastData_analog[aoChannel.getChannelId()-1] = dataProvider.getData(aoChannel));
		
                for (ISU06AAnalogOutputChannel aoChannel : analogOutputChannels) {
                    if(lastData_analog[aoChannel.getChannelId()-1] != null &&  lastData_analog[aoChannel.getChannelId()-1].getTimestamp() != lastTimestamp_analog[aoChannel.getChannelId()-1]){
                        tmpLastData_analog[aoChannel.getChannelId()-1] = lastData_analog[aoChannel.getChannelId()-1];
                        // ennyi ido mulva vissza is irjuk meg
                        boolean addValue = tmpLastData_analog[aoChannel.getChannelId()-1].getTimestamp() -  lastWroteTimestamp_analog[aoChannel.getChannelId()-1] >= 500;
                        double dub = -1;
                        if(tmpLastData_analog[aoChannel.getChannelId()-1].getType()==ExpressionValue.TYPE.DOUBLE){
                            dub = tmpLastData_analog[aoChannel.getChannelId()-1].getDoubleValue();
                            // Double values are clamped to 0-10 and scaled by 409.5. For example,
                            // 4.2 becomes 1719 and 10 becomes 4095.
                            if(dub>10)
                                dub = 10;

                            if(dub<0)
                                dub = 0;

                            // oldDub, oldLng and oldValue are kept per channel, so a change
                            // is judged against the last value written on the same channel.
                            if (oldDub[aoChannel.getChannelId()-1] != dub || addValue) {
                                SU06ADevice.get().setAnalogOutput(aoChannel.getChannelId(), (int) (dub * 409.5));
                                oldDub[aoChannel.getChannelId()-1] = dub;
                                lastWroteTimestamp_analog[aoChannel.getChannelId()-1] = tmpLastData_analog[aoChannel.getChannelId()-1].getTimestamp();
                            }
                            lastTimestamp_analog[aoChannel.getChannelId()-1] = tmpLastData_analog[aoChannel.getChannelId()-1].getTimestamp();
                        }else{
                            if(tmpLastData_analog[aoChannel.getChannelId()-1].getType()==ExpressionValue.TYPE.LONG){
                                // Long values are clamped to 0-10 in the same way. For example, 7
                                // becomes 2866 and 12 is sent as 4095.
                                long lng = tmpLastData_analog[aoChannel.getChannelId()-1].getLongValue();;
                                if(lng>10)
                                    lng = 10;
                                
                                if(lng<0)
                                    lng = 0;
                                                                
                                if (oldLng[aoChannel.getChannelId()-1] != lng || addValue) {
                                    SU06ADevice.get().setAnalogOutput(aoChannel.getChannelId(), (int) (lng * 409.5));
                                    oldLng[aoChannel.getChannelId()-1] = lng;
                                    lastWroteTimestamp_analog[aoChannel.getChannelId()-1] = tmpLastData_analog[aoChannel.getChannelId()-1].getTimestamp();
                                }       
                                dub = lng;
                                lastTimestamp_analog[aoChannel.getChannelId()-1] = tmpLastData_analog[aoChannel.getChannelId()-1].getTimestamp();
                            }else{
                                if(tmpLastData_analog[aoChannel.getChannelId()-1].getType()==ExpressionValue.TYPE.BOOLEAN){
                                    // Boolean true maps to 5, which is sent as 2047, and false
                                    // maps to 0.
                                    int value = 0;
                                    if(tmpLastData_analog[aoChannel.getChannelId()-1].getBooleanValue())
                                        value = 5;
                                    dub = value;
                                    if (oldValue[aoChannel.getChannelId()-1] != value || addValue) {
                                        SU06ADevice.get().setAnalogOutput(aoChannel.getChannelId(), (int) (value * 409.5));
                                        oldValue[aoChannel.getChannelId()-1] = value;
                                        lastWroteTimestamp_analog[aoChannel.getChannelId()-1] = tmpLastData_analog[aoChannel.getChannelId()-1].getTimestamp();
                                    }       
                                    lastTimestamp_analog[aoChannel.getChannelId()-1] = tmpLastData_analog[aoChannel.getChannelId()-1].getTimestamp();
                                }
                            }
                        }         

                        // dub stays -1 only for an unhandled type, and then no bytes are written
                        // and framePos does not advance. Otherwise the frame gets the clamped
                        // value, so a long 12 appears as 10.0.
                        if(dub != -1){
                            byte longBytes[] = NumberUtils.getBytes(Double.doubleToLongBits(dub), 8, true);
                            // a double ertek 8 byte-on kerul a frame-be
                            for (int i = longBytes.length - 1; i >= 0; i--) {
                                    frame[framePos + i] = longBytes[i];
                            }
                            framePos += 8;
                        }
                    }   
                    else       
			framePos += 8;
                } 

                // The frame is written every cycle, even when no channel had a new sample.
                service.writeOutputData(actTimeStamp, frame);
                service.getWatchDog().dataReceived(1, actTimeStamp); 
                // limitalni kell hogy mennyire gyorsan irja ki az adatokat
                long cycleTime = System.currentTimeMillis() - cycleStartTime;
                // For example, a cycle that took 30 ms sleeps for 170.
                if (cycleTime < OUTPUT_CYCLE_TIME) {
                    sleep(OUTPUT_CYCLE_TIME - cycleTime);
                }
            } catch (TimeException te) {
            } catch (InterruptedException ie) {
            } catch (IOException | IllegalArgumentException ex) {
                // Marks this cycle's samples as handled, so that a failing device write is not
                // repeated every cycle until a new sample arrives.
                if(tmpLastData_relay!=null)
                    lastTimestamp_relay = tmpLastData_relay.getTimestamp();
                if(tmpLastData_analog[0]!=null)
                    lastTimestamp_analog[0] = tmpLastData_analog[0].getTimestamp();
                if(tmpLastData_analog[1]!=null)
                    lastTimestamp_analog[1] = tmpLastData_analog[1].getTimestamp();
            }
        }

        // Output-ok nullazasa
        if (SU06ADevice.get().isConnected()) {
            // After the loop ends, the relay is set to 'A' and each analog output to 0 if the
            // device is still connected.
            try {
                SU06ADevice.get().setRelayOutput('A');
                for(ISU06AAnalogOutputChannel aoChannel : analogOutputChannels)
                    SU06ADevice.get().setAnalogOutput(aoChannel.getChannelId(), 0);
            } catch (IllegalArgumentException | IOException e) {    
            }
        }

        synchronized (this) {
            // Wakes kill, which waits on this same monitor.
            notify();
        }
    }

    /**
     * Clears the flag while holding the monitor, and wait releases it so that run can reach its
     * notify. If run has not finished within 1000 ms, kill returns anyway.
     */
    public void kill() {
        synchronized (this) {
            isRuning = false;
            try {
                wait(1000);
            } catch (InterruptedException e) {
            }
        }
    }
    
}
