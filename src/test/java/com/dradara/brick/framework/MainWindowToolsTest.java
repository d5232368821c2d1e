package com.dradara.brick.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dradara.esra.winst.WinstContextImpl;
import com.dradara.esra.winst.WinstDialogFactory;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.view.HelpCreateAction;
import com.dradara.util.Settings;
import com.dradara.util.ui.KBErrorDialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;
import java.util.zip.ZipFile;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The tools of the main window: arranging the windows on the desktop, the help, and saving the
 * report of an error. Needs a display (the CI runs the tests under a virtual one).
 */
public class MainWindowToolsTest {

    @BeforeClass
    public static void start() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        WinstServices.setInstance(new WinstContextImpl());
        Settings.init(Files.createTempDirectory("tools").toString(), "MainWindowToolsTest", "1");
        FrameWork.init("ST03A", "ST03A", "V0.0.0");
        KBErrorDialog.setDialogFactory(new WinstDialogFactory());
        FrameWork.getInstance().getMainFrame().display();
    }

    @Test
    public void stackedWindowsShareTheHeightOfTheDesktop() throws Exception {
        List<IPanelContainer> views = new ArrayList<IPanelContainer>();
        SwingUtilities.invokeAndWait(() -> {
            for (int i = 0; i < 3; i++) {
                IPanelContainer view = FrameWork.getInstance().createPanelContainer();
                view.setSize(200, 100);
                view.setVisible(true);
                views.add(view);
            }
        });
        // Windows, Arrange: tile, side by side, stacked, cascade
        Object stacked = FrameWork.getInstance().getActions(WindowsSorting.class).get(2);
        SwingUtilities.invokeAndWait(() -> FrameWork.getInstance().executeAction((WindowsSorting) stacked));

        int width = FrameWork.getInstance().getMainFrame().desktopPane.getVisibleRect().width;
        List<Integer> tops = new ArrayList<Integer>();
        for (IPanelContainer view : views) {
            assertEquals(width, view.getSize().width);
            tops.add(view.getLocation().y);
        }
        Collections.sort(tops);
        int height = views.get(0).getSize().height;
        assertEquals(java.util.Arrays.asList(0, height, 2 * height), tops);
    }

    @Test
    public void helpMenuShowsTheHelpWindow() throws Exception {
        Object help = FrameWork.getInstance().getActions(HelpCreateAction.class).get(0);
        SwingUtilities.invokeAndWait(() -> FrameWork.getInstance().executeAction((HelpCreateAction) help));
        assertNotNull(waitFor(() -> {
            for (Frame frame : Frame.getFrames()) {
                if (frame.isShowing() && "WinST Help".equals(frame.getTitle())) {
                    return frame;
                }
            }
            return null;
        }));
    }

    @Test
    public void errorReportHoldsTheMessageAndTheException() throws Exception {
        File report = new File(Files.createTempDirectory("report").toFile(), "report.zip");
        KBErrorDialog.showMessageDialog("Error", "Database update failed", null, new IOException("no address"), true);
        AbstractButton save = waitFor(() -> button("Save report"));
        SwingUtilities.invokeLater(save::doClick);
        JFileChooser chooser = waitFor(() -> (JFileChooser) showing(JFileChooser.class));
        SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFile(report);
            chooser.approveSelection();
        });
        waitFor(() -> report.length() > 0 ? report : null);
        Thread.sleep(300);
        try (ZipFile zip = new ZipFile(report)) {
            assertEquals("Database update failed", new String(zip.getInputStream(zip.getEntry("error.txt")).readAllBytes()));
            assertTrue(new String(zip.getInputStream(zip.getEntry("exception.txt")).readAllBytes()).contains("no address"));
        }
    }

    @Test
    public void windowsMenuNamesAWindowByItsPresentTitle() throws Exception {
        JFrame window = new JFrame("");
        SwingUtilities.invokeAndWait(() -> {
            FrameWork.getInstance().getMainFrame().registerWindow(window);
            window.setTitle("Log window 1");
        });
        assertNotNull(waitFor(() -> {
            JMenuBar bar = FrameWork.getInstance().getMainFrame().getJMenuBar();
            for (int i = 0; i < bar.getMenuCount(); i++) {
                Component item = find(bar.getMenu(i).getPopupMenu(), JMenuItem.class, "Log window 1");
                if (item != null) {
                    return item;
                }
            }
            return null;
        }));
        SwingUtilities.invokeAndWait(window::dispose);
    }

    private static <T> T waitFor(Supplier<T> found) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            T result = found.get();
            if (result != null) {
                return result;
            }
            Thread.sleep(100);
        }
        return null;
    }

    private static AbstractButton button(String text) {
        for (Window window : Window.getWindows()) {
            Component button = window.isShowing() ? find(window, AbstractButton.class, text) : null;
            if (button != null) {
                return (AbstractButton) button;
            }
        }
        return null;
    }

    private static Component showing(Class<?> type) {
        for (Window window : Window.getWindows()) {
            Component c = window.isShowing() ? find(window, type, null) : null;
            if (c != null) {
                return c;
            }
        }
        return null;
    }

    private static Component find(Container container, Class<?> type, String text) {
        for (Component c : container.getComponents()) {
            if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText()))) {
                return c;
            }
            if (c instanceof Container && find((Container) c, type, text) != null) {
                return find((Container) c, type, text);
            }
        }
        return null;
    }
}
