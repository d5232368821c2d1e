package com.dradara.esra.winst.commandline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dradara.esra.winst.WinST;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;

/**
 * The command line CSV conversion of a saved measurement (speed = 5 and torque = 3, measured by
 * WinST), as Converters runs it once the licence check passed.
 */
public class CsvConverterTest {

    @Test
    public void measurementIsConvertedIntoTheGivenFolder() throws Exception {
        new WinST();
        File dir = Files.createTempDirectory("csv-converter").toFile();
        File input = new File(dir, "run.mmd");
        Files.copy(getClass().getResourceAsStream("/measurement/run.mmd"), input.toPath(), StandardCopyOption.REPLACE_EXISTING);
        File output = new File(dir, "out");
        output.mkdir();

        new CsvConverter("3.0.0").convert(input.getPath(), output.getPath(), new HashMap<String, String>());

        List<String> lines = Files.readAllLines(new File(output, "run.csv").toPath(), StandardCharsets.UTF_8);
        assertEquals("timestamp,speed,torque,", lines.get(0));
        assertTrue(lines.get(1), lines.get(1).endsWith(",5,3,"));
    }
}
