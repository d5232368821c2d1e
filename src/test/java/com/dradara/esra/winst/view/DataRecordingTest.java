package com.dradara.esra.winst.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dradara.brick.framework.FrameWork;
import com.dradara.esra.winst.WinstContextImpl;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.data.transfer.FinishDRPanel;
import com.dradara.esra.winst.data.transfer.LogPanelRecordingView;
import com.dradara.esra.winst.licensing.WithoutDeviceChecker;
import com.dradara.esra.winst.ui.STStandardDialog;
import com.dradara.util.LogViewTransmitter;
import com.dradara.util.Settings;
import com.dradara.util.standarddialog.StandardDialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

/**
 * Recording of displayed data: while the recording runs, the lines of the log panel are recorded;
 * when it is stopped, they are written as a text file into a new folder inside the chosen one.
 * Needs a display (the CI runs the tests under a virtual one).
 */
public class DataRecordingTest {

    @Test
    public void recordedLogLinesAreSavedInTheChosenFolder() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        WinstServices.setInstance(new WinstContextImpl());
        Settings.init(Files.createTempDirectory("recording").toString(), "DataRecordingTest", "1");
        FrameWork.init("ST03A", "ST03A", "V0.0.0");
        new LogPanelRecordingView();
        File folder = Files.createTempDirectory("recorded").toFile();
        StandardDialog.getLastPathStorage().setPath(STStandardDialog.Function.DATA_RECORDING.getName(), folder.getPath());

        // built as the data log and measurement plug-in builds it
        DataRecordingCreateAction recording = new DataRecordingCreateAction(new WithoutDeviceChecker());
        recording.create();
        LogViewTransmitter.create().println(16, "Brake pressure 5 bar");
        SwingUtilities.invokeAndWait(() -> { });
        recording.create();

        // the save dialog offers the chosen folder; OK writes the recording
        JButton ok = null;
        for (int i = 0; i < 100 && ok == null; i++) {
            Thread.sleep(100);
            for (Window window : Window.getWindows()) {
                if (window.isShowing() && find(window, FinishDRPanel.class) != null) {
                    ok = okButton(find(window, FinishDRPanel.class));
                }
            }
        }
        SwingUtilities.invokeAndWait(ok::doClick);

        File[] saved = null;
        for (int i = 0; i < 100 && (saved == null || saved.length == 0); i++) {
            Thread.sleep(100);
            File[] folders = folder.listFiles(File::isDirectory);
            saved = folders.length == 1 ? folders[0].listFiles((dir, name) -> name.endsWith(".csv")) : null;
        }
        assertEquals(1, saved.length);
        Thread.sleep(200);
        assertTrue(new String(Files.readAllBytes(saved[0].toPath()), StandardCharsets.UTF_8).contains("Brake pressure 5 bar"));
    }

    private static Container find(Container container, Class<?> type) {
        for (Component c : container.getComponents()) {
            if (type.isInstance(c)) {
                return (Container) c;
            }
            if (c instanceof Container && find((Container) c, type) != null) {
                return find((Container) c, type);
            }
        }
        return null;
    }

    private static JButton okButton(Container container) {
        for (Component c : container.getComponents()) {
            if (c instanceof JButton && "OK".equals(((JButton) c).getText())) {
                return (JButton) c;
            }
            if (c instanceof Container && okButton((Container) c) != null) {
                return okButton((Container) c);
            }
        }
        return null;
    }
}
