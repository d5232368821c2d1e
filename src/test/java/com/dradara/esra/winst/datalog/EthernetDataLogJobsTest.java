package com.dradara.esra.winst.datalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dradara.brick.framework.FrameWork;
import com.dradara.encrypted.ContainerKeyProvider;
import com.dradara.esra.comm.AbstractConnection;
import com.dradara.esra.configurationdata.datasource.projectdatasource.BoardSO;
import com.dradara.esra.configurationdata.display.DlgDisplayConfiguration;
import com.dradara.esra.handlers.DlgDisplayConfigurationHandler;
import com.dradara.esra.configurationdata.datasource.projectdatasource.DlgTriggerChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectDataSource;
import com.dradara.esra.handlers.configurationdatahandlers.projectdatasource.ProjectDataSourceSearchHandler;
import com.dradara.esra.ui.mcp.tabs.properties.dlgtrigger.AssignmentHandler;
import com.dradara.esra.ui.mcp.tabs.properties.dlgtrigger.DlgTriggerExpressionBuilder;
import com.dradara.esra.winst.WinstContextImpl;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.comm.WinstConnectionManager;
import com.dradara.esra.winst.datalog.actions.AbstractDlgAction;
import com.dradara.esra.winst.datalog.handler.ConfigHandler;
import com.dradara.esra.winst.datalog.logic.ConfigFileInfo;
import com.dradara.esra.winst.datalog.logic.DataLogLogic;
import com.dradara.esra.winst.datalog.logic.DataLogLogicFactory;
import com.dradara.esra.winst.licensing.CommunicationPlugInDescriptor;
import com.dradara.esra.winst.openproject.OpenProjectHandler;
import com.dradara.esra.winst.project.ProjectInit;
import com.dradara.esra.winst.simulator.EthernetSimulatorOptionDevice;
import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.configurationdata.datasource.expression.eval.ExpressionBuilderFactory;
import com.dradara.measurement.handlers.MeasurementConfigurationController;
import com.dradara.measurement.handlers.configurationdatahandlers.MLSHandler;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.util.ProgressAdapter;
import com.dradara.util.Settings;
import com.dradara.util.io.FileUtils;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The data log jobs over Ethernet on the simulated unit of the sample compact project
 * (src/test/resources/project/units.prz, simulator/e_units.xml; the unit's data log location is
 * the folder target/simulator/units/DLG): a configuration that logs the application channels of
 * the unit on a trigger is made and uploaded. The functions are built as the licence plug-ins
 * build them (the tests begin behind the licence check). Needs a display.
 */
public class EthernetDataLogJobsTest {

    private static final File UNIT_FOLDER = new File("target/simulator/units/DLG");

    @BeforeClass
    public static void startAsWinST() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        // where the start command lets WinST find its shipped files
        for (String dir : new String[] { "xml", "xsd", "systemxsd" }) {
            System.setProperty(dir + ".dir", new File("src/main/resources/" + dir).getAbsolutePath());
        }
        // the unit holds the data log folder of datalog/offline: one configuration, CFG001
        deleteTree(UNIT_FOLDER.getParentFile());
        copyTree(new File("src/test/resources/datalog/offline/DLG"), UNIT_FOLDER);
        WinstServices.setInstance(new WinstContextImpl());
        new ProjectInit();
        Settings.init(Files.createTempDirectory("eth-dlg-jobs").toString(), "EthernetDataLogJobsTest", "1");
        FrameWork.init("ST03A", "ST03A", "V0.0.0");
        OpenProjectHandler.getInstance().openProject(new File("src/test/resources/project/units.prz").getAbsoluteFile());
        // the communication plug-in of a developer's licence starts the communication
        new CommunicationPlugInDescriptor(4, 0).create();
        new EthernetSimulatorOptionDevice(new File("src/test/resources/simulator/e_units.xml").getPath()).activateDevice();
        long end = System.currentTimeMillis() + 10000;
        while (!WinstConnectionManager.getInstance().isConnected() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals(AbstractConnection.CONNECTION_STATE.CONNECTION_ESTABLISHED,
                WinstConnectionManager.getInstance().getDeviceConnection().getConnectionState());
    }

    private static void copyTree(File from, File to) throws Exception {
        if (from.isDirectory()) {
            to.mkdirs();
            for (File child : from.listFiles()) {
                copyTree(child, new File(to, child.getName()));
            }
        } else {
            Files.copy(from.toPath(), to.toPath());
        }
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }

