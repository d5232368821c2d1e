package com.dradara.esra.winst.project;

import com.dradara.esra.winst.openproject.OpenProjectManager;

/**
 * Sets up the project subsystem at start: the project openers are registered with the project
 * file manager and the project context and observer list are created. It runs before the
 * settings are initialized, so it uses none of them.
 */
public class ProjectInit {

    public ProjectInit() {
        OpenProjectManager.getInstance();
        ProjectContext.getInstance();
        ProjectManager.getInstance();
    }
}
