package com.dradara.esra.winst.measurement.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dradara.brick.framework.FrameWork;
import com.dradara.data.CatalogInfo;
import com.dradara.data.Project;
import com.dradara.data.Version;
import com.dradara.encrypted.ActionChecker;
import com.dradara.esra.handlers.configurationdatahandlers.ESRAFileTypes;
import com.dradara.esra.winst.WinST;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.licensing.LicenseManager;
import com.dradara.esra.winst.measurement.handler.RecentMeasurementManager;
import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionChannel;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionDataSource;
import com.dradara.measurement.configurationdata.datasource.expression.eval.ExpressionBuilder;
import com.dradara.measurement.handlers.MeasurementConfigurationController;
import com.dradara.measurement.handlers.chart.pdf.ChartPageContainer;
import com.dradara.measurement.handlers.chart.pdf.PrintHelper;
import com.dradara.measurement.handlers.chart.pdf.XHTMLHelper;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.measurement.ui.display.MeasurementFrameWindow;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.project.ProjectProperties;
import com.dradara.util.MlsString;
import com.dradara.util.Settings;
import com.dradara.util.progress.PhasedProgressAdapter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.SwingUtilities;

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

    static MeasurementNewConfigurationAction newAction;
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
    static MeasurementConfigurationPanelMediator panel() {
        Vector<?> running = FrameWork.getInstance().getExitActions(MeasurementExitAction.class);
        assertEquals(1, running.size());
        return ((MeasurementExitAction) running.get(0)).getConfigurationPanelMediator();
    }

    static void onSwing(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /** A new configuration with the expression channels speed = 5 and torque = 3, shown in a measurement window. */
    static MeasurementContainer newMeasurementWindow() throws Exception {
        // as the action's own thread runs it when the menu item is chosen
        newAction.execute(null);
        MeasurementConfigurationPanelMediator mediator = panel();
        MeasurementContainer mc = mediator.getMeasurementContainer();
        onSwing(() -> {
            MeasurementConfigurationController mcc = mc.getProperties().getMcc();
            MeasurementConfigurationData mcd = mc.getMcd();
            ChannelGroup chg = mcd.getChannelGroups().get(0);
            ExpressionDataSource eds = mcd.getDataSources(ExpressionDataSource.class).get(0);
            for (String[] channel : new String[][] { { "speed", "5" }, { "torque", "3" } }) {
                ExpressionChannel ec = new ExpressionChannel(channel[0], channel[1], ExpressionChannel.EXPRESSION_TYPE.EXPRESSION, eds, true);
                mcd.registerMeasurementElement(ec);
                eds.addExpressionChannel(chg, ec);
                mcc.getChannelHandler().addChannelToManagedChannels(mcd, mcc, chg, ec, true, true);
                try {
                    new ExpressionBuilder(chg, mediator.getMLSHandler()).build(ec);
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
            // OK of the configuration panel
            mediator.getMcpMainView().closeView();
        });
        return mc;
    }

    static void close(MeasurementContainer mc) throws Exception {
        onSwing(() -> ((MeasurementExitAction) FrameWork.getInstance().getExitActions(MeasurementExitAction.class).get(0)).exit());
    }

    @Test
    public void savedConfigurationOpensAgainAndIsOfferedAmongTheRecentMeasurements() throws Exception {
        MeasurementContainer mc = newMeasurementWindow();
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
        MeasurementContainer mc = newMeasurementWindow();
        MeasurementConfigurationController mcc = mc.getProperties().getMcc();
        MeasurementFrameWindow window = mc.getChartDataContainer().getChartGroupList().get(0).getMeasurementFrameWindow();
        for (int i = 0; i < 100 && !window.isShowing(); i++) {
            Thread.sleep(100);
        }
        // Start and Stop of the measurement window
        onSwing(() -> mcc.getStartMeasurement().startMeasurement(mc));
        Thread.sleep(1500);
        onSwing(() -> mcc.getStopMeasurement().stopMeasurement(mc));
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
}
