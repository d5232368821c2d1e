package com.dradara.esra.winst.project;

import com.dradara.project.mpz.MpzInfo;
import com.dradara.project.mpz.ProjectInfo;

/**
 * Holds the opened multiple project file (its content description) and the project of it that is
 * active. For single projects both are null.
 */
public class ProjectContext {

    private static ProjectContext instance = null;

    /**
     * The sub project of the multiple project file that is currently open.
     */
    private ProjectInfo activeProject = null;

    /**
     * The description of all projects held in the opened multiple project file.
     */
    private MpzInfo projectData = null;

    private ProjectContext() {
    }

    public static synchronized ProjectContext getInstance() {
        if (instance == null) {
            instance = new ProjectContext();
        }
        return instance;
    }

    public ProjectInfo getActiveProject() {
        return activeProject;
    }

    public void setActiveProject(ProjectInfo activeProject) {
        this.activeProject = activeProject;
    }

    public MpzInfo getProjectData() {
        return projectData;
    }

    public void setProjectData(MpzInfo projectData) {
        this.projectData = projectData;
    }
}