    /**
     * A new data log configuration as the New DLG Configuration action makes it (without its
     * window), with the properties of an advanced data logging licence.
     */
    static MeasurementContainer newConfiguration() throws Exception {
        EsraDataLogConfig mp = new EsraDataLogConfig(WinstServices.getEEC(), true, false);
        MeasurementContainer mc = new MeasurementContainer(ContainerKeyProvider.getContainerKey());
        mp.addMeasurementContainer(mc);
        MeasurementConfigurationController mcc = AbstractDlgAction.createMeasurementController(mc, mp.getMeasPath(), true, null);
        mp.setMcc(mcc);
        MeasurementConfigurationData mcd = mcc.getMeasurementConfigurationHandler().createNewMeasurementConfigurationData(mp, mcc);
        mc.setMcd(mcd);
        mc.setProperties(mp);
        AbstractDlgAction.initContainer(mc);
        return mc;
    }

    /**
     * The application channels of the unit and a trigger on Pressure that logs them, as the
     * resource panel and the trigger properties add them.
     */
    static DlgTriggerChannel addChannelsAndTrigger(MeasurementContainer mc, String condition) throws Exception {
        MeasurementConfigurationData mcd = mc.getMcd();
        MeasurementConfigurationController mcc = mc.getProperties().getMcc();
        ChannelGroup chg = mcd.getChannelGroups().get(0);
        ProjectDataSource pds = mcd.getDataSources(ProjectDataSource.class).get(0);
        List<IDSChannel> channels = new ProjectDataSourceSearchHandler().getChannels(mc.getProperties(),
                new BoardSO(pds.getAppBoards().get(0), pds, chg, pds.getAppFolder()), mcc.getChannelHandler());
        assertEquals(2, channels.size());
        List<ManagedChannel> added = new LinkedList<ManagedChannel>();
        for (IDSChannel channel : channels) {
            added.add(mcc.getChannelHandler().addChannelToManagedChannels(mcd, mcc, chg, channel, false, false));
        }

        DlgTriggerChannel trigger = new DlgTriggerChannel("PressureLow", pds);
        MLSHandler mlsHandler = new MLSHandler(mcc.getDataSourceHandlerContainer(), mcc.getChannelHandler());
        trigger.setCondition(ExpressionBuilderFactory.createExpressionBuilder(mcd, mcc, chg, mlsHandler).getNonMLSFullPathExpression(condition));
        pds.getDlgTriggerChannels().add(trigger);
        assertNotNull(mcc.getChannelHandler().addChannelToManagedChannels(mcd, mcc, chg, trigger, false, true));
        DlgDisplayConfigurationHandler display = (DlgDisplayConfigurationHandler) mcc.getDisplayConfigurationHandler();
        display.addTriggerToDisplay(mcd, (DlgDisplayConfiguration) mcd.getDisplayConfiguration(), trigger);
        display.addChannelToDisplay(mcd, trigger, trigger);
        new DlgTriggerExpressionBuilder(chg, mlsHandler).build(trigger);
        new AssignmentHandler().updateAssignmentChange(mcd, mcc, chg, trigger, true);
        // the channels logged on the trigger, as the assignment tab assigns them
        new AssignmentHandler().addManualAssignment(mcd, mcc, chg, trigger, new HashSet<ManagedChannel>(added));
        return trigger;
    }

    @Test
    public void configurationWithATriggerOnAnApplicationChannelIsUploadedToTheUnit() throws Exception {
        MeasurementContainer mc = newConfiguration();
        DlgTriggerChannel trigger = addChannelsAndTrigger(mc, "Pressure < 20");
        assertNotNull(trigger.getOperation());

        // as the upload action of the configuration window does (upload and activate), over the
        // configuration chosen in the data log manager
        DataLogLogic logic = DataLogLogicFactory.create();
        logic.setDlgConfigPathOnBoard("C:\\DLG\\CFG001");
        assertNotNull(ConfigHandler.uploadConfiguration(WinstConnectionManager.getInstance().getTchConnection(),
                (EsraDataLogConfig) mc.getProperties(), mc, logic, true, new ProgressAdapter() {
                    @Override
                    public void fireErrorMessage(String id, Throwable exc) {
                        throw new AssertionError(id, exc);
                    }
                }, true, false, true, false));
        LinkedList<ConfigFileInfo> configs = ConfigHandler.loadConfigurations(4, true, logic, new ProgressAdapter(), null);
        assertEquals(1, configs.size());
        assertEquals("C:\\DLG\\CFG001\\CONFIG.KCF", configs.get(0).getFilePath());
    }
}
