package com.dradara.esra.winst.dlg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dradara.brick.framework.FrameWork;
import com.dradara.encrypted.ConnectionStateChecker;
import com.dradara.encrypted.DeviceTypeChecker;
import com.dradara.encrypted.LicenseChecker;
import com.dradara.esra.comm.DEVICE_TYPE;
import com.dradara.esra.winst.WinstContextImpl;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.comm.WinstConnectionManager;
import com.dradara.esra.winst.dlg.browser.BoardNode;
import com.dradara.esra.winst.dlg.browser.TriggerNode;
import com.dradara.esra.winst.licensing.CommunicationPlugInDescriptor;
import com.dradara.esra.winst.datalog.actions.CreateNewDlgAction;
import com.dradara.esra.winst.licensing.MeasurementPlugInDescriptor;
import com.dradara.esra.winst.licensing.ProjectOpenChecker;
import com.dradara.esra.winst.openproject.OpenProjectHandler;
import com.dradara.esra.winst.project.ProjectInit;
import com.dradara.esra.winst.simulator.CanSimulatorOptionDevice;
import com.dradara.util.Settings;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Files;
import java.util.Date;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Assume;
import org.junit.Test;

/**
 * The data log browser over direct CAN, with the project units.prz opened as File > Open Project
 * opens it, on a simulated unit (src/test/resources/simulator/can_datalog.xml: node 5, trigger 1
 * holding 2 of 4 logs, battery at 95 %): the browser shows the data logger of the project's unit
 * and reads its trigger, battery and log times. Needs a display (the CI runs the tests under a
 * virtual one).
 */
public class DataLogBrowserCreateActionTest {

    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
    }

    @Test
    public void browserReadsTheDataLoggerOfTheUnit() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        for (String dir : new String[] { "xml", "xsd", "systemxsd" }) {
            System.setProperty(dir + ".dir", new File("src/main/resources/" + dir).getAbsolutePath());
        }
        WinstServices.setInstance(new WinstContextImpl());
        new ProjectInit();
        Settings.init(Files.createTempDirectory("dlg-browser").toString(), "DataLogBrowserCreateActionTest", "1");
        FrameWork.init("ST03A", "ST03A", "V0.0.0");
        new CommunicationPlugInDescriptor(4, 0).create();
        // New DLG Configuration as the data log plug-in builds it (licence part granted): enabled
        // once File > Open Project has opened a project
        CreateNewDlgAction newConfiguration = new CreateNewDlgAction(4, new ProjectOpenChecker());
        FrameWork.getInstance().addAction(newConfiguration);
        FrameWork.getInstance().refresh();
        assertFalse(newConfiguration.isEnabled());
        OpenProjectHandler.getInstance().openProject(new File("src/test/resources/project/units.prz").getAbsoluteFile());
        assertTrue(newConfiguration.isEnabled());
        // the data log plug-in of the licence sets the level that selects the readable triggers
        new MeasurementPlugInDescriptor(4, 0).create();
        new CanSimulatorOptionDevice(new File("src/test/resources/simulator/can_datalog.xml").getPath()).activateDevice();
        waitFor(() -> WinstConnectionManager.getInstance().isConnected());

        // as the data log plug-in builds it
        DataLogBrowserCreateAction action = new DataLogBrowserCreateAction(new LicenseChecker().and(
                new DeviceTypeChecker(new DEVICE_TYPE[] { DEVICE_TYPE.CAN }), new ConnectionStateChecker()));
        action.create();
        assertNotNull(DlgManager.getBrowser());
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) DlgManager.getBrowser().getTreeModel().getRoot();
        assertEquals(1, root.getChildCount());
        BoardNode board = (BoardNode) root.getChildAt(0);
        TriggerNode trigger = (TriggerNode) board.getChildAt(0);
        assertEquals("Pressure low", trigger.toString());

        // selecting the unit reads its triggers and battery, selecting the trigger its log times
        DlgController.getInstance().refreshNode(board);
        waitFor(board::isDone);
        assertEquals("2/4", trigger.getTriggerInformation2().getText());
        assertEquals(95, board.getBatteryInformation().getChargeLevel());
        DlgController.getInstance().refreshNode(trigger);
        waitFor(() -> trigger.getDataLogTimes().size() == 2);
        assertEquals(2, trigger.getDataLogTimes().size());
        assertEquals(Date.from(java.time.Instant.parse("2026-12-17T09:15:00Z")), trigger.getDataLogTimes().get(1));

        DlgManager.closeWindow();
    }
}
