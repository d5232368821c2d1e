package com.dradara.esra.winst.dlg.visualization;

import static org.junit.Assert.assertTrue;

import com.dradara.brick.framework.FrameWork;
import com.dradara.encrypted.LicenseChecker;
import com.dradara.esra.winst.WinstContextImpl;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.dlg.DlgManager;
import com.dradara.esra.winst.dlg.OpenLogCreateAction;
import com.dradara.esra.winst.dlg.channelselection.MeasurementTransmitter;
import com.dradara.util.Settings;

import java.awt.GraphicsEnvironment;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

/** The overview of a display window moves the view. Needs a display. */
public class OverviewPanelTest {

    @Test
    public void rightClickLateInALogOfFiveWeeksMovesTheViewThere() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        // loaded before any window shows, as the toolkit thread may wait on it while it loads
        Class.forName(MouseEvent.class.getName());
        System.setProperty("xsd.dir", new File("src/main/resources/xsd").getAbsolutePath());
        File folder = Files.createTempDirectory("overview").toFile();
        WinstServices.setInstance(new WinstContextImpl());
        Settings.init(folder.getPath(), "OverviewPanelTest", "1");
        FrameWork.init("ST03A", "ST03A", "V0.0.0");
        // the sample log, with its second value of "pressure" taken after 3,000,000,000 ms
        File log = new File(folder, "weeks.xdl");
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(new File("src/test/resources/datalog/sample.xdl").toPath()));
                ZipOutputStream out = new ZipOutputStream(new FileOutputStream(log))) {
            for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                byte[] bytes = in.readAllBytes();
                if (entry.getName().equals("pressure.dat")) {
                    ByteBuffer.wrap(bytes).putLong(16, 3000000000L);
                }
                out.putNextEntry(new ZipEntry(entry.getName()));
                out.write(bytes);
            }
        }
        new OpenLogCreateAction(4, 0, false, new LicenseChecker()).openLog(log, null);
        DisplayWindowPanel window = MeasurementTransmitter.getInstance().getConfiguration().getDisplayWindowProperties().get(0).getPanel();
        for (int i = 0; i < 100 && window.getGraphicPanels().isEmpty(); i++) {
            Thread.sleep(100);
        }
        GraphicPanel plot = window.getGraphicPanels().get(0);

        long[] value = new long[1];
        SwingUtilities.invokeAndWait(() -> {
            // zoomed out to the whole log, then in to its first 20 s
            for (long end : new long[] {3000000000L, 20000L}) {
                window.getProperties().setTimeRange(new TimeRange(new Date(0), new Date(end)));
                plot.getDispTransmitter().getTransmitter().onDataReloaded();
            }
            OverviewPanel overview = new OverviewPanel(plot.getDispTransmitter(), plot.getDisplayProperties(), plot.getVerticalScrollBar());
            MouseEvent click = new MouseEvent(overview, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_MASK,
                    overview.getWidth() - 10, overview.getHeight() / 2, 1, false, MouseEvent.BUTTON3);
            for (MouseListener listener : overview.getMouseListeners()) {
                listener.mousePressed(click);
            }
            value[0] = window.getScrollBar().getLongValue();
        });
        DlgManager.closeWindow();

        assertTrue(String.valueOf(value[0]), value[0] > Integer.MAX_VALUE);
    }
}
