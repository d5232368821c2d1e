package com.dradara.esra.winst.project;

import com.dradara.brick.framework.CreateAction;
import com.dradara.brick.framework.FrameWork;
import com.dradara.esra.winst.openproject.OpenProjectHandler;
import com.dradara.project.mpz.MpzInfo;
import com.dradara.project.mpz.ProjectInfo;
import com.dradara.util.KBResourceBundle;

import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Menu action that opens another project of the opened multiple project file. It is enabled only
 * while a multiple project file with more than one project is open.
 */
public class OpenSubprojectAction extends CreateAction {

    private static OpenSubprojectAction instance = null;

    private OpenSubprojectAction() {
        super(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("File")
                + ".ProjectActionGroup", null);
        putValue(NAME, KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Open_Subproject"));
        refresh();
    }

    public static synchronized OpenSubprojectAction getInstance() {
        if (instance == null) {
            instance = new OpenSubprojectAction();
        }
        return instance;
    }

    @Override
    public void refresh() {
        MpzInfo projectData = ProjectContext.getInstance().getProjectData();
        setEnabled(projectData != null && projectData.getProjectInfos().size() > 1);
    }

    /**
     * Lets the user choose one of the projects of the multiple project file and opens it.
     */
    @Override
    public void create() {
        MpzInfo projectData = ProjectContext.getInstance().getProjectData();
        if (projectData == null) {
            return;
        }
        Vector<ProjectInfo> projects = projectData.getProjectInfos();
        // each project is offered by its name, and its description where it has one
        Vector<String> names = new Vector<String>();
        for (ProjectInfo project : projects) {
            names.add(project.getName() + (project.getDescription() == null || project.getDescription().isEmpty()
                    ? "" : " - " + project.getDescription()));
        }
        int active = projects.indexOf(ProjectContext.getInstance().getActiveProject());
        Object selected = JOptionPane.showInputDialog(FrameWork.getInstance().getMainFrame(),
                KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Select_project"),
                (String) getValue(NAME), JOptionPane.QUESTION_MESSAGE, null, names.toArray(),
                active < 0 ? null : names.get(active));
        int chosen = names.indexOf(selected);
        if (chosen >= 0 && chosen != active) {
            OpenProjectHandler.getInstance().openSubproject(projects.get(chosen));
        }
    }

    @Override
    public boolean isVisibleOnToolbar() {
        return false;
    }
}
