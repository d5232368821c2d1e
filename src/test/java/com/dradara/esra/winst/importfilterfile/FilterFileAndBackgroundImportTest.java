package com.dradara.esra.winst.importfilterfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.dradara.esra.winst.openproject.ProjectJobsTest.find;

import com.dradara.brick.framework.FrameWork;
import com.dradara.data.ApplicationFeature;
import com.dradara.data.Board;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.bgpic.BgPicFileManager;
import com.dradara.esra.winst.bgpic.SetBgPicAction;
import com.dradara.esra.winst.openproject.OpenProjectHandler;
import com.dradara.esra.winst.openproject.ProjectJobsTest;
import com.dradara.esra.winst.saveasproject.SaveAsProjectCreateAction;
import com.dradara.util.KBResourceBundle;

import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipFile;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Filter files and a background picture taken into the opened project and saved with it, with
 * the project functions built as the licence plug-in builds them. Needs a display.
 */
public class FilterFileAndBackgroundImportTest {

    private static final File RESOURCES = new File("src/test/resources/project").getAbsoluteFile();

    @BeforeClass
    public static void startAsWinST() throws Exception {
        ProjectJobsTest.startAsWinST();
        System.setProperty("xsd.dir", new File("src/main/resources/xsd").getAbsolutePath());
    }

    private static ApplicationFeature application() {
        return WinstServices.getProject().getBoards().get(0).getBSWConfig().getApplicationFeature();
    }

    /**
     * Clicks Edit for the first board of the panel, clicks the visibility cell of the given
     * channels in the dialog it shows and closes it.
     *
     * @return the visibility of each listed channel after the clicks
     */
    private static List<Object> edit(ImportFilterFilesPanel panel, int... clicked) throws Exception {
        String edit = KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Edit");
        SwingUtilities.invokeAndWait(() -> find(panel, JTable.class, null).setRowSelectionInterval(0, 0));
        SwingUtilities.invokeLater(() -> find(panel, AbstractButton.class, edit).doClick());
        List<Object> visible = new ArrayList<Object>();
        for (int i = 0; i < 100 && visible.isEmpty(); i++) {
            Thread.sleep(50);
            SwingUtilities.invokeAndWait(() -> {
                for (Window w : Window.getWindows()) {
                    FilterTable table = w.isShowing() ? find(w, FilterTable.class, null) : null;
                    if (table != null) {
                        for (int row : clicked) {
                            table.editCellAt(row, FilterTable.PH);
                        }
                        for (int row = 0; row < table.getRowCount(); row++) {
                            visible.add(table.getValueAt(row, FilterTable.PH));
                        }
                        w.dispose();
                    }
                }
            });
        }
        return visible;
    }

    @Test
    public void filterFileOfABoardIsTakenIntoTheProjectAndSavedWithIt() throws Exception {
        OpenProjectHandler.getInstance().openProject(new File(RESOURCES, "sample.project"));
        ImportFilterFilesCreateAction action = ProjectJobsTest.action(ImportFilterFilesCreateAction.class);
        ImportFilterFilesPanel panel = new ImportFilterFilesPanel(action, FrameWork.getInstance().createDialog(true));
        assertEquals(1, panel.getRows().size());
        assertEquals(0, panel.apply());

        panel.chooseFilterFile(0, new File(RESOURCES, "sample.xflt"));
        // one click shows one channel of the three
        assertEquals(Arrays.asList(false, true, false), edit(panel, 1));
        assertEquals(1, panel.apply());
        assertEquals("uwSpeed", application().getFilterFile().getChannels().get(0).name);

        File prz = new File(Files.createTempDirectory("filter").toFile(), "filtered.prz");
        assertTrue(ProjectJobsTest.action(SaveAsProjectCreateAction.class).save(prz));
        try (ZipFile z = new ZipFile(prz)) {
            assertNotNull(z.getEntry("BrakeApp.EFLT"));
        }
        OpenProjectHandler.getInstance().openProject(prz);
        assertTrue(application().getFilterFile().isInPRZ());
        // Edit lists the channels of the filter file saved with the project
        assertEquals(Arrays.asList(false, true, false),
                edit(new ImportFilterFilesPanel(action, FrameWork.getInstance().createDialog(true))));
    }

    @Test
    public void backgroundPictureIsShownAndSavedWithTheProject() throws Exception {
        OpenProjectHandler.getInstance().openProject(new File(RESOURCES, "sample.project"));
        File dir = Files.createTempDirectory("bgpic").toFile();
        File picture = new File(dir, "train.png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", picture);

        Thread user = new Thread(() -> ProjectJobsTest.action(SetBgPicAction.class).create());
        user.start();
        String ok = KBResourceBundle.getBundle("com/dradara/esra/winst/bgpic/BgPicResourceBundle").getString("OK");
        for (int i = 0; i < 100 && user.isAlive(); i++) {
            Thread.sleep(50);
            SwingUtilities.invokeAndWait(() -> {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing() && find((JDialog) w, JTextField.class, null) != null) {
                        find((JDialog) w, JTextField.class, null).setText(picture.getPath());
                        find((JDialog) w, JCheckBox.class, null).setSelected(false);
                        find((JDialog) w, AbstractButton.class, ok).doClick();
                    }
                }
            });
        }
        user.join(5000);
        assertTrue(BgPicFileManager.getInstance().getSettings().getFile().isFile());
        assertEquals("train.png", BgPicFileManager.getInstance().getSettings().getFileName());

        File prz = new File(dir, "pictured.prz");
        assertTrue(ProjectJobsTest.action(SaveAsProjectCreateAction.class).save(prz));
        OpenProjectHandler.getInstance().openProject(prz);
        assertEquals("train.png", BgPicFileManager.getInstance().getSettings().getFile().getName());
        assertTrue(BgPicFileManager.getInstance().getSettings().getFile().isFile());
        assertFalse(BgPicFileManager.getInstance().getSettings().isDefault());
    }
}
