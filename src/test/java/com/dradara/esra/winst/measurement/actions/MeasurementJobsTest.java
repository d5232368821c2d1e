package com.dradara.esra.winst.measurement.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dradara.brick.framework.FrameWork;
import com.dradara.data.CatalogInfo;
import com.dradara.data.Project;
import com.dradara.data.Version;
import com.dradara.encrypted.ActionChecker;
import com.dradara.esra.comm.EsraComm;
import com.dradara.esra.comm.directcan.NullDevice;
import com.dradara.esra.comm.ethernet.EthernetConnection;
import com.dradara.esra.configurationdata.connection.EthernetConnectionDescriptor;
import com.dradara.esra.configurationdata.datasource.projectdatasource.Board;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectDataSource;
import com.dradara.esra.configurationdata.datasource.projectdatasource.SniffedChannel;
import com.dradara.esra.handlers.configurationdatahandlers.ESRAFileTypes;
import com.dradara.esra.ui.mcp.tabs.connections.EthernetDeviceUIProvider;
import com.dradara.esra.winst.WinST;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.comm.WinstConnectionManager;
import com.dradara.esra.winst.licensing.LicenseManager;
import com.dradara.esra.winst.measurement.handler.RecentMeasurementManager;
import com.dradara.esra.winst.simulator.EthernetSimulatorOptionDevice;
import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.IConnectionDescriptor;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionChannel;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionDataSource;
import com.dradara.measurement.configurationdata.datasource.expression.eval.ExpressionBuilder;
import com.dradara.measurement.handlers.MeasurementConfigurationController;
import com.dradara.measurement.handlers.configurationdatahandlers.CSVFileType;
import com.dradara.measurement.handlers.chart.pdf.ChartPageContainer;
import com.dradara.measurement.handlers.chart.pdf.PrintHelper;
import com.dradara.measurement.handlers.chart.pdf.XHTMLHelper;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.measurement.ui.display.MeasurementAction;
import com.dradara.measurement.ui.display.MeasurementConfigurationAction;
import com.dradara.measurement.ui.display.MeasurementFrameWindow;
import com.dradara.measurement.ui.display.MeasurementStartAction;
import com.dradara.measurement.ui.display.MeasurementStopAction;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.project.ProjectProperties;
import com.dradara.util.MlsString;
import com.dradara.util.Settings;
import com.dradara.util.progress.PhasedProgressAdapter;
import com.dradara.util.ui.chart.ui.ChartPlot;
import com.dradara.util.ui.chart.ui.ChartUtil;
import com.dradara.util.ui.KBJOptionPane;
import com.dradara.util.ui.chart.ui.table.TableData;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

import org.junit.BeforeClass;
import org.junit.Test;
import org.xhtmlrenderer.pdf.ITextRenderer;

/**
 * The measurement jobs of the main window, run in WinST's frame work: a new configuration is made,
 * saved, opened again and offered among the recent measurements; a measurement of it runs, is saved
 * with its data and printed. The actions are built as the licence plug-in of measurements builds
 * them, with a checker that lets them run (tests begin behind the licence check).
 */
public class MeasurementJobsTest {

    /** Lets the actions run, as a granted licence would. */
    static class Granted extends ActionChecker {
        @Override
        public boolean check() {
            return true;
        }
    }

    public static MeasurementNewConfigurationAction newAction;
    static MeasurementOpenAction openAction;
    static File folder;

