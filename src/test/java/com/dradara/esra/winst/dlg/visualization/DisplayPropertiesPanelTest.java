package com.dradara.esra.winst.dlg.visualization;

import static org.junit.Assert.assertEquals;

import com.dradara.brick.framework.FrameWork;
import com.dradara.encrypted.LicenseChecker;
import com.dradara.esra.winst.WinstContextImpl;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.dlg.DlgManager;
import com.dradara.esra.winst.dlg.OpenLogCreateAction;
import com.dradara.esra.winst.dlg.channelselection.Channel;
import com.dradara.esra.winst.dlg.channelselection.DisplayProperties;
import com.dradara.esra.winst.dlg.channelselection.MeasurementTransmitter;
import com.dradara.esra.winst.dlg.channelselection.SystemChannel;
import com.dradara.util.Settings;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.Assume;
import org.junit.Test;

/** The properties dialog of a plot in a display window. Needs a display. */
public class DisplayPropertiesPanelTest {

    private static void clickOk(Container container) {
        for (Component component : container.getComponents()) {
            if (component instanceof JButton && "OK".equals(((JButton) component).getText())) {
                ((JButton) component).doClick();
            } else if (component instanceof Container) {
                clickOk((Container) component);
            }
        }
    }

    @Test
    public void okKeepsTheChannelsThatAreNotListed() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        System.setProperty("xsd.dir", new File("src/main/resources/xsd").getAbsolutePath());
        WinstServices.setInstance(new WinstContextImpl());
        Settings.init(Files.createTempDirectory("display-properties").toString(), "DisplayPropertiesPanelTest", "1");
        FrameWork.init("ST03A", "ST03A", "V0.0.0");
        new OpenLogCreateAction(4, 0, false, new LicenseChecker()).openLog(new File("src/test/resources/datalog/sample.xdl"), null);
        DisplayWindowPanel window = MeasurementTransmitter.getInstance().getConfiguration().getDisplayWindowProperties().get(0).getPanel();
        for (int i = 0; i < 100 && window.getGraphicPanels().isEmpty(); i++) {
            Thread.sleep(100);
        }
        DisplayTransmitter transmitter = window.getGraphicPanels().get(0).getDispTransmitter();

        // a plot of two channels of the log's configuration; with validation off, the disabled
        // channel "brake" is not selectable and has no row
        Channel.validateEnabled = false;
        Vector<Channel> channels = new Vector<Channel>();
        for (String name : new String[] {"door", "brake"}) {
            Channel channel = new SystemChannel(name, 1) { };
            channel.setSelectedByHand(true);
            channels.add(channel);
        }
        channels.get(1).setEnabled(false);
        DisplayProperties properties = new DisplayProperties(channels, true);
        SwingUtilities.invokeAndWait(() -> {
            Timer ok = new Timer(300, e -> {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing()) {
                        clickOk(((JDialog) w).getContentPane());
                    }
                }
            });
            ok.setRepeats(false);
            ok.start();
            // returns once the shown dialog is closed
            new DisplayPropertiesPanel(properties, transmitter);
        });
        DlgManager.closeWindow();

        assertEquals(2, properties.getChannels().size());
        assertEquals("brake", properties.getChannels().get(1).getChannel().getName());
    }
}
