package com.dradara.measurement.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionChannel;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionDataSource;
import com.dradara.measurement.handlers.configurationdatahandlers.CSVFileType;
import com.dradara.measurement.handlers.datastorage.IDataBaseHandler;
import com.dradara.measurement.handlers.datastorage.MeasurementDBContainer;
import com.dradara.measurement.handlers.datastorage.compound.CompoundDBHandler;
import com.dradara.measurement.handlers.datastorage.frame.MeasurementFrameDBHandler;
import com.dradara.measurement.handlers.filehandlers.MeasurementCSVWriter;
import com.dradara.measurement.property.MeasurementContainer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** Export of a measurement to a CSV file: one column per measured channel after the time stamp. */
public class MeasuredDataCsvExportTest {

    @Test
    public void exportWritesAColumnForEachMeasuredChannel() throws Exception {
        File folder = Files.createTempDirectory("csv").toFile();
        MeasurementContainer mc = MeasurementConfigurationFileTest.createContainer(new File(folder, "work"));
        MeasurementConfigurationController mcc = mc.getProperties().getMcc();
        mcc.setDataBaseHandler(new CompoundDBHandler(Collections.<IDataBaseHandler>singletonList(new MeasurementFrameDBHandler())));
        MeasurementConfigurationData mcd = mcc.getMeasurementConfigurationHandler().createNewMeasurementConfigurationData(mc.getProperties(), mcc);
        mc.setMcd(mcd);
        ChannelGroup chg = mcd.getChannelGroups().get(0);
        ExpressionDataSource eds = mcd.getDataSources(ExpressionDataSource.class).get(0);
        for (String name : new String[] { "speed", "torque" }) {
            ExpressionChannel ec = new ExpressionChannel(name, "1", ExpressionChannel.EXPRESSION_TYPE.EXPRESSION, eds, true);
            mcd.registerMeasurementElement(ec);
            eds.addExpressionChannel(chg, ec);
            mcc.getChannelHandler().addChannelToManagedChannels(mcd, mcc, chg, ec, true, true);
        }
        MeasurementDBContainer dbs = new MeasurementDBContainer();
        dbs.setDatabases(mcc.getDataBaseHandler().create(mc, mcc.getFileManager()));
        mc.setDataBaseContainer(dbs);

        File csv = new File(folder, "export.csv");
        mcc.getCsvFileHandler().writeCsv(mc, CSVFileType.CSV_F_CM, csv, MeasurementConfigurationFileTest.progress(), null);

        List<String> lines = Files.readAllLines(csv.toPath(), StandardCharsets.UTF_8);
        String header = lines.stream().filter(l -> l.startsWith("timestamp")).findFirst().get();
        assertTrue(header, header.contains("speed") && header.contains("torque"));
        // nothing was recorded, so no value rows follow the header
        assertEquals(lines.size() - 1, lines.indexOf(header));
    }

    @Test
    public void exportLeavesAFileOfTheSameNameInTheWorkingFolder() throws Exception {
        File folder = Files.createTempDirectory("csv").toFile();
        File unrelated = new File(folder.getName() + ".csv");
        assertTrue(unrelated.createNewFile());
        try {
            MeasurementContainer mc = MeasurementConfigurationFileTest.createContainer(new File(folder, "work"));
            MeasurementConfigurationController mcc = mc.getProperties().getMcc();
            mc.setMcd(mcc.getMeasurementConfigurationHandler().createNewMeasurementConfigurationData(mc.getProperties(), mcc));
            new MeasurementCSVWriter(new File(folder, unrelated.getName()), "", mc).closeFile();
            assertTrue(unrelated.exists());
        } finally {
            unrelated.delete();
        }
    }
}
