package com.dradara.esra.winst.openproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dradara.brick.framework.FrameWork;
import com.dradara.util.ui.KBAbstractAction;
import com.dradara.data.BoardSignalGroup;
import com.dradara.data.Project;
import com.dradara.esra.winst.StartupArguments;
import com.dradara.esra.winst.WinstContextImpl;
import com.dradara.esra.winst.WinstDialogFactory;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.bgpic.BgPicFileManager;
import com.dradara.esra.winst.closeproject.CloseProjectCreateAction;
import com.dradara.esra.winst.eepdescriptor.DataExportService;
import com.dradara.esra.winst.eepdescriptor.EEPDescriptorFromFileCreateAction;
import com.dradara.esra.winst.importconfiguration.ConfigurationFileManager;
import com.dradara.esra.winst.importcustomgroup.ImportCGFromProjectFileCreateAction;
import com.dradara.esra.winst.licensing.LicenseManager;
import com.dradara.esra.winst.licensing.ProjectPlugInDescriptor;
import com.dradara.esra.winst.project.OpenSubprojectAction;
import com.dradara.esra.winst.project.ProjectContext;
import com.dradara.esra.winst.project.ProjectInit;
import com.dradara.esra.winst.projectmls.ProjectMlsInit;
import com.dradara.esra.winst.saveasproject.ProjectChangeController;
import com.dradara.esra.winst.saveasproject.SaveAsProjectCreateAction;
import com.dradara.util.Settings;
import com.dradara.util.ui.KBErrorDialog;
import com.dradara.util.ui.OpenProjectPleaseWaitDialog;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The project jobs from the start of WinST: a project opens from the command line or from the
 * File menu, is saved as a zipped project and opens again, a multiple project file opens its
 * projects, the project closes, and custom groups and an EEP descriptor are imported into it. The
 * project functions are built as the licence plug-in builds them (the tests begin behind the
 * licence check). Needs a display (the CI runs the tests under a virtual one).
 */
public class ProjectJobsTest {

    private static final File SAMPLE = new File("src/test/resources/project/sample.project").getAbsoluteFile();

    private static File dir;
    private static List<?> actions;

