package com.dradara.esra.winst.comm.options;

import static org.junit.Assert.assertNotNull;

import com.dradara.brick.framework.FrameWork;
import com.dradara.esra.comm.EsraComm;
import com.dradara.esra.winst.WinstContextImpl;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.comm.WinstConnectionManager;
import com.dradara.esra.winst.licensing.CommunicationPlugInDescriptor;
import com.dradara.esra.winst.simulator.CanSimulatorOptionDevice;
import com.dradara.util.Settings;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

/**
 * Choosing the communication device in the options: with the communication plug-in of a licence,
 * a simulator chosen under Devices connects, and the status bar shows it. Needs a display (the CI
 * runs the tests under a virtual one).
 */
public class DeviceSelectionTest {

    @Test
    public void simulatorChosenInTheOptionsConnectsAndShowsInTheStatusBar() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        System.setProperty("simulator", "true");
        System.setProperty("sim.dir", new File("src/test/resources/simulator").getAbsolutePath());
        WinstServices.setInstance(new WinstContextImpl());
        Settings.init(Files.createTempDirectory("devices").toString(), "DeviceSelectionTest", "1");
        FrameWork.init("ST03A", "ST03A", "V0.0.0");
        FrameWork.getInstance().getMainFrame().display();

        // the plug-in of a service engineer's licence, built as its descriptor does
        new CommunicationPlugInDescriptor(3, 0).create();
        waitFor(() -> EsraComm.get().getConnectionManager() != null);

        // Options, Devices: OK stores the settings of every device, the Ethernet ones never shown
        // too, and activates the chosen one
        DevicePanelHandler devices = DevicePanelHandler.getInstance();
        SwingUtilities.invokeAndWait(() -> {
            JComboBox<?> list = (JComboBox<?>) devices.createPanel(null).getComponent(0);
            for (int i = 0; i < list.getItemCount(); i++) {
                if (list.getItemAt(i) instanceof CanSimulatorOptionDevice) {
                    list.setSelectedIndex(i);
                }
            }
            devices.apply();
            devices.close();
        });

        waitFor(() -> WinstConnectionManager.getInstance().isConnected());
        waitFor(() -> withToolTip(FrameWork.getInstance().getMainFrame(), "CAN Simulator(can_sample.xml)") != null);
        assertNotNull(withToolTip(FrameWork.getInstance().getMainFrame(), "CAN Simulator(can_sample.xml)"));
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
    }

    private static Component withToolTip(Container container, String text) {
        for (Component c : container.getComponents()) {
            if (c instanceof JComponent && String.valueOf(((JComponent) c).getToolTipText()).contains(text)) {
                return c;
            }
            if (c instanceof Container && withToolTip((Container) c, text) != null) {
                return withToolTip((Container) c, text);
            }
        }
        return null;
    }
}
