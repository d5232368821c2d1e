package com.dradara.esra.winst.saveasproject;

import com.dradara.brick.framework.CreateAction;
import com.dradara.brick.framework.FrameWork;
import com.dradara.data.Project;
import com.dradara.encrypted.ActionChecker;
import com.dradara.encrypted.DataLogCheckable;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.ui.ProjectFileBrowserDialog;
import com.dradara.project.ProjectFileManager;
import com.dradara.project.ProjectProperties;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.KBErrorDialog;
import com.dradara.util.ui.ResolutionHandler;

import java.io.File;
import java.util.Locale;

import javax.swing.ImageIcon;

/**
 * Menu action that saves the opened project, with everything imported into it, as a zipped
 * (*.prz) or encrypted zipped (*.eprz) project file. The saved file becomes the opened project
 * file and the recorded changes are cleared.
 */
public class SaveAsProjectCreateAction extends CreateAction implements DataLogCheckable {

    private static final String PROJECT_BUNDLE = "com/dradara/project/ProjectResourceBundle";

    public SaveAsProjectCreateAction(ActionChecker checker) {
        super(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("File")
                + ".ProjectActionGroup", checker);
        putValue(NAME, KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Save_Project_As"));
        putValue(SMALL_ICON, ResolutionHandler.resizeIcon(
                new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SaveAs16.gif"))));
        refresh();
    }

    /**
     * Enabled while a project is open and the checker allows it.
     */
    @Override
    public void refresh() {
        super.refresh();
        setEnabled(isEnabled() && WinstServices.getProject() != ProjectProperties.OPENED_PROJECT_NOT_AVAILABLE);
    }

    @Override
    public void create() {
        if (FrameWork.getInstance().checkAccess(this, DataLogCheckable.class)) {
            ProjectFileBrowserDialog dlg = new ProjectFileBrowserDialog(FrameWork.getInstance().getMainFrame(), false);
            dlg.title = (String) getValue(NAME);
            dlg.addFilter(KBResourceBundle.getBundle(PROJECT_BUNDLE).getString("Zipped_project_files"), new String[] { "prz" });
            dlg.addFilter(KBResourceBundle.getBundle(PROJECT_BUNDLE).getString("Encrypted_zipped_project_files"), new String[] { "eprz" });
            File file = dlg.showDialogForFile();
            if (file != null) {
                save(file);
            }
        }
        FrameWork.getInstance().refresh(new Class[] { DataLogCheckable.class });
    }

    /**
     * Saves the opened project into the given file, encrypted if its extension is eprz. A
     * failure is reported to the user.
     *
     * @param file the project file to write
     * @return true if the project was saved
     */
    public boolean save(File file) {
        Project.ProjectType type = ProjectFileManager.getFileExtension(file.getName()).toLowerCase(Locale.ENGLISH)
                .equals(ProjectFileManager.ENCRYPTED_COMPACT_PROJECT_FILE_EXTENSION)
                ? Project.ProjectType.ENCRYPTED_COMPACT_PROJECT : Project.ProjectType.COMPACT_PROJECT;
        try {
            ProjectFileManager.get().save(file, WinstServices.getProject(), null, type);
        } catch (Exception e) {
            KBErrorDialog.showMessageDialog((String) getValue(NAME), e.getMessage() != null ? e.getMessage() : e.toString(),
                    FrameWork.getInstance().getMainFrame(), e);
            return false;
        }
        String name = ProjectFileManager.getFileNameWithoutExtension(file.getName());
        WinstServices.setOpenedProjectName(file.getName());
        WinstServices.setOpenedProjectFilePath(file.getAbsolutePath());
        FrameWork.getInstance().setProjectTitle(name);
        ProjectChangeController.getInstance().removeAll();
        return true;
    }

    @Override
    public boolean isVisibleOnToolbar() {
        return false;
    }
}