    @BeforeClass
    public static void startAsWinST() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        System.setProperty("systemxsd.dir", new File("src/main/resources/systemxsd").getAbsolutePath());
        dir = Files.createTempDirectory("project-jobs").toFile();
        WinstServices.setInstance(new WinstContextImpl());
        new ProjectInit();
        Settings.init(dir.getPath(), "ProjectJobsTest", "1");
        ProjectMlsInit.init();
        ConfigurationFileManager.init();
        DataExportService.init();
        BgPicFileManager.getInstance();
        LicenseManager.create();
        FrameWork.init("ST03A", "ST03A", "V0.0.0");
        KBErrorDialog.setDialogFactory(new WinstDialogFactory());
        actions = (List<?>) new ProjectPlugInDescriptor(4, 4).create();
        // registered as FrameWork.init registers what an activated plug-in creates
        for (Object a : actions) {
            FrameWork.getInstance().addAction((KBAbstractAction) a);
        }
    }

    /**
     * The project function of the given type, as the licence plug-in built it.
     */
    public static <T> T action(Class<T> type) {
        for (Object a : actions) {
            if (type.isInstance(a)) {
                return type.cast(a);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * The first component of the given type in the container, a button only with the given text.
     */
    public static <T extends Component> T find(Container c, Class<T> type, String text) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText()))) {
                return type.cast(child);
            }
            T found = child instanceof Container ? find((Container) child, type, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Answers the dialogs the next steps show, as a user would: a file dialog gets the next of the
     * given files, any other dialog is closed.
     */
    private static void answerDialogs(File... files) {
        LinkedList<File> answers = new LinkedList<File>(Arrays.asList(files));
        Thread t = new Thread(() -> {
            for (int i = 0; i < 200; i++) {
                try {
                    Thread.sleep(50);
                    SwingUtilities.invokeAndWait(() -> {
                        for (Window w : Window.getWindows()) {
                            if (w instanceof Dialog && w.isShowing()) {
                                JFileChooser chooser = find(w, JFileChooser.class, null);
                                if (chooser == null) {
                                    w.dispose();
                                } else if (!answers.isEmpty()) {
                                    chooser.setSelectedFile(answers.poll());
                                    chooser.approveSelection();
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    return;
                }
            }
        });
        t.setDaemon(true);
        t.start();
    }

    private static void flushEvents() throws Exception {
        SwingUtilities.invokeAndWait(() -> { });
    }

    private static List<String> entries(File zip) throws Exception {
        List<String> names = new ArrayList<String>();
        try (ZipFile z = new ZipFile(zip)) {
            z.stream().forEach(e -> names.add(e.getName()));
        }
        return names;
    }

    private static File zip(File target, String[] names, byte[][] contents) throws Exception {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(target))) {
            for (int i = 0; i < names.length; i++) {
                out.putNextEntry(new ZipEntry(names[i]));
                out.write(contents[i]);
                out.closeEntry();
            }
        }
        return target;
    }

    @Test
    public void projectOfTheCommandLineOpensAtStartIsSavedAndOpensAgainFromTheMenu() throws Exception {
        StartupArguments.processArguments(new String[] { SAMPLE.getPath() });
        List<Object> waits = new ArrayList<Object>();
        // a wait dialog of an earlier test may still be queued to show; only a new one counts
        List<Window> earlier = Arrays.asList(Window.getWindows());
        AWTEventListener opened = e -> {
            if (e.getID() == WindowEvent.WINDOW_OPENED && e.getSource() instanceof OpenProjectPleaseWaitDialog
                    && !earlier.contains(e.getSource())) {
                waits.add(e.getSource());
            }
        };
        Toolkit.getDefaultToolkit().addAWTEventListener(opened, AWTEvent.WINDOW_EVENT_MASK);
        OpenProjectHandler.getInstance().openStartupProject();
        // the second flush lets through the opened event that a show during the first one posts
        flushEvents();
        flushEvents();
        Toolkit.getDefaultToolkit().removeAWTEventListener(opened);
        // "Opening project" is shown while the file is read, and is gone once it is open
        assertEquals(1, waits.size());
        assertFalse(((Window) waits.get(0)).isShowing());
        Project project = WinstServices.getProject();
        assertEquals("STN-0001", project.getCatalogInfo().getSTNNumber());
        assertTrue(FrameWork.getInstance().getMainFrame().getTitle().endsWith("[sample]"));

        // saving clears the recorded changes and makes the saved file the opened one
        ProjectChangeController.getInstance().add("com/dradara/esra/winst/WinstResourceBundle", "Custom_groups_update_is_executed.");
        File prz = new File(dir, "saved.prz");
        answerDialogs(prz);
        action(SaveAsProjectCreateAction.class).create();
        assertTrue(ProjectChangeController.getInstance().confirmClose());
        assertEquals(prz.getAbsolutePath(), WinstServices.getOpenedProjectFilePath());
        // the current schema version, the older ones and the digest over all of them
        List<String> names = entries(prz);
        assertTrue(names.toString(), names.containsAll(Arrays.asList("V1.03.36.project", "V1.03.35.project", "V1.2.27.project", "digest.digest")));

        // the saved file opens again; its digest is checked
        answerDialogs(prz);
        action(OpenProjectCreateAction.class).create();
        assertNotNull(WinstServices.getProject());
        assertTrue(WinstServices.getProject() != project);
        assertEquals("Sample", WinstServices.getProject().getCatalogInfo().getName());
        assertEquals(Project.ProjectType.COMPACT_PROJECT, WinstServices.getProject().getProjectType());
    }

    @Test
    public void multipleProjectFileOpensItsProjectsUntilTheProjectIsClosed() throws Exception {
        OpenProjectHandler.getInstance().openProject(SAMPLE);
        SaveAsProjectCreateAction save = action(SaveAsProjectCreateAction.class);
        File a = new File(dir, "a.prz");
        File b = new File(dir, "b.prz");
        assertTrue(save.save(a));
        assertTrue(save.save(b));
        File mpz = zip(new File(dir, "both.mpz"), new String[] { "a.prz", "b.prz" },
                new byte[][] { Files.readAllBytes(a.toPath()), Files.readAllBytes(b.toPath()) });

        assertNotNull(OpenProjectHandler.getInstance().openProject(mpz));
        assertEquals("a", ProjectContext.getInstance().getActiveProject().getName());
        assertTrue(OpenSubprojectAction.getInstance().isEnabled());

        // the other project of the file, chosen by its name; the multiple project file stays the opened one
        SwingUtilities.invokeLater(() -> OpenSubprojectAction.getInstance().create());
        List<Object> offered = new ArrayList<Object>();
        for (int i = 0; i < 100 && offered.isEmpty(); i++) {
            Thread.sleep(50);
            SwingUtilities.invokeAndWait(() -> {
                for (Window w : Window.getWindows()) {
                    JComboBox<?> box = w.isShowing() ? find(w, JComboBox.class, null) : null;
                    if (box != null) {
                        for (int j = 0; j < box.getItemCount(); j++) {
                            offered.add(box.getItemAt(j));
                        }
                        box.setSelectedIndex(1);
                        find(w, AbstractButton.class, UIManager.getString("OptionPane.okButtonText")).doClick();
                    }
                }
            });
        }
        flushEvents();
        assertEquals(Arrays.asList("a - Smallest sample project", "b - Smallest sample project"), offered);
        assertEquals("b", ProjectContext.getInstance().getActiveProject().getName());
        assertEquals(mpz.getAbsolutePath(), WinstServices.getOpenedProjectFilePath());

        action(CloseProjectCreateAction.class).create();
        flushEvents();
        assertNull(WinstServices.getProject());
        assertNull(ProjectContext.getInstance().getProjectData());
        assertFalse(String.valueOf(ProjectContext.getInstance().getProjectData()), OpenSubprojectAction.getInstance().isEnabled());
        assertFalse(FrameWork.getInstance().getMainFrame().getTitle().contains("["));
    }

    @Test
    public void customGroupsAndEepDescriptorAreImportedIntoTheProjectAndSavedWithIt() throws Exception {
        OpenProjectHandler.getInstance().openProject(SAMPLE);
        File other = new File(dir, "other.prz");
        zip(other, new String[] { "Comment", "cpe_V1.0.0.xml" }, new byte[][] { new byte[0],
                ("<projectElements><customGroups><ioChannelCustomGroups><ioChannelGroup name=\"Doors\" id=\"1\"/>"
                        + "</ioChannelCustomGroups></customGroups></projectElements>").getBytes(StandardCharsets.UTF_8) });
        answerDialogs(other);
        action(ImportCGFromProjectFileCreateAction.class).create();
        List<String> groups = new ArrayList<String>();
        for (BoardSignalGroup g : WinstServices.getProject().getIOChannelGroups()) {
            groups.add(g.getName() + (g.isCustomSignalGroup() ? " (custom)" : ""));
        }
        assertEquals(Arrays.asList("Doors (custom)"), groups);

        // a descriptor of another project is refused, the one of this project is taken
        File foreign = new File(dir, "foreign.epd");
        Files.write(foreign.toPath(), new String(Files.readAllBytes(new File(SAMPLE.getParentFile(), "sample.epd").toPath()),
                StandardCharsets.UTF_8).replace("STN-0001", "STN-0002").getBytes(StandardCharsets.UTF_8));
        answerDialogs(foreign);
        action(EEPDescriptorFromFileCreateAction.class).create();
        assertFalse(DataExportService.getInstance().hasDescriptor());
        answerDialogs(new File(SAMPLE.getParentFile(), "sample.epd"));
        action(EEPDescriptorFromFileCreateAction.class).create();
        assertEquals("sample.epd", DataExportService.getInstance().getDescriptorFileName());

        File prz = new File(dir, "imported.prz");
        assertTrue(action(SaveAsProjectCreateAction.class).save(prz));
        assertTrue(entries(prz).containsAll(Arrays.asList("sample.epd", "cpe_V1.0.0.xml")));
        OpenProjectHandler.getInstance().openProject(prz);
        assertEquals("Doors", WinstServices.getProject().getIOChannelGroups().get(0).getName());
        assertTrue(DataExportService.getInstance().hasDescriptor());
    }
}