    @BeforeClass
    public static void startWinST() throws Exception {
        // where the start command lets WinST find its shipped files
        for (String dir : new String[] { "xml", "xsd", "systemxsd" }) {
            System.setProperty(dir + ".dir", new File("src/main/resources/" + dir).getAbsolutePath());
        }
        // what WinST.main does before the main window: its services, settings, licensing, frame work
        new WinST();
        folder = Files.createTempDirectory("measurement-jobs").toFile();
        Settings.init(folder.getPath(), "ST03A", WinstServices.getVersion());
        LicenseManager.create();
        SwingUtilities.invokeAndWait(() -> {
            FrameWork.init("WinST", "ST03A", WinstServices.getVersion());
            newAction = new MeasurementNewConfigurationAction(4, 0, new Granted());
            openAction = new MeasurementOpenAction(4, 0, new Granted(), false);
            FrameWork.getInstance().addAction(newAction);
            FrameWork.getInstance().addAction(openAction);
            for (RecentlyUsedMeasurement recent : RecentMeasurementManager.getInstance().reload(4, 0, new Granted(), false)) {
                FrameWork.getInstance().addAction(recent);
            }
        });
        // measurements take their channels from the opened project
        Project project = new Project(new CatalogInfo(new MlsString("name", "Brakes"), new MlsString("stn", "STN1")), new Version("1.0", new Date()));
        project.setProjectType(Project.ProjectType.COMPACT_PROJECT);
        project.setHardwareType(null);
        ProjectProperties.setProject(project);
    }

    /** The configuration panel of the running measurement, as its exit action holds it. */
    public static MeasurementConfigurationPanelMediator panel() {
        Vector<?> running = FrameWork.getInstance().getExitActions(MeasurementExitAction.class);
        assertEquals(1, running.size());
        return ((MeasurementExitAction) running.get(0)).getConfigurationPanelMediator();
    }

