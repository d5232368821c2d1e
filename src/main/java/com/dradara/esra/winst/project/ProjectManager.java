package com.dradara.esra.winst.project;

import com.dradara.data.Project;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the observers of the opened project and tells them when a project is opened or closed.
 */
public class ProjectManager {

    private static ProjectManager instance = null;

    /**
     * Observers in registration order. A listener added twice is told twice.
     */
    private final CopyOnWriteArrayList<ProjectObserver> listeners = new CopyOnWriteArrayList<ProjectObserver>();

    private ProjectManager() {
    }

    public static synchronized ProjectManager getInstance() {
        if (instance == null) {
            instance = new ProjectManager();
        }
        return instance;
    }

    public void addListener(ProjectObserver listener) {
        listeners.add(listener);
    }

    public void removeListener(ProjectObserver listener) {
        listeners.remove(listener);
    }

    /**
     * Tells every observer that the given project has been opened.
     *
     * @param project the opened project
     */
    public void applyProject(Project project) {
        for (ProjectObserver listener : listeners) {
            listener.applyProject(project);
        }
    }

    /**
     * Tells every observer that the project has been closed.
     */
    public void clear() {
        for (ProjectObserver listener : listeners) {
            listener.resetProject();
        }
    }
}
