package com.dradara.measurement.handlers.datastorage.frame.query;

import static org.junit.Assert.assertEquals;

import com.dradara.measurement.handlers.datastorage.DefaultDataTransformer;
import com.dradara.measurement.handlers.datastorage.FileDataStorage;
import com.dradara.measurement.handlers.datastorage.frame.BufferedFrameDataStorage;
import com.dradara.measurement.handlers.datastorage.frame.FrameDataParser;
import com.dradara.measurement.handlers.datastorage.frame.FrameParserInfo;
import com.dradara.measurement.handlers.datastorage.frame.MeasurementFrameDB;
import com.dradara.measurement.handlers.datastorage.frame.MeasurementFrameDBEntry;
import com.dradara.measurement.service.IParserInfo.RawValueType;
import com.dradara.measurement.service.ParseInfo;
import com.dradara.util.ui.chart.IDataProvider;
import com.dradara.util.ui.chart.data.Value;

import java.io.File;
import java.util.Collections;
import java.util.Iterator;

import org.junit.Test;

/** Reading recorded frames back for a chart: a 4-byte time stamp followed by one channel byte. */
public class FrameDataQueryTest {

    @Test
    public void samplingForZeroPixelsStillReturnsTheRecordedFrames() throws Exception {
        File file = File.createTempFile("Data_", null);
        MeasurementFrameDBEntry entry = new MeasurementFrameDBEntry();
        entry.setDataStorage(new BufferedFrameDataStorage(new FileDataStorage(file, 2048), 5, 5000, 0.8, 0.2));
        FrameParserInfo fpi = new FrameParserInfo();
        fpi.setTimestampParser(new FrameDataParser(new ParseInfo(0, 32, RawValueType.LONG, false, false), new DefaultDataTransformer(Value.TYPE.LONG)));
        fpi.addParser(7, new FrameDataParser(new ParseInfo(32, 8, RawValueType.LONG, false, false), new DefaultDataTransformer(Value.TYPE.LONG)));
        entry.setParserInfo(fpi);
        for (int ts = 0; ts < 3; ts++) {
            entry.getDataStorage().writeFrame(new byte[] { 0, 0, 0, (byte) ts, 42 });
        }
        MeasurementFrameDB db = new MeasurementFrameDB();
        db.addDataInfo(1, entry);

        Iterator<IDataProvider> it = new FrameDataQuery(0, 3, Collections.singletonList(7), db).createRandomIterator(0);
        int frames = 0;
        for (; it.hasNext(); it.next()) {
            frames++;
        }
        assertEquals(3, frames);
        entry.getDataStorage().close();
    }
}
