package com.dradara.esra.winst.datalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dradara.brick.framework.FrameWork;
import com.dradara.brick.framework.PanelContainerInternalFrame;
import com.dradara.encrypted.LogFileInfo;
import com.dradara.encrypted.LogInfoDatabase;
import com.dradara.esra.service.fst.IFile;
import com.dradara.encrypted.BulkDownloadTask;
import com.dradara.encrypted.LicenseChecker;
import com.dradara.encrypted.PositionInfoSnapshot;
import com.dradara.encrypted.SourceStoreImpl;
import com.dradara.esra.winst.datalog.actions.DataLogWrapperExitAction;
import com.dradara.esra.winst.datalog.configchooser.actions.CompareAction;
import com.dradara.esra.winst.datalog.configchooser.actions.CompareConfigWithProjectAction;
import com.dradara.esra.winst.datalog.configchooser.actions.CompareConfigWithSystemAction;
import com.dradara.esra.winst.datalog.configchooser.actions.DlgEthernetLogBrowserCreateAction;
import com.dradara.esra.winst.datalog.configchooser.actions.OfflineDeleteAction;
import com.dradara.esra.winst.datalog.configchooser.actions.OfflineDlgBrowserCreateAction;
import com.dradara.esra.winst.datalog.configchooser.actions.SaveAction;
import com.dradara.esra.winst.datalog.configchooser.ui.ConfigurationChooserPanel;
import com.dradara.esra.winst.datalog.actions.OpenDlgAction;
import com.dradara.esra.winst.datalog.handler.DataLogChartHandler;
import com.dradara.esra.winst.datalog.handler.DataLogFileOpener;
import com.dradara.measurement.handlers.configurationdatahandlers.CSVFileType;
import com.dradara.esra.winst.datalog.handler.OpenDataLogFileResult;
import com.dradara.esra.winst.datalog.logbrowser.DownloadLogThread;
import com.dradara.esra.winst.datalog.logbrowser.LogFileScanner;
import com.dradara.esra.winst.datalog.logbrowser.LogTransferListener;
import com.dradara.esra.winst.datalog.logic.LogFileListener;
import com.dradara.util.progress.ProgressPhase;
import javax.swing.Action;
import com.dradara.data.kcf.dlg.AbstractDLGFrame;
import com.dradara.data.kcf.dlg.DLGDataChunk;
import com.dradara.data.kcf.dlg.DLGFullFrame;
import com.dradara.esra.handlers.configurationdatahandlers.ESRAFileTypes;
import com.dradara.esra.handlers.kcf.ConfigKCFReader;
import com.dradara.util.progress.PhasedProgressAdapter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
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
import com.dradara.esra.winst.datalog.logic.LocalLogBrowser;
import com.dradara.encrypted.ProgressOptions;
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
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.util.stream.Stream;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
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
        logOnTheUnit();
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

    /**
     * The unit logs on the trigger of a configuration made in the configuration window: the
     * configuration replaces CFG001 and a log of its trigger (id 0) lies in a date folder, a
     * data chunk of full frames of the unit's frame (values most significant byte first), at 100 ms steps with Pressure 30, 20, 10 and
     * Speed 50, 60, 70 (written by the program's own chunk classes, as the unit writes it).
     */
    private static void logOnTheUnit() throws Exception {
        MeasurementContainer mc = newConfiguration();
        addChannelsAndTrigger(mc, "Pressure < 20");
        File config = new File(UNIT_FOLDER, "CFG001/CONFIG.KCF");
        mc.getProperties().getMcc().getFileHandler().write(mc, ESRAFileTypes.EDC, config, new PhasedProgressAdapter(),
                mc.getProperties().getMcc().getFileManager());
        Map<Integer, List<Long>> frames = new HashMap<Integer, List<Long>>();
        try (InputStream in = new FileInputStream(config)) {
            new ConfigKCFReader().read(in, frames);
        }
        int frameId = frames.keySet().iterator().next();
        LinkedList<AbstractDLGFrame> log = new LinkedList<AbstractDLGFrame>();
        int[][] values = { { 30, 50 }, { 20, 60 }, { 10, 70 } };
        for (int i = 0; i < values.length; i++) {
            DLGFullFrame frame = new DLGFullFrame();
            frame.setFrameID(frameId);
            frame.setS32Timestamp(i * 100);
            frame.setData(new byte[] { 0, (byte) values[i][0], 0, (byte) values[i][1] });
            log.add(frame);
        }
        DLGDataChunk chunk = new DLGDataChunk();
        chunk.addFrames(log);
        File logFile = new File(UNIT_FOLDER, "CFG001/T0/D260101/12000000.KCF");
        logFile.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(logFile)) {
            chunk.write(out);
        }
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
        ManagedChannel triggerChannel = mcc.getChannelHandler().addChannelToManagedChannels(mcd, mcc, chg, trigger, false, true);
        DlgDisplayConfigurationHandler display = (DlgDisplayConfigurationHandler) mcc.getDisplayConfigurationHandler();
        display.addTriggerToDisplay(mcd, (DlgDisplayConfiguration) mcd.getDisplayConfiguration(), trigger);
        display.addChannelToDisplay(mcd, trigger, trigger);
        new DlgTriggerExpressionBuilder(chg, mlsHandler).build(trigger);
        new AssignmentHandler().updateAssignmentChange(mcd, mcc, chg, trigger, true);
        // the channels logged on the trigger, as the assignment tab assigns them
        new AssignmentHandler().addManualAssignment(mcd, mcc, chg, trigger, new HashSet<ManagedChannel>(added));
        // the trigger selected for logging
        mcc.getChannelHandler().selectChannelsForMeasurement(mcd, chg, new HashSet<ManagedChannel>(Arrays.asList(triggerChannel)), mcc, true, true);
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
        ProgressAdapter failing = new ProgressAdapter() {
            @Override
            public void fireErrorMessage(String id, Throwable exc) {
                throw new AssertionError(id, exc);
            }
        };
        assertNotNull(ConfigHandler.uploadConfiguration(WinstConnectionManager.getInstance().getTchConnection(),
                (EsraDataLogConfig) mc.getProperties(), mc, logic, true, failing, true, false, true, false));
        // as Upload configuration from file uploads it: into a new folder
        IFile file = ConfigHandler.uploadConfiguration(WinstConnectionManager.getInstance().getTchConnection(),
                (EsraDataLogConfig) mc.getProperties(), mc, logic, false, failing, false, false, true, false);
        try {
            assertEquals("C:\\DLG\\CFG002\\CONFIG.KCF", file.getPath());
            LinkedList<ConfigFileInfo> configs = ConfigHandler.loadConfigurations(4, true, logic, new ProgressAdapter(), null);
            assertEquals(2, configs.size());
            // the data log location names CFG001 as the configuration the unit records with
            for (ConfigFileInfo config : configs) {
                assertEquals(config.getFilePath(), config.getFilePath().equals("C:\\DLG\\CFG001\\CONFIG.KCF"), config.isActive());
            }
            // Activate of the data log manager on the new one
            assertTrue(ConfigHandler.activateConfig(WinstConnectionManager.getInstance().getTchConnection(), logic, file.getPath(), failing));
        } finally {
            deleteTree(new File(UNIT_FOLDER.getPath() + "_temp", "CFG002"));
        }
    }

    /** Collects what the log browser and the download report. */
    static class Listener extends com.dradara.util.ProgressAdapter implements LogTransferListener, LogFileListener {
        final List<LogFileInfo> found = new LinkedList<LogFileInfo>();
        final List<String> problems = new LinkedList<String>();

        @Override
        public void onFilesChanged(List<LogFileInfo> logFiles) {
            found.addAll(logFiles);
        }

        @Override
        public void onFileChanged(IFile file) {
        }

        @Override
        public void setDescription(String description) {
        }

        @Override
        public void setFiles(LinkedList<LogFileInfo> files) {
        }

        @Override
        public void setAction(Action action) {
        }

        @Override
        public void fireErrorMessage(String id, Throwable exc) {
            problems.add(id + " " + exc);
        }

        @Override
        public void fireWarningMessage(String id) {
            problems.add(id);
        }

        @Override
        public void startProgress(Thread thread, boolean autoResetPercent) {
        }

        @Override
        public void setProgressPhases(List<ProgressPhase> phases) {
        }

        @Override
        public void setPercent(int percent, int duration) {
        }

        @Override
        public void setPercent(int percent, int duration, int callNumber, long timeout) {
        }

        @Override
        public boolean isCanceled() {
            return false;
        }
    }

    /**
     * The configuration of the unit as the log browser action opens it.
     */
    static MeasurementContainer openUnitConfiguration(ConfigFileInfo info, DataLogLogic logic) throws Exception {
        File dlgConfig = ConfigHandler.downloadConfiguration(info, 4, logic);
        String name = dlgConfig.getPath() + ".EDC";
        ConfigHandler.storeConfigFile(name, dlgConfig);
        EsraDataLogConfig mp = new EsraDataLogConfig(WinstServices.getEEC(), true, false);
        MeasurementContainer mc = new MeasurementContainer(ContainerKeyProvider.getContainerKey());
        mc.setProperties(mp);
        MeasurementConfigurationController mcc = AbstractDlgAction.createMeasurementController(mc, mp.getMeasPath(), true, null);
        mp.addMeasurementContainer(mc);
        mp.setMcc(mcc);
        OpenDataLogFileResult result = new DataLogFileOpener().openDataLogFile(mc, new PhasedProgressAdapter(), name, true, true, null);
        assertNotNull(result.getErrorMessage(), result.getMc());
        return result.getMc();
    }

    @Test
    public void logOfTheTriggerIsListedDownloadedAndOpened() throws Exception {
        DataLogLogic logic = DataLogLogicFactory.create();
        ConfigFileInfo info = ConfigHandler.loadConfigurations(4, true, logic, new ProgressAdapter(), null).get(0);
        MeasurementContainer config = openUnitConfiguration(info, logic);
        List<DlgTriggerChannel> triggers = config.getMcd().getDataSources(ProjectDataSource.class).get(0).getDlgTriggerChannels();
        assertEquals(1, triggers.size());

        // as the log browser lists the logs of the triggers
        Listener listener = new Listener();
        LogInfoDatabase logInfoDB = new LogInfoDatabase();
        LogFileScanner scanner = new LogFileScanner(logic);
        assertTrue(scanner.scanTriggers(config, logInfoDB, triggers, info, listener, 1));
        assertTrue(scanner.readLogFiles(logInfoDB, triggers, info, listener, 0, Long.MAX_VALUE, 2));
        assertEquals(listener.problems.toString(), 1, listener.found.size());

        // Download of the selected log into a folder of the PC
        File folder = Files.createTempDirectory("logs").toFile();
        DownloadLogThread download = new DownloadLogThread(config, listener, folder.getPath(), new LinkedList<LogFileInfo>(listener.found),
                logInfoDB, false, false, logic);
        download.run();
        assertEquals(listener.problems.toString(), 0, listener.problems.size());
        File[] logs = folder.listFiles();
        assertEquals(1, logs.length);
        assertTrue(logs[0].getName(), logs[0].getName().endsWith("_PressureLow.edlg"));

        // the downloaded log opens with its values, as the Open Log action opens it
        EsraDataLogConfig mp = new EsraDataLogConfig(WinstServices.getEEC(), true, true);
        MeasurementContainer mc = new MeasurementContainer(ContainerKeyProvider.getContainerKey());
        mp.addMeasurementContainer(mc);
        MeasurementConfigurationController mcc = AbstractDlgAction.createMeasurementController(mc, mp.getMeasPath(), true, null);
        mcc.setMcChartHandler(new DataLogChartHandler());
        mp.setMcc(mcc);
        mc.setProperties(mp);
        OpenDataLogFileResult opened = new DataLogFileOpener().openDataLogFile(mc, new PhasedProgressAdapter(), logs[0].getPath(), true, true, null);
        File csv = new File(folder, "log.csv");
        opened.getMc().getProperties().getMcc().getCsvFileHandler().writeCsv(opened.getMc(), CSVFileType.CSV_CM, csv, new PhasedProgressAdapter(), null);
        String text = new String(Files.readAllBytes(csv.toPath()), StandardCharsets.UTF_8);
        for (String values : new String[] { "30 50", "20 60", "10 70" }) {
            assertTrue(text, text.matches("(?s).*,(FALSE,)?" + values.replace(" ", ",(FALSE,)?") + ",.*"));
        }

        // the Open Log action of the menu shows it in a log window of the log's time span
        new OpenDlgAction(4, new LicenseChecker(), false).openFile(logs[0], true);
        JFrame window = null;
        for (int i = 0; i < 100 && window == null; i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows()) {
                if (w instanceof JFrame && w.isShowing() && ((JFrame) w).getTitle().contains("(2026-01-01 12:00:00.000 - ")) {
                    window = (JFrame) w;
                }
            }
        }
        assertNotNull(window);
        for (Object exitAction : FrameWork.getInstance().getExitActions(DataLogWrapperExitAction.class)) {
            SwingUtilities.invokeAndWait(((DataLogWrapperExitAction) exitAction)::terminate);
        }
    }

    @Test
    public void logOfTheTriggerIsListedForARangeFromThatMorning() throws Exception {
        DataLogLogic logic = DataLogLogicFactory.create();
        ConfigFileInfo info = ConfigHandler.loadConfigurations(4, true, logic, new ProgressAdapter(), null).get(0);
        MeasurementContainer config = openUnitConfiguration(info, logic);
        List<DlgTriggerChannel> triggers = config.getMcd().getDataSources(ProjectDataSource.class).get(0).getDlgTriggerChannels();

        // the log of 2026-01-01 12:00:00 (unit time) lies in the range from 08:00 of that day on
        Listener listener = new Listener();
        LogInfoDatabase logInfoDB = new LogInfoDatabase();
        LogFileScanner scanner = new LogFileScanner(logic);
        assertTrue(scanner.scanTriggers(config, logInfoDB, triggers, info, listener, 1));
        long from = Instant.parse("2026-01-01T08:00:00Z").toEpochMilli();
        assertTrue(scanner.readLogFiles(logInfoDB, triggers, info, listener, from, Long.MAX_VALUE, 2));
        assertEquals(listener.problems.toString(), 1, listener.found.size());
    }

    @Test
    public void logsOfTheChosenConfigurationsAreDownloadedInBulk() throws Exception {
        DataLogLogic logic = DataLogLogicFactory.create();
        LinkedList<ConfigFileInfo> configs = ConfigHandler.loadConfigurations(4, true, logic, new ProgressAdapter(), null);
        File folder = Files.createTempDirectory("bulk").toFile();
        // as the bulk download window starts it for the chosen configurations and unit position
        Listener listener = new Listener();
        new BulkDownloadTask(listener, new PositionInfoSnapshot("4711", "EMU", "A", "Car 1", "1", "Brake", "Units", "STN-0005"),
                folder.getPath(), new SourceStoreImpl(), configs, false, logic).run();
        assertEquals(listener.problems.toString(), 0, listener.problems.size());
        List<Path> logs = new LinkedList<Path>();
        try (Stream<Path> paths = Files.walk(folder.toPath())) {
            paths.filter(p -> p.toString().endsWith(".edlg")).forEach(logs::add);
        }
        assertEquals(1, logs.size());
        assertEquals(Paths.get("CFG001", "PressureLow"), logs.get(0).getParent().subpath(logs.get(0).getNameCount() - 3, logs.get(0).getNameCount() - 1));
    }

    private static <T extends Component> T find(Container c, Class<T> type) {
        for (Component child : c.getComponents()) {
            T found = type.isInstance(child) ? type.cast(child) : child instanceof Container ? find((Container) child, type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Runs a compare action of the data log manager and returns the comparison it shows. */
    private static String compare(CompareAction action, Component source) throws Exception {
        action.actionPerformed(new ActionEvent(source, ActionEvent.ACTION_PERFORMED, ""));
        JEditorPane comparison = null;
        for (int i = 0; i < 600 && comparison == null; i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && find((JDialog) w, JEditorPane.class) != null) {
                    comparison = find((JDialog) w, JEditorPane.class);
                }
            }
        }
        assertNotNull(comparison);
        String text = comparison.getText();
        SwingUtilities.getWindowAncestor(comparison).dispose();
        return text;
    }

    /** The data log manager window, which lists the configurations of the unit, with the first one chosen. */
    private static ConfigurationChooserPanel chooserWithFirstConfigurationSelected() throws Exception {
        new DlgEthernetLogBrowserCreateAction(4, new LicenseChecker()).create();
        ConfigurationChooserPanel panel = null;
        for (Component frame : FrameWork.getInstance().getMainFrame().desktopPane.getAllFrames()) {
            panel = panel != null ? panel : find((Container) frame, ConfigurationChooserPanel.class);
        }
        assertNotNull(panel);
        ConfigurationChooserPanel chooser = panel;
        SwingUtilities.invokeAndWait(() -> chooser.getTable().setRowSelectionInterval(0, 0));
        return panel;
    }

    @Test
    public void configurationOfTheUnitIsComparedWithTheProjectAndTheSystem() throws Exception {
        ConfigurationChooserPanel panel = chooserWithFirstConfigurationSelected();
        try {
            // Compare configuration with project, on the chosen configuration
            String text = compare(new CompareConfigWithProjectAction(panel, panel), panel);
            assertTrue(text, text.contains("BRAKE CONTROL") && text.contains("BrakeApp") && text.contains("STN-A005"));
            // Compare configuration with system: the unit reports another application article
            text = compare(new CompareConfigWithSystemAction(panel, panel), panel);
            assertTrue(text, text.contains("STN-A005") && text.contains("STN-A006"));
        } finally {
            panel.getCloseAction().terminate();
        }
    }

    @Test
    public void statusOfTheUnitIsStillPolledAfterAConfigurationIsSaved() throws Exception {
        ConfigurationChooserPanel panel = chooserWithFirstConfigurationSelected();
        try {
            // Save configuration, into a file chosen in the save dialog
            SaveAction save = new SaveAction(panel, newConfiguration(), 4);
            save.actionPerformed(new ActionEvent(panel, ActionEvent.ACTION_PERFORMED, ""));
            JFileChooser fileChooser = null;
            for (int i = 0; i < 600 && fileChooser == null; i++) {
                Thread.sleep(100);
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing() && find((JDialog) w, JFileChooser.class) != null) {
                        fileChooser = find((JDialog) w, JFileChooser.class);
                    }
                }
            }
            assertNotNull(fileChooser);
            File saved = new File(Files.createTempDirectory("saved").toFile(), "CFG001.EDC");
            JFileChooser dialog = fileChooser;
            SwingUtilities.invokeLater(() -> {
                dialog.setSelectedFile(saved);
                dialog.approveSelection();
            });
            for (int i = 0; i < 600 && save.isRunning(); i++) {
                Thread.sleep(100);
            }
            assertTrue(saved.isFile());

            // the status of the unit is read again, as every 2 seconds before the save
            panel.setActDlgStatus((short) -1);
            for (int i = 0; i < 50 && panel.getActDlgStatus() == -1; i++) {
                Thread.sleep(100);
            }
            assertTrue(panel.getActDlgStatus() != -1);
        } finally {
            panel.getCloseAction().terminate();
        }
    }

    @Test
    public void rowOfADeletedConfigurationIsRemovedOnTheEventThread() throws Exception {
        File folder = Files.createTempDirectory("offline-delete").toFile();
        copyTree(new File("src/test/resources/datalog/offline/DLG"), new File(folder, "DLG"));
        LocalLogBrowser browser = new LocalLogBrowser("");
        browser.setRootPath(folder.getPath());
        ConfigurationChooserPanel panel = ConfigurationChooserPanel.createPanel(new OfflineDlgBrowserCreateAction(4, new LicenseChecker()), 4, browser, null);
        try {
            panel.setConfigSpecificButtons(new ArrayList<javax.swing.AbstractAction>());
            panel.loadConfigurations(new ProgressAdapter(), new ProgressOptions());
            SwingUtilities.invokeAndWait(() -> assertEquals(1, panel.getTable().getRowCount()));
            List<Boolean> onEventThread = new LinkedList<Boolean>();
            panel.getTable().getModel().addTableModelListener(e -> onEventThread.add(SwingUtilities.isEventDispatchThread()));

            // Delete configuration, once confirmed
            Thread delete = new OfflineDeleteAction(panel) {
                Thread deleteThread() {
                    return newDeleteThread();
                }
            }.deleteThread();
            delete.start();
            delete.join();
            assertEquals(Arrays.asList(true), onEventThread);
        } finally {
            FrameWork.getInstance().getMainFrame().closeInternalFrame((PanelContainerInternalFrame) panel.getWindow());
            FrameWork.getInstance().removeExitAction(panel.getCloseAction());
        }
    }
}
