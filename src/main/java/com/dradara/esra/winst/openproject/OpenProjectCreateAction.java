package com.dradara.esra.winst.openproject;

import com.dradara.brick.framework.CreateAction;
import com.dradara.brick.framework.FrameWork;
import com.dradara.encrypted.ActionChecker;
import com.dradara.encrypted.DataLogCheckable;
import com.dradara.esra.winst.saveasproject.ProjectChangeController;
import com.dradara.esra.winst.ui.ProjectFileBrowserDialog;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.ResolutionHandler;

import java.io.File;

import javax.swing.ImageIcon;

/**
 * Menu action that lets the user choose a project file (*.prj, *.project, *.eprz, *.prz, *.empz,
 * *.mpz) and opens it in place of the opened project.
 */
public class OpenProjectCreateAction extends CreateAction implements DataLogCheckable {

    private static final String PROJECT_BUNDLE = "com/dradara/project/ProjectResourceBundle";

    public OpenProjectCreateAction(ActionChecker checker) {
        super(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("File")
                + ".ProjectActionGroup", checker);
        putValue(NAME, KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Open_Project"));
        putValue(SMALL_ICON, ResolutionHandler.resizeIcon(
                new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Open16.gif"))));
        refresh();
    }

    @Override
    public void create() {
        if (FrameWork.getInstance().checkAccess(this, DataLogCheckable.class)
                && ProjectChangeController.getInstance().confirmClose()) {
            // The filters in the order of ProjectFileBrowserDialog.FilterIndex.
            ProjectFileBrowserDialog dlg = new ProjectFileBrowserDialog(FrameWork.getInstance().getMainFrame(), true);
            dlg.title = (String) getValue(NAME);
            dlg.addFilter(KBResourceBundle.getBundle(PROJECT_BUNDLE).getString("DOS_project_files"), new String[] { "prj" });
            dlg.addFilter(KBResourceBundle.getBundle(PROJECT_BUNDLE).getString("XML_project_files"), new String[] { "project" });
            dlg.addFilter(KBResourceBundle.getBundle(PROJECT_BUNDLE).getString("Encrypted_zipped_project_files"), new String[] { "eprz" });
            dlg.addFilter(KBResourceBundle.getBundle(PROJECT_BUNDLE).getString("Zipped_project_files"), new String[] { "prz" });
            dlg.addFilter(KBResourceBundle.getBundle(PROJECT_BUNDLE).getString("EMPZ_project_files"), new String[] { "empz" });
            dlg.addFilter(KBResourceBundle.getBundle(PROJECT_BUNDLE).getString("MPZ_project_files"), new String[] { "mpz" });
            dlg.addFilter(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("All_projects"),
                    new String[] { "prj", "project", "eprz", "prz", "empz", "mpz" });
            File file = dlg.showDialogForFile(ProjectFileBrowserDialog.FilterIndex.ALL_TYPES.ordinal());
            if (file != null) {
                OpenProjectHandler.getInstance().openProject(file);
            }
        }
        FrameWork.getInstance().refresh(new Class[] { DataLogCheckable.class });
    }

    @Override
    public boolean isVisibleOnToolbar() {
        return false;
    }
}
