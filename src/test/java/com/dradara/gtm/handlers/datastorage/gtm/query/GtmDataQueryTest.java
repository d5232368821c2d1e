package com.dradara.gtm.handlers.datastorage.gtm.query;

import static org.junit.Assert.assertEquals;

import com.dradara.gtm.handlers.datastorage.gtm.GtmMeasurementDb;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;

public class GtmDataQueryTest {

    @Test
    public void theIteratorStartsAtTheFirstRecordOfTheRange() throws Exception {
        File file = File.createTempFile("run", ".gtm");
        file.deleteOnExit();
        Files.write(file.toPath(), "[data]\r\n10\r\n20\r\n30\r\n40\r\n".getBytes(StandardCharsets.ISO_8859_1));
        GtmMeasurementDb db = new GtmMeasurementDb(file, new ArrayList<>());
        assertEquals(30, new GtmDataQuery(25, 40, db).createIterator().next().getTimeStamp());
    }
}
