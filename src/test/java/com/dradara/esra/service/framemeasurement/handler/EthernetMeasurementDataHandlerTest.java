package com.dradara.esra.service.framemeasurement.handler;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.dradara.data.BSWGeneration;
import com.dradara.esra.service.framemeasurement.properties.ESRAMeasurmentServicePropertyHandler;
import com.dradara.esra.service.framemeasurement.service.TCHMeasurementService;
import com.dradara.measurement.service.TimeManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Records of an IPS measurement frame reach the service.
 */
public class EthernetMeasurementDataHandlerTest {

    /** Keeps what the handler hands on. */
    static class Service extends TCHMeasurementService {
        final List<Long> times = new ArrayList<Long>();
        final List<short[]> data = new ArrayList<short[]>();

        @Override
        public synchronized void processData(ESRAMeasurmentServicePropertyHandler propertyHandler, long arriveTime, int dataIndexFromNV, short[] d) {
            times.add(arriveTime);
            data.add(d);
        }

        synchronized int count() {
            return data.size();
        }

        public void measurementConfigured(int configuration) {
        }

        public void measurementRestarted(int node) {
        }

        public void start() {
        }

        public String getName() {
            return "test";
        }

        public String getDescription() {
            return "test";
        }
    }

    @Test
    public void ipsRecordsAreProcessedWithTheirTimeStamps() throws Exception {
        Service service = new Service();
        service.addMeasurementServicePropertyHandler(new ESRAMeasurmentServicePropertyHandler(5, "board", "app", 32, BSWGeneration.BSW2GEN, null, false));
        TimeManager.get().reset();
        EthernetMeasurementDataHandler handler = new EthernetMeasurementDataHandler(service, 0);
        handler.start();
        // node 5, two data words per record; records: time 16 (4 words, low first), counter 1,
        // data 7 8; then time 26, counter 2, data 9 10
        handler.addData(System.currentTimeMillis(), new short[] { 0, 5, 2, 0, 16, 0, 0, 0, 1, 7, 8, 26, 0, 0, 0, 2, 9, 10 }, true);
        long end = System.currentTimeMillis() + 5000;
        while (service.count() < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        handler.stopThread();
        assertEquals(2, service.count());
        assertArrayEquals(new short[] { 7, 8 }, service.data.get(0));
        assertArrayEquals(new short[] { 9, 10 }, service.data.get(1));
        assertEquals(10L, service.times.get(1) - service.times.get(0));
    }
}
