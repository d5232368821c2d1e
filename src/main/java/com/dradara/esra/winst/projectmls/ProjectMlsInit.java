package com.dradara.esra.winst.projectmls;

import com.dradara.esra.winst.openproject.OpenProjectManager;
import com.dradara.project.ProjectFileManager;
import com.dradara.util.MlsString;

/**
 * Sets up the translation of project texts: the manager of the project's language files is
 * registered for project opening and saving, and project texts are translated through it.
 */
public class ProjectMlsInit {

    private ProjectMlsInit() {
    }

    public static void init() {
        ProjectMlsFileManager manager = new ProjectMlsFileManager();
        ProjectFileManager.get().addFileManager(manager);
        OpenProjectManager.getInstance().addFileManagerListener(manager);
        MlsString.setMlsManager(manager);
    }
}
