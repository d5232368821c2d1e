package com.dradara.esra.winst.dlg.channelselection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dradara.esra.data.DataContainer;
import com.dradara.esra.winst.TestServices;
import com.dradara.esra.winst.data.transfer.ITransferView;
import com.dradara.esra.winst.dlg.visualization.MeasuredDataOutputStream;
import com.dradara.measurement.data.DoubleData;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Text export of a measurement: the measured values of the displayed channels go to a CSV file. */
public class MeasurementCsvExportTest {

    /** Progress of the export, not shown. */
    static class Monitor implements ITransferView {
        public void startProgress() {
        }

        public void setProgressBarValue(int n) {
        }

        public void setStatusText(String text) {
        }

        public void finishProgress2() {
        }

        public int getState() {
            return RUNNING;
        }
    }

    private File dir;
    private File written;

    @BeforeClass
    public static void services() throws ReflectiveOperationException {
        TestServices.install();
    }

    @AfterClass
    public static void restoreServices() throws ReflectiveOperationException {
        TestServices.restore();
    }

    @After
    public void tearDown() {
        MeasurementTransmitter.getInstance().setConfigurationDirect(null);
        if (written != null) {
            written.delete();
        }
        if (dir != null) {
            dir.delete();
        }
    }

    @Test
    public void measuredValuesOfTheDisplayedChannelsAreWritten() throws Exception {
        MeasurementConfiguration mc = MeasurementConfiguration.create(null);
        MeasurementTransmitter.getInstance().setConfigurationDirect(mc);
        SystemChannel temperature = new SystemChannel("temperature", 1, false) { };
        mc.getChannelAlias().addChannelWithAliasName(temperature, "temperature", ChannelAlias.ALIAS_GENERATION_MODES.KEEP_ORIGINAL_NAME);
        MeasuredDataOutputStream stream = new MeasuredDataOutputStream();
        stream.addChannel(temperature);
        mc.setMeasuredDataOutputStream(stream);
        stream.writeData(new DataContainer(new DoubleData(21.5, 1000L), temperature));
        stream.writeData(new DataContainer(new DoubleData(23.25, 2000L), temperature));
        Vector<Channel> analog = new Vector<Channel>();
        analog.add(temperature);
        mc.addDisplayWindowProperties(new DisplayWindowProperties("Window", analog, new Vector<Channel>()));

        dir = Files.createTempDirectory("export").toFile();
        MeasurementCsvExporter exporter = new MeasurementCsvExporter(new Monitor(), new File(dir, "run.csv").getPath(), "my note");
        exporter.writeSnapshot(mc, false, true);

        written = new File(dir, "run.csv");
        assertTrue(written.exists());
        List<String> lines = Files.readAllLines(written.toPath(), StandardCharsets.UTF_8);
        String text = String.join("\n", lines);
        assertTrue(text, text.contains("temperature"));
        assertTrue(text, text.contains("21") && text.contains("23"));
        // header, one line per measured value, the comment, the footer
        assertEquals(text, 5, lines.size());
        assertEquals("my note", lines.get(3).trim());
    }

    @Test
    public void commentOfALongExportKeepsItsSpaces() throws Exception {
        MeasurementConfiguration mc = MeasurementConfiguration.create(null);
        MeasurementTransmitter.getInstance().setConfigurationDirect(mc);
        SystemChannel temperature = new SystemChannel("temperature", 1, false) { };
        mc.getChannelAlias().addChannelWithAliasName(temperature, "temperature", ChannelAlias.ALIAS_GENERATION_MODES.KEEP_ORIGINAL_NAME);
        MeasuredDataOutputStream stream = new MeasuredDataOutputStream();
        stream.addChannel(temperature);
        mc.setMeasuredDataOutputStream(stream);
        for (int i = 1; i <= 500; i++) {
            stream.writeData(new DataContainer(new DoubleData(20 + i / 4.0, i * 1000L), temperature));
        }
        Vector<Channel> analog = new Vector<Channel>();
        analog.add(temperature);
        mc.addDisplayWindowProperties(new DisplayWindowProperties("Window", analog, new Vector<Channel>()));

        dir = Files.createTempDirectory("export").toFile();
        new MeasurementCsvExporter(new Monitor(), new File(dir, "run.csv").getPath(), "engine warm up run").writeSnapshot(mc, false, true);

        written = new File(dir, "run.csv");
        List<String> lines = Files.readAllLines(written.toPath(), StandardCharsets.UTF_8);
        // header, 500 values, the comment, the footer
        assertEquals(503, lines.size());
        assertEquals("engine warm up run", lines.get(501).trim());
    }
}
