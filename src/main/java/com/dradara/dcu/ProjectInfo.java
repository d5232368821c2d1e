/*
 * Immutable pairing of a loaded project with the path of the project file it was opened from; both
 * values are stored exactly as passed, without null checks.
 */
package com.dradara.dcu;

import com.dradara.data.Project;

public class ProjectInfo  {

    private final Project project;

    private final String openedProjectFilePath;

    public ProjectInfo(Project project, String openedProjectFilePath) {
        this.project = project;
        this.openedProjectFilePath = openedProjectFilePath;
    }

    public Project getProject() {
        return project;
    }

    public String getOpenedProjectFilePath() {
        return openedProjectFilePath;
    }

}
