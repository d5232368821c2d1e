package com.dradara.esra.winst.openproject;

import com.dradara.brick.framework.FrameWork;
import com.dradara.data.Project;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.closeproject.CloseProjectCreateAction;
import com.dradara.esra.winst.project.OpenSubprojectAction;
import com.dradara.esra.winst.project.ProjectContext;
import com.dradara.esra.winst.project.ProjectManager;
import com.dradara.project.IProjectOpenListener;
import com.dradara.project.ProjectFileManager;
import com.dradara.project.exception.ProjectException;
import com.dradara.project.mpz.IMpzProcessListener;
import com.dradara.project.mpz.MpzInfo;
import com.dradara.project.mpz.MpzManager;
import com.dradara.project.mpz.ProjectInfo;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.LogViewTransmitter;
import com.dradara.util.ui.KBErrorDialog;
import com.dradara.util.ui.OpenProjectPleaseWaitDialog;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import javax.swing.SwingUtilities;
import com.dradara.util.ILogView;

/**
 * Opens a project file: the project open before is closed, the file is read through the
 * {@link ProjectFileManager}, and the opened project is made the project of the application.
 */
public class OpenProjectHandler {

    private static OpenProjectHandler instance = null;

    private OpenProjectHandler() {
    }

    public static synchronized OpenProjectHandler getInstance() {
        if (instance == null) {
            instance = new OpenProjectHandler();
        }
        return instance;
    }

    /**
     * Opens the project of the start: the project file named on the command line (system property
     * open.project, which StartupArguments sets), otherwise the project opened last.
     */
    public void openStartupProject() {
        String path = System.getProperty("open.project");
        if (path != null && path.length() != 0) {
            openProject(new File(path));
        } else {
            WinstServices.loadLastUsedProjectVersion();
        }
    }

    /**
     * Opens the given project file. A multiple project file opens its first project; the others
     * are opened through the {@link OpenSubprojectAction}. A missing, unreadable or refused file
     * is reported to the user and leaves no project open.
     *
     * @param file the project file
     * @return the opened project, or null if it could not be opened
     */
    public Project openProject(File file) {
        CloseProjectCreateAction.closeProject();
        String extension = ProjectFileManager.getFileExtension(file.getName()).toLowerCase(Locale.ENGLISH);
        if (extension.equals(ProjectFileManager.MULTIPLE_PROJECT_FILE_EXTENSION)
                || extension.equals(ProjectFileManager.ENCRYPTED_MULTIPLE_PROJECT_FILE_EXTENSION)) {
            return openMultipleProject(file);
        }
        return open(file, ProjectFileManager.getFileNameWithoutExtension(file.getName()));
    }

    /**
     * Reads the projects of a multiple project file and opens the first of them.
     */
    private Project openMultipleProject(File file) {
        MpzInfo projectData;
        try {
            projectData = MpzManager.open(file, new StatusBarListener()).getMpzInfo();
            if (projectData.getProjectInfos().isEmpty()) {
                throw new ProjectException(KBResourceBundle.getBundle("com/dradara/openproject/OpenProjectResourceBundle")
                        .getString("It_is_an_unsupported_file"));
            }
        } catch (Exception e) {
            showError(e);
            return null;
        }
        ProjectContext.getInstance().setProjectData(projectData);
        WinstServices.setOpenedProjectFilePath(file.getAbsolutePath());
        return openSubproject(projectData.getProjectInfos().get(0));
    }

    /**
     * Opens one project of the opened multiple project file. The multiple project file stays
     * open, and the given project becomes its active project.
     *
     * @param projectInfo the project to open
     * @return the opened project, or null if it could not be opened
     */
    public Project openSubproject(ProjectInfo projectInfo) {
        MpzInfo projectData = ProjectContext.getInstance().getProjectData();
        String path = WinstServices.getOpenedProjectFilePath();
        CloseProjectCreateAction.closeProject();
        Project project = open(new File(projectInfo.getFilePath()), projectInfo.getName());
        if (project != null) {
            ProjectContext.getInstance().setProjectData(projectData);
            ProjectContext.getInstance().setActiveProject(projectInfo);
            // The title and the reopening at the next start name the multiple project file.
            WinstServices.setOpenedProjectFilePath(path);
            if (FrameWork.getInstance() != null) {
                FrameWork.getInstance().updateAction(OpenSubprojectAction.getInstance());
            }
        }
        return project;
    }

    /**
     * Reads the project file and makes the project the one of the application.
     */
    private Project open(File file, String name) {
        Project project = null;
        try {
            if (!file.isFile()) {
                throw new IOException(KBResourceBundle.getBundle("com/dradara/openproject/OpenProjectResourceBundle")
                        .getString("File_not_found") + ": " + file.getPath());
            }
            OpenProjectPleaseWaitDialog wait = new OpenProjectPleaseWaitDialog(
                    FrameWork.getInstance() != null ? FrameWork.getInstance().getMainFrame() : null);
            wait.display();
            try {
                project = ProjectFileManager.get().open(file, new StatusBarListener());
            } finally {
                SwingUtilities.invokeLater(wait::dispose);
            }
            if (project == null) {
                throw new ProjectException(KBResourceBundle.getBundle("com/dradara/openproject/OpenProjectResourceBundle")
                        .getString("It_is_an_unsupported_file"));
            }
        } catch (IOException | ProjectException e) {
            // The file managers may already hold parts of the refused project.
            ProjectFileManager.get().clear();
            showError(e);
            return null;
        }

        WinstServices.setProject(project);
        WinstServices.setOpenedProjectName(name + "." + ProjectFileManager.getFileExtension(file.getName()));
        WinstServices.setOpenedProjectFilePath(file.getAbsolutePath());
        ProjectManager.getInstance().applyProject(project);

        if (FrameWork.getInstance() != null) {
            FrameWork.getInstance().setProjectTitle(name);
            FrameWork.getInstance().updateAction(OpenSubprojectAction.getInstance());
            FrameWork.getInstance().refresh();
        }
        return project;
    }

    private static void showError(Exception e) {
        KBErrorDialog.showMessageDialog(
                KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Open_project_message"),
                e.getMessage() != null ? e.getMessage() : e.toString(),
                FrameWork.getInstance() != null ? FrameWork.getInstance().getMainFrame() : null, e);
    }

    /**
     * Shows the progress of opening a project or reading a multiple project file in the status bar
     * of the main window.
     */
    private static class StatusBarListener implements IMpzProcessListener, IProjectOpenListener {

        private int stepCount = 1;
        private int step = 0;

        public void begin(String title) {
            setDescription(title);
        }

        public void setDescription(String desc) {
            if (FrameWork.getInstance() != null) {
                FrameWork.getInstance().getStatusBar().setStatusText(desc);
            }
        }

        public void setPercent(int percent) {
            if (FrameWork.getInstance() != null) {
                FrameWork.getInstance().getStatusBar().setProgressBarValue(percent);
            }
        }

        public void setDebugInfo(String info) {
            LogViewTransmitter.create().println(ILogView.DEVELOPER, info);
        }

        public void end() {
            if (FrameWork.getInstance() != null) {
                FrameWork.getInstance().getStatusBar().setStatusText("");
                FrameWork.getInstance().getStatusBar().resetProgressBar();
            }
        }

        public void start() {
            setStep(0);
        }

        public void setStepCount(int stepCount) {
            this.stepCount = Math.max(stepCount, 1);
        }

        public void setStep(int step) {
            this.step = step;
            setPercent(Math.min(100, step * 100 / stepCount));
        }

        public void next() {
            setStep(step + 1);
        }

        public void finish() {
            end();
        }
    }
}
