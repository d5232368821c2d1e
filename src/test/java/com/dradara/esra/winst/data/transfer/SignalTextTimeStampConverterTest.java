package com.dradara.esra.winst.data.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dradara.esra.data.DataContainer;
import com.dradara.esra.winst.TestServices;
import com.dradara.esra.winst.data.ReadDoubleData;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Text export of recorded signals: one column per signal below the header lines. */
public class SignalTextTimeStampConverterTest {

    private File folder;

    @BeforeClass
    public static void services() throws ReflectiveOperationException {
        TestServices.install();
    }

    @AfterClass
    public static void restoreServices() throws ReflectiveOperationException {
        TestServices.restore();
    }

    @Before
    public void destination() throws Exception {
        folder = Files.createTempDirectory("signals").toFile();
        TextDataConverter.setDestFolder(folder);
        DataRecordingDiskManager.getInstance().setPath(folder.getPath());
    }

    @Test
    public void signalWithAOneLetterNameIsWritten() throws Exception {
        SignalTextTimeStampConverter converter = new SignalTextTimeStampConverter();
        converter.convert2(new DataContainer(new ReadDoubleData(2.5, new Date(1000)), "A"));
        converter.closeFile();

        assertFalse(converter.hasError());
        String text = new String(Files.readAllBytes(new File(folder, converter.getFileNames()[0]).toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("A/Read)"));
    }

    @Test
    public void fileWithoutRecordedValuesIsClosed() {
        SignalTextTimeStampConverter converter = new SignalTextTimeStampConverter();
        converter.closeFile();

        assertFalse(converter.hasError());
        assertEquals(1, folder.list().length);
    }
}
