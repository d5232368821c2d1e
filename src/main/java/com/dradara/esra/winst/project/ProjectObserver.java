package com.dradara.esra.winst.project;

import com.dradara.data.Project;

/**
 * Observer of the opened project. The {@link ProjectManager} tells its observers when a project is
 * opened and when it is closed.
 */
public interface ProjectObserver {

    /**
     * Called after a project has been opened.
     *
     * @param project the opened project
     */
    void applyProject(Project project);

    /**
     * Called when the opened project is closed.
     */
    void resetProject();
}
