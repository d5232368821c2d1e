package com.dradara.esra.winst.dlg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dradara.brick.framework.FrameWork;
import com.dradara.encrypted.LicenseChecker;
import com.dradara.esra.winst.WinstContextImpl;
import com.dradara.esra.winst.WinstServices;
import com.dradara.encrypted.DataLogExitCheck;
import com.dradara.esra.winst.datalog.actions.DataLogWrapperExitAction;
import com.dradara.esra.winst.datalog.actions.OpenDlgAction;
import com.dradara.esra.winst.dlg.channelselection.AnalogDlgChannel;
import com.dradara.esra.winst.dlg.channelselection.Channel;
import com.dradara.esra.winst.dlg.channelselection.DisplayWindowProperties;
import com.dradara.esra.winst.dlg.channelselection.MeasurementConfiguration;
import com.dradara.esra.winst.dlg.channelselection.MeasurementTransmitter;
import com.dradara.measurement.data.LongData;
import com.dradara.util.Settings;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Date;

import javax.swing.JFrame;

import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

/**
 * A log saved by the data log browser (XML data log, src/test/resources/datalog/sample.xdl: one
 * trigger with the analog channel "pressure", 15 at 1 s and 25 at 2 s) opens in a display window.
 * Needs a display (the CI runs the tests under a virtual one).
 */
public class OpenLogCreateActionTest {

    @Before
    public void startAsWinST() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        System.setProperty("xsd.dir", new File("src/main/resources/xsd").getAbsolutePath());
        WinstServices.setInstance(new WinstContextImpl());
        Settings.init(Files.createTempDirectory("open-log").toString(), "OpenLogCreateActionTest", "1");
        FrameWork.init("ST03A", "ST03A", "V0.0.0");
    }

    @Test
    public void savedLogOpensWithItsChannelsAndValues() throws Exception {
        // as the data log plug-in builds it, for a developer's levels
        OpenLogCreateAction action = new OpenLogCreateAction(4, 0, false, new LicenseChecker());
        action.openLog(new File("src/test/resources/datalog/sample.xdl"), null);

        MeasurementConfiguration mc = MeasurementTransmitter.getInstance().getConfiguration();
        assertNotNull(mc);
        Channel pressure = mc.getChannelAlias().findChannelByAlias("pressure");
        assertTrue(pressure instanceof AnalogDlgChannel);
        assertEquals(15L, ((LongData) mc.getMeasuredDataOutputStream().getDataAt(pressure, new Date(1000))).getLongValue());
        assertEquals(25L, ((LongData) mc.getMeasuredDataOutputStream().getDataAt(pressure, new Date(2000))).getLongValue());
        DisplayWindowProperties window = mc.getDisplayWindowProperties().get(0);
        assertNotNull(window.getPanel());
        assertNotNull(action.getView());

        DlgManager.closeWindow();

        // Open Log... of the data log plug-in, which offers the same file
        new OpenDlgAction(4, new LicenseChecker(), false).openFile(new File("src/test/resources/datalog/sample.xdl"), true);
        mc = MeasurementTransmitter.getInstance().getConfiguration();
        assertNotNull(mc);
        pressure = mc.getChannelAlias().findChannelByAlias("pressure");
        assertEquals(25L, ((LongData) mc.getMeasuredDataOutputStream().getDataAt(pressure, new Date(2000))).getLongValue());
        assertNotNull(mc.getDisplayWindowProperties().get(0).getPanel());
        DlgManager.closeWindow();
    }

    @Test
    public void theNextDataLogFunctionClosesTheLogsOpenedOneAfterTheOther() throws Exception {
        // Open Log... on a saved log, whose window is closed, then again, and on a downloaded log
        OpenDlgAction open = new OpenDlgAction(4, new LicenseChecker(), false);
        open.openFile(new File("src/test/resources/datalog/sample.xdl"), true);
        DlgManager.closeWindow();
        assertTrue(FrameWork.getInstance().getExitActions(DataLogWrapperExitAction.class).isEmpty());
        open.openFile(new File("src/test/resources/datalog/sample.xdl"), true);
        open.openFile(new File("src/test/resources/datalog/sample.edlg"), true);
        JFrame window = null;
        for (int i = 0; i < 100 && window == null; i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows()) {
                if (w instanceof JFrame && w.isShowing() && ((JFrame) w).getTitle().contains("(2026-01-01 12:00:")) {
                    window = (JFrame) w;
                }
            }
        }
        assertNotNull(window);

        // another data log function, such as the Offline Data log manager, closes the open logs
        assertTrue(FrameWork.getInstance().checkAccess(new OpenDlgAction(4, new LicenseChecker(), false), DataLogExitCheck.class));
        assertTrue(FrameWork.getInstance().getExitActions(DataLogWrapperExitAction.class).isEmpty());

        // and Open Log... still opens a log
        open.openFile(new File("src/test/resources/datalog/sample.xdl"), true);
        assertNotNull(MeasurementTransmitter.getInstance().getConfiguration().getDisplayWindowProperties().get(0).getPanel());
        DlgManager.closeWindow();
    }
}