    static void onSwing(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /** The channels a test measures, added to the new configuration as the configuration panel adds them. */
    interface Channels {
        void add(MeasurementConfigurationPanelMediator mediator, MeasurementConfigurationData mcd, ChannelGroup chg) throws Exception;
    }

    /** The expression channels speed = 5 and torque = 3. */
    static final Channels EXPRESSIONS = (mediator, mcd, chg) -> {
        MeasurementConfigurationController mcc = mediator.getMeasurementContainer().getProperties().getMcc();
        ExpressionDataSource eds = mcd.getDataSources(ExpressionDataSource.class).get(0);
        for (String[] channel : new String[][] { { "speed", "5" }, { "torque", "3" } }) {
            ExpressionChannel ec = new ExpressionChannel(channel[0], channel[1], ExpressionChannel.EXPRESSION_TYPE.EXPRESSION, eds, true);
            mcd.registerMeasurementElement(ec);
            eds.addExpressionChannel(chg, ec);
            mcc.getChannelHandler().addChannelToManagedChannels(mcd, mcc, chg, ec, true, true);
            new ExpressionBuilder(chg, mediator.getMLSHandler()).build(ec);
        }
    };

    /** A new configuration with the given channels, shown in a measurement window. */
    static MeasurementContainer newMeasurementWindow(Channels channels) throws Exception {
        // as the action's own thread runs it when the menu item is chosen
        newAction.execute(null);
        MeasurementConfigurationPanelMediator mediator = panel();
        MeasurementContainer mc = mediator.getMeasurementContainer();
        onSwing(() -> {
            try {
                channels.add(mediator, mc.getMcd(), mc.getMcd().getChannelGroups().get(0));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            // OK of the configuration panel
            mediator.getMcpMainView().closeView();
        });
        MeasurementFrameWindow window = mc.getChartDataContainer().getChartGroupList().get(0).getMeasurementFrameWindow();
        for (int i = 0; i < 100 && !window.isShowing(); i++) {
            Thread.sleep(100);
        }
        return mc;
    }

    static MeasurementFrameWindow window(MeasurementContainer mc) {
        return mc.getChartDataContainer().getChartGroupList().get(0).getMeasurementFrameWindow();
    }

    /**
     * Start of the measurement window until its legend has shown each of the "channel=value" texts,
     * then Stop, after which no channel measures any more.
     */
    static void measure(MeasurementContainer mc, String... shown) throws Exception {
        MeasurementFrameWindow window = window(mc);
        onSwing(() -> click(window, MeasurementStartAction.class));
        Set<String> seen = new HashSet<String>();
        for (int i = 0; i < 500 && !seen.containsAll(Arrays.asList(shown)); i++) {
            Thread.sleep(20);
            onSwing(() -> seen.addAll(legend(window)));
        }
        onSwing(() -> click(window, MeasurementStopAction.class));
        assertTrue(seen.toString(), seen.containsAll(Arrays.asList(shown)));
        for (int i = 0; i < 250 && !action(window, MeasurementStartAction.class).isEnabled(); i++) {
            Thread.sleep(20);
        }
        long latest = mc.getMeasurements().getMeasurementStatistics().getLastTS();
        Thread.sleep(300);
        assertEquals(latest, mc.getMeasurements().getMeasurementStatistics().getLastTS());
    }

    static MeasurementAction action(MeasurementFrameWindow window, Class<? extends MeasurementAction> type) {
        for (MeasurementAction action : window.getActions()) {
            if (type.isInstance(action)) {
                return action;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Toolbar button of the window, which must be enabled (as the measurement's state left it). */
    static void click(MeasurementFrameWindow window, Class<? extends MeasurementAction> type) {
        MeasurementAction action = action(window, type);
        assertTrue(type.getSimpleName(), action.isEnabled());
        action.actionPerformed(new ActionEvent(window, ActionEvent.ACTION_PERFORMED, null));
    }

    /** What the legend of the window shows, as "channel=value". */
    private static Set<String> legend(MeasurementFrameWindow window) {
        Set<String> shown = new HashSet<String>();
        for (ChartPlot plot : window.getChartGroup().getChartPlots()) {
            for (TableData td : plot.getCtp().getTable().getChartChannelsTableModel().getTableData()) {
                shown.add(td.getChannel().getName() + "=" + ChartUtil.getValueAsString(td.getValue(), td.getChannel().getTextMode()));
            }
        }
        return shown;
    }

    /**
     * The simulated unit of the response file, selected in Tools > Options > Devices (the Ethernet
     * options name no unit), once its connection is up.
     */
    static void selectSimulatedUnit(String file) throws Exception {
        EsraComm.get().initEsraComm(WinstConnectionManager.getInstance(), true);
        new EthernetSimulatorOptionDevice(new File("src/test/resources/simulator/" + file).getPath()).activateDevice();
        for (int i = 0; i < 250 && !WinstConnectionManager.getInstance().isConnected(); i++) {
            Thread.sleep(20);
        }
        assertTrue(WinstConnectionManager.getInstance().isConnected());
    }

    /**
     * The connection made in the Connections tab with "..." > Ethernet and OK on the address it
     * offers; the simulated unit answers it (a measurement opens no socket of its own to it).
     */
    static IConnectionDescriptor ethernetConnection() {
        EthernetConnectionDescriptor descriptor = new EthernetConnectionDescriptor();
        EthernetDeviceUIProvider ethernet = new EthernetDeviceUIProvider();
        ethernet.okAction(ethernet.createPanel(null, descriptor), descriptor);
        EthernetConnection unit = (EthernetConnection) WinstConnectionManager.getInstance().getDeviceConnection();
        assertEquals(unit.getIpAddress().getAddressText() + ":" + unit.getPort(),
                descriptor.getAddress().getAddressText() + ":" + descriptor.getPort());
        return descriptor;
    }

    static void close(MeasurementContainer mc) throws Exception {
        onSwing(() -> ((MeasurementExitAction) FrameWork.getInstance().getExitActions(MeasurementExitAction.class).get(0)).exit());
    }

    @Test
    public void savedConfigurationOpensAgainAndIsOfferedAmongTheRecentMeasurements() throws Exception {
        MeasurementContainer mc = newMeasurementWindow(EXPRESSIONS);
        File file = new File(folder, "brakes.mmc");
        mc.getProperties().getMcc().getFileHandler().write(mc, ESRAFileTypes.MMC, file, new PhasedProgressAdapter(), mc.getProperties().getMcc().getFileManager());
        close(mc);

        openAction.openFile(file);
        MeasurementContainer reopened = panel().getMeasurementContainer();
        List<ExpressionChannel> channels = reopened.getMcd().getDataSources(ExpressionDataSource.class).get(0)
                .getChannels(reopened.getMcd().getChannelGroups().get(0));
        assertEquals(2, channels.size());
        assertEquals("5", channels.get(0).getExpressionText());
        onSwing(() -> panel().getMcpMainView().cancelView());
        assertTrue(FrameWork.getInstance().getExitActions(MeasurementExitAction.class).isEmpty());

        // the recent list is updated on the Swing thread
        onSwing(() -> { });
        boolean offered = false;
        for (Object action : FrameWork.getInstance().getActions(RecentlyUsedMeasurement.class)) {
            offered |= "1. brakes".equals(((RecentlyUsedMeasurement) action).getValue(NAME_KEY));
        }
        assertTrue(offered);
    }

    private static final String NAME_KEY = javax.swing.Action.NAME;

    @Test
    public void measuredDataIsSavedAndPrinted() throws Exception {
        MeasurementContainer mc = newMeasurementWindow(EXPRESSIONS);
        MeasurementConfigurationController mcc = mc.getProperties().getMcc();
        MeasurementFrameWindow window = mc.getChartDataContainer().getChartGroupList().get(0).getMeasurementFrameWindow();
        measure(mc, "speed=5", "torque=3");
        assertTrue(mc.getMeasurements().getStartTime() > 0);

        // Save as: the configuration with its measured data
        File saved = new File(folder, "run.mmd");
        mcc.getFileHandler().write(mc, ESRAFileTypes.MMD, saved, new PhasedProgressAdapter(), mcc.getFileManager());
        mc.getProperties().setLastMeasurementSaved(true);
        assertTrue(saved.length() > 0);

        // Print: the page of the shipped template with the chart of the measurement window
        String[] page = new String[1];
        onSwing(() -> {
            try {
                ChartPageContainer cpc = XHTMLHelper.readTemplate(System.getProperty("xml.dir") + File.separator
                        + "default_template.html", mc.getMcd().getPrintingUserProperties());
                BufferedImage image = PrintHelper.createImage(window, cpc.getMaxHeight(), cpc.getMaxWidth());
                page[0] = XHTMLHelper.generate(cpc, window, image, mc);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertTrue(page[0].contains("speed") && page[0].contains("torque"));
        ITextRenderer renderer = new ITextRenderer();
        renderer.setDocumentFromString(page[0]);
        renderer.layout();
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        renderer.createPDF(pdf);
        // the chart went into the PDF as an image
        assertTrue(new String(pdf.toByteArray(), StandardCharsets.ISO_8859_1).contains("/Subtype/Image"));
        close(mc);
    }

    @Test
    public void tablesKeepPasteWhileAMeasurementWindowIsOpen() throws Exception {
        MeasurementContainer mc = newMeasurementWindow(EXPRESSIONS);
        // the window's channel tables take no paste, other tables still do
        onSwing(() -> assertNotNull(new JTable().getActionMap().get(TransferHandler.getPasteAction().getValue(NAME_KEY))));
        close(mc);
    }

    /** The first component of the type in the shown windows of the kind, waited for. */
    static <T> T shown(Class<? extends Window> kind, Class<T> type, String text) throws Exception {
        for (int i = 0; i < 100; i++) {
            for (Window window : Window.getWindows()) {
                Component found = kind.isInstance(window) && window.isShowing() ? find(window, type, text) : null;
                if (found != null) {
                    return type.cast(found);
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no " + type.getSimpleName() + " " + text);
    }

    private static Component find(Container container, Class<?> type, String text) {
        for (Component c : container.getComponents()) {
            if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText()))) {
                return c;
            }
            Component found = c instanceof Container ? find((Container) c, type, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void unsavedDataIsKeptWhenItsSaveIsCancelled() throws Exception {
        MeasurementContainer mc = newMeasurementWindow(EXPRESSIONS);
        mc.getProperties().setLastMeasurementSaved(false);
        Boolean[] closing = { null };
        // as closing the last measurement window asks: Save, then Cancel in the file chooser
        SwingUtilities.invokeLater(() -> closing[0] = mc.getProperties().getMcc().getCloseMeasurement()
                .checkUnSaveMeasurement_SwingThreadRequired(mc, false));
        AbstractButton save = shown(KBJOptionPane.class, AbstractButton.class, "Save");
        SwingUtilities.invokeLater(save::doClick);
        JFileChooser chooser = shown(Window.class, JFileChooser.class, null);
        onSwing(chooser::cancelSelection);
        for (int i = 0; i < 100 && closing[0] == null; i++) {
            Thread.sleep(100);
        }
        assertEquals(Boolean.FALSE, closing[0]);
        assertFalse(mc.getProperties().isLastMeasurementSaved());
        mc.getProperties().setLastMeasurementSaved(true);
        close(mc);
    }

    /** An SV channel of the broadcast board on byte 0 of a net variable of node 31, as the channels tab adds it. */
    static void addSvChannel(MeasurementConfigurationPanelMediator mediator, MeasurementConfigurationData mcd, ChannelGroup chg, String name, int netVar) {
        ProjectDataSource pds = mcd.getDataSources(ProjectDataSource.class).get(0);
        Board broadcast = pds.getSvBoards().get(pds.getSvBoards().size() - 1);
        SniffedChannel channel = new SniffedChannel(name, broadcast, pds, pds.getSvNetVar("SV1", 31, netVar, 0, 8, false, false), true, true);
        channel.setSizeBit(8);
        broadcast.getSniffedChannels().add(channel);
        MeasurementConfigurationController mcc = mediator.getMeasurementContainer().getProperties().getMcc();
        mcc.getChannelHandler().addChannelToManagedChannels(mcd, mcc, chg, channel, true, true);
    }

    @Test
    public void signalsOfTheSimulatedUnitAreMeasuredLiveAndExported() throws Exception {
        // the Ethernet simulator of a unit that measures net variables 20 (10, 20, 30 in turn) and
        // 21 (40, 50, 60) of node 31 on its CAN bus
        selectSimulatedUnit("e_measurement.xml");
        MeasurementContainer mc = null;
        try {
            mc = newMeasurementWindow((mediator, mcd, chg) -> {
                addSvChannel(mediator, mcd, chg, "pressure", 20);
                addSvChannel(mediator, mcd, chg, "temperature", 21);
                mcd.getConnections().get(0).setDescriptor(ethernetConnection());
            });
            measure(mc, "pressure=10", "pressure=20", "pressure=30", "temperature=40", "temperature=60");

            // Export of the measurement window: the measured values as CSV
            File csv = new File(folder, "pressure.csv");
            mc.getProperties().getMcc().getCsvFileHandler().writeCsv(mc, CSVFileType.CSV_CM, csv, new PhasedProgressAdapter(), null);
            String text = new String(Files.readAllBytes(csv.toPath()), StandardCharsets.UTF_8);
            assertTrue(text, text.contains(",10,") && text.contains(",20,") && text.contains(",30,"));

            // Configuration of the window: a channel added, then Cancel restores the measured one
            MeasurementFrameWindow window = window(mc);
            onSwing(() -> click(window, MeasurementConfigurationAction.class));
            onSwing(() -> { });
            MeasurementConfigurationPanelMediator mediator = panel();
            onSwing(() -> {
                MeasurementConfigurationData mcd = mediator.getConfiguration();
                addSvChannel(mediator, mcd, mcd.getChannelGroups().get(0), "level", 22);
                mediator.getMcpMainView().cancelView();
            });
            ProjectDataSource pds = mc.getMcd().getDataSources(ProjectDataSource.class).get(0);
            List<String> names = new ArrayList<String>();
            for (ManagedChannel channel : mc.getMcd().getChannelGroups().get(0).getManagedChannels(pds)) {
                names.add(channel.getName());
            }
            assertEquals(Arrays.asList("pressure", "temperature"), names);
        } finally {
            if (mc != null) {
                mc.getProperties().setLastMeasurementSaved(true);
                close(mc);
            }
            EsraComm.get().setDeviceAndWait(NullDevice.create());
        }
    }
}
