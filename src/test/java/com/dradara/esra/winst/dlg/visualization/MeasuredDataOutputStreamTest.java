package com.dradara.esra.winst.dlg.visualization;

import static org.junit.Assert.assertEquals;

import com.dradara.esra.data.DataContainer;
import com.dradara.esra.winst.dlg.channelselection.SystemChannel;
import com.dradara.measurement.data.DoubleData;

import org.junit.Test;

/** Values written to the measured data stream. */
public class MeasuredDataOutputStreamTest {

    /** Observer of a channel, not shown. */
    static class Viewer implements DataViewer {
        public void setData(DataContainer data) {
        }

        public void stop(int priority) {
        }

        public void activate(int priority) {
        }

        public void deactivate(int priority) {
        }
    }

    @Test
    public void valueOfAnObservedChannelWithoutStorageIsTaken() {
        MeasuredDataOutputStream stream = new MeasuredDataOutputStream();
        SystemChannel temperature = new SystemChannel("temperature", 1, false) { };
        stream.addEntry(new Viewer(), temperature);

        stream.writeData(new DataContainer(new DoubleData(21.5, 1000L), temperature));

        assertEquals(1000L, stream.getLatestTimeDate().getTime());
    }
}
