package com.dradara.encrypted;

import static org.junit.Assert.assertEquals;

import com.dradara.encrypted.LogFileIndex.LogFileDescriptor;
import com.dradara.esra.winst.EnvironmentProperties;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;

/** Browsing the logs of a bulk download folder by source, configuration, trigger and time. */
public class BupDatabaseHandlerTest {

    @Test
    public void listsTheDownloadedLogsOfEachSourceConfigurationAndTrigger() throws Exception {
        final EnvironmentProperties utc = (EnvironmentProperties) Proxy.newProxyInstance(EnvironmentProperties.class.getClassLoader(),
                new Class<?>[]{EnvironmentProperties.class}, (p, m, a) -> m.getName().equals("getTimeZone") ? TimeZone.getTimeZone("UTC") : null);
        TestContext.install("getHardwareConfig", utc);

        File folder = Files.createTempDirectory("bup").toFile();
        SourceStore store = new SourceStoreImpl();
        store.load(folder.getPath());
        File trigger = new File(folder, store.getFolderName(new PositionInfoSnapshot("T17", "", "", "A1", "", "", "", "")) + "/CFG1/Door");
        trigger.mkdirs();
        Files.write(new File(trigger, "170714_235959_Door.edlg").toPath(), new byte[2048]);
        Files.write(new File(trigger, "170715_000001_Door_0.edlg").toPath(), new byte[10]);
        Files.write(new File(trigger, "notes.txt").toPath(), new byte[10]);

        BupDatabaseHandler handler = new BupDatabaseHandler();
        handler.load(folder.getPath());
        BupSource source = handler.getSources().get(0);
        assertEquals("T17 / A1", source.getSourceName());
        assertEquals(Arrays.asList("CFG1"), handler.getConfigNames(source));
        assertEquals(Arrays.asList("Door"), handler.getTriggerNames(source, "CFG1"));
        assertEquals(2, handler.getFiles(source, "CFG1", "Door").size());

        long july15 = 1500076800000L;
        List<LogFileDescriptor> fromJuly15 = handler.getFilesInRange(source, "CFG1", "Door", july15, Long.MAX_VALUE);
        assertEquals(1, fromJuly15.size());
        assertEquals(july15 + 1000, fromJuly15.get(0).getFinished());
        assertEquals("CFG1", fromJuly15.get(0).getTrigger().getConfig().getFolderName());
        assertEquals(source, fromJuly15.get(0).getTrigger().getConfig().getSource());
    }
}
