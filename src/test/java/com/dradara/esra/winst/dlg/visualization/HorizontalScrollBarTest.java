package com.dradara.esra.winst.dlg.visualization;

import static org.junit.Assert.assertEquals;

import com.dradara.brick.framework.FrameWork;
import com.dradara.encrypted.LicenseChecker;
import com.dradara.esra.winst.WinstContextImpl;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.dlg.DlgManager;
import com.dradara.esra.winst.dlg.OpenLogCreateAction;
import com.dradara.esra.winst.dlg.channelselection.MeasurementTransmitter;
import com.dradara.util.Settings;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Files;
import java.util.Date;

import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

/** The time scroll bar of a display window. Needs a display. */
public class HorizontalScrollBarTest {

    @Test
    public void redrawOfALaterWindowKeepsTheStartOfTheDataInReach() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        System.setProperty("xsd.dir", new File("src/main/resources/xsd").getAbsolutePath());
        File folder = Files.createTempDirectory("hscroll").toFile();
        WinstServices.setInstance(new WinstContextImpl());
        Settings.init(folder.getPath(), "HorizontalScrollBarTest", "1");
        FrameWork.init("ST03A", "ST03A", "V0.0.0");
        new OpenLogCreateAction(4, 0, false, new LicenseChecker()).openLog(new File("src/test/resources/datalog/sample.xdl"), null);
        DisplayWindowPanel window = MeasurementTransmitter.getInstance().getConfiguration().getDisplayWindowProperties().get(0).getPanel();

        long[] min = new long[1];
        SwingUtilities.invokeAndWait(() -> {
            window.getProperties().setTimeRange(new TimeRange(new Date(20000), new Date(40000)));
            window.getScrollBar().redraw();
            min[0] = window.getScrollBar().getMinTime();
        });
        DlgManager.closeWindow();

        assertEquals(0, min[0]);
    }
}
