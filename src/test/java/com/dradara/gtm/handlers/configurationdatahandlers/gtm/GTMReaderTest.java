package com.dradara.gtm.handlers.configurationdatahandlers.gtm;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import org.junit.Test;

/** Reading a general textual measurement (GTM) file. */
public class GTMReaderTest {

    @Test
    public void sampleTimeCountsFromTheCreationDate() throws Exception {
        File file = File.createTempFile("run", ".gtm");
        file.deleteOnExit();
        Files.write(file.toPath(), "[creationdate]\r\n2020.01.02 03:04\r\n".getBytes(StandardCharsets.ISO_8859_1));
        GTMReader reader = new GTMReader(null, null, file);
        reader.readGtm();
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS");
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        assertEquals("2020.01.02 03:04:01.500", format.format(reader.getAbsoluteTime(1500)));
    }
}
