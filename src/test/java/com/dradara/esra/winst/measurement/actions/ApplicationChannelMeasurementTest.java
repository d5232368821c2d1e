package com.dradara.esra.winst.measurement.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dradara.encrypted.EncryptedProperties;
import com.dradara.esra.comm.EsraComm;
import com.dradara.esra.comm.directcan.NullDevice;
import com.dradara.esra.configurationdata.datasource.projectdatasource.BoardSO;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectDataSource;
import com.dradara.esra.handlers.configurationdatahandlers.projectdatasource.ProjectDataSourceSearchHandler;
import com.dradara.esra.winst.openproject.OpenProjectHandler;
import com.dradara.esra.winst.project.ProjectInit;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.handlers.MeasurementConfigurationController;
import com.dradara.measurement.handlers.configurationdatahandlers.CSVFileType;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.util.progress.PhasedProgressAdapter;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Application channels of a unit of the opened compact project (src/test/resources/project/
 * units.prz: node 5 with the filter file variables Pressure and Speed) are measured live over
 * Ethernet on the simulated unit (simulator/e_units.xml), in WinST's frame work as in
 * {@link MeasurementJobsTest}.
 */
public class ApplicationChannelMeasurementTest {

    @BeforeClass
    public static void openProject() throws Exception {
        MeasurementJobsTest.startWinST();
        new ProjectInit();
        OpenProjectHandler.getInstance().openProject(new File("src/test/resources/project/units.prz").getAbsoluteFile());
    }

    @Test
    public void applicationChannelsOfTheUnitAreMeasuredLive() throws Exception {
        MeasurementJobsTest.selectSimulatedUnit("e_units.xml");
        MeasurementContainer mc = null;
        try {
            mc = MeasurementJobsTest.newMeasurementWindow((mediator, mcd, chg) -> {
                // the application folder of the unit, as the resource panel lists it to a user whose
                // licence lets him configure measurements
                ProjectDataSource pds = mcd.getDataSources(ProjectDataSource.class).get(0);
                MeasurementConfigurationController mcc = mediator.getMeasurementContainer().getProperties().getMcc();
                List<IDSChannel> channels = new ProjectDataSourceSearchHandler().getChannels(new EncryptedProperties(true),
                        new BoardSO(pds.getAppBoards().get(0), pds, chg, pds.getAppFolder()), mcc.getChannelHandler());
                assertEquals(2, channels.size());
                // with the channels they use (the board's error channel), as the channels tab adds them
                Set<IDSChannel> toAdd = new LinkedHashSet<IDSChannel>();
                for (IDSChannel channel : channels) {
                    toAdd.addAll(mcc.getChannelHandler().getUsedDSChannels(channel, mcc.getDataSourceHandlerContainer()));
                }
                toAdd.addAll(channels);
                for (IDSChannel channel : toAdd) {
                    mcc.getChannelHandler().addChannelToManagedChannels(mcd, mcc, chg, channel, true, true);
                }
                mcd.getConnections().get(0).setDescriptor(MeasurementJobsTest.ethernetConnection());
            });
            MeasurementJobsTest.measure(mc, "Pressure=10", "Pressure=30", "Speed=50", "Speed=70");

            File csv = new File(MeasurementJobsTest.folder, "brake.csv");
            mc.getProperties().getMcc().getCsvFileHandler().writeCsv(mc, CSVFileType.CSV_CM, csv, new PhasedProgressAdapter(), null);
            String text = new String(Files.readAllBytes(csv.toPath()), StandardCharsets.UTF_8);
            assertTrue(text, text.contains(",10,50") && text.contains(",20,60") && text.contains(",30,70"));
        } finally {
            if (mc != null) {
                mc.getProperties().setLastMeasurementSaved(true);
                MeasurementJobsTest.close(mc);
            }
            EsraComm.get().setDeviceAndWait(NullDevice.create());
        }
    }
}
