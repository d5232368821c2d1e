package com.dradara.esra.winst.commandline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dradara.esra.EsraMeasurementProperties;
import com.dradara.esra.actions.measurement.CreateLoadMeasurement;
import com.dradara.esra.handlers.xml.ST03AMeasurementConfigurationXMLV2FileHandler;
import com.dradara.esra.ui.ST03AMeasurementConverter;
import com.dradara.esra.winst.WinST;
import com.dradara.measurement.handlers.MeasurementConfigurationController;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.util.Settings;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * The two console programs. Converters turns a saved measurement (run.mmd: speed = 5 and
 * torque = 3, measured by WinST) and a data log (sample.edlg: the log of EthernetDataLogJobsTest as
 * its download writes it, Pressure 30, 20, 10 and Speed 50, 60, 70 at 5000, 5100 and 5200 ms) into
 * CSV, FAMOS and KBCAN files, behind its licence check; without a licence it answers with its
 * message. ST03AMeasurementConverter rewrites an old measurement file (run.emc: run.mmd as the ST03A
 * XML V2 file handler writes it) into a folder.
 */
public class ConvertersTest {

    private static int exitCode = -1;

    /** Runs Converters as its console does, with the given licence checker; returns its output. */
    private static String run(LicenseChecker checker, String... args) {
        Converters.licenseChecker = checker;
        Converters.exitHandler = code -> exitCode = code;
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            Converters.main(args);
        } finally {
            System.setOut(out);
            Converters.licenseChecker = new LicenseChecker();
        }
        return printed.toString();
    }

    private static String read(File dir, String name) throws Exception {
        return new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.ISO_8859_1);
    }

    /** The last time (ms) of each time axis of a FAMOS file: 4-byte integers, low byte first. */
    private static String lastTimes(String dat) {
        Matcher cs = Pattern.compile("\\|CS,1,\\d+,1,").matcher(dat);
        cs.find();
        StringBuilder times = new StringBuilder();
        Matcher m = Pattern.compile("\\|Cb,1,\\d+,1,0,\\d+,1,(\\d+),(\\d+),[^\\n]*\\n\\|CR,[^;]*,ms;").matcher(dat);
        while (m.find()) {
            int end = cs.end() + Integer.parseInt(m.group(1)) + Integer.parseInt(m.group(2));
            times.append(ByteBuffer.wrap(dat.substring(end - 4, end).getBytes(StandardCharsets.ISO_8859_1))
                    .order(ByteOrder.LITTLE_ENDIAN).getInt()).append(' ');
        }
        return times.toString().trim();
    }

    @Test
    public void measurementAndDataLogAreConvertedWithEverySample() throws Exception {
        new WinST();
        File dir = Files.createTempDirectory("converters").toFile();
        Files.copy(getClass().getResourceAsStream("/measurement/run.mmd"), new File(dir, "run.mmd").toPath());
        Files.copy(getClass().getResourceAsStream("/datalog/sample.edlg"), new File(dir, "log.edlg").toPath());
        File output = new File(dir, "out");
        output.mkdir();
        LicenseChecker granted = new LicenseChecker() {
            @Override
            Converters.LICENSE_TYPE resolveLicenseType(String type) {
                return Converters.LICENSE_TYPE.KB_LICENSE_GRANTED;
            }
        };
        for (String option : new String[] { "-convertToCSV", "-convertToFamos", "-convertToKBCAN" }) {
            String printed = run(granted, option, dir.getPath(), output.getPath());
            assertEquals(printed, 0, exitCode);
        }

        List<String> lines = Files.readAllLines(new File(output, "run.csv").toPath(), StandardCharsets.UTF_8);
        assertEquals("timestamp,speed,torque,", lines.get(0));
        assertTrue(lines.get(1), lines.get(1).endsWith(",5,3,"));
        assertEquals("0;speed;5\n0;torque;3\n", read(output, "run.kbcan"));
        assertEquals("0 0", lastTimes(read(output, "run.dat")));

        lines = Files.readAllLines(new File(output, "log.csv").toPath(), StandardCharsets.UTF_8);
        assertEquals("[timestamp,Pressure,PressureLow,Speed,, 2026-01-01 12:00:05.000,30,FALSE,50,, 2026-01-01 12:00:05.100,20,FALSE,60,, "
                + "2026-01-01 12:00:05.200,10,FALSE,70,]", lines.toString());
        String kbcan = read(output, "log.kbcan");
        assertTrue(kbcan, kbcan.endsWith("5100;Speed;60\n5200;Pressure;10\n5200;PressureLow;0\n5200;Speed;70\n"));
        assertEquals(9, kbcan.split("\n").length);
        assertEquals("5200 5200 5200", lastTimes(read(output, "log.dat")));
    }

    @Test
    public void withoutALicenceConvertersAnswersWithItsMessage() throws Exception {
        File input = Files.createTempFile("run", ".mmd").toFile();
        String printed = run(new LicenseChecker(), "-convertToCSV", input.getPath());
        assertTrue(printed, printed.contains("Inappropriate license level"));
        assertEquals(1, exitCode);
    }

    @Test
    public void measurementConverterWritesIntoTheGivenFolder() throws Exception {
        File dir = Files.createTempDirectory("measurement-converter").toFile();
        File input = new File(dir, "run.emc");
        Files.copy(getClass().getResourceAsStream("/measurement/run.emc"), input.toPath(), StandardCopyOption.REPLACE_EXISTING);
        File output = new File(dir, "out");
        output.mkdir();
        // what ST03AMeasurementConverter.main sets up before it converts
        Settings.init(dir.getPath(), "EsraMeasurement", "1");
        EsraMeasurementProperties mp = new EsraMeasurementProperties(true);
        MeasurementContainer mc = new MeasurementContainer();
        mp.addMeasurementContainer(mc);
        MeasurementConfigurationController mcc = CreateLoadMeasurement.createMeasurementConfigurationController(mp.getMeasPath());
        mp.setMcc(mcc);
        mc.setProperties(mp);
        mcc.setFileHandler(new ST03AMeasurementConfigurationXMLV2FileHandler(new HashMap<Class, Object>()));

        ST03AMeasurementConverter.convertFile(input, output.getPath(), mcc, mp, mc, mcc.getFileManager());

        assertTrue(mcc.getFileHandler().isSupported(new File(output, "run.emc")));
    }
}
