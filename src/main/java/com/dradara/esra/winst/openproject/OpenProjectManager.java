package com.dradara.esra.winst.openproject;

import com.dradara.openproject.OpenXMLProject;
import com.dradara.openproject.projectimporter.OpenSTProject;
import com.dradara.project.IFileManager;
import com.dradara.project.OpenZippedProject;
import com.dradara.project.ProjectFileManager;

/**
 * Registers the project openers with the {@link ProjectFileManager} and hands the files found in
 * zipped projects on to the file managers that registered for them.
 */
public class OpenProjectManager {

    private static OpenProjectManager instance = null;

    /**
     * Opener of the zipped project formats; it passes every file of the zip to the file manager
     * listeners whose supported extensions match.
     */
    private final OpenZippedProject zippedProjectOpener;

    /**
     * The openers register themselves with the shared ProjectFileManager when constructed. Like
     * the default openers of ProjectFileManager, the XML opener needs no digest.
     */
    private OpenProjectManager() {
        new OpenXMLProject(ProjectFileManager.get()) {
            @Override
            protected boolean requireDigest() {
                return false;
            }
        };
        zippedProjectOpener = new OpenZippedProject();
        new OpenSTProject();
    }

    public static synchronized OpenProjectManager getInstance() {
        if (instance == null) {
            instance = new OpenProjectManager();
        }
        return instance;
    }

    /**
     * Lets the given file manager receive the files of its supported types when a zipped project
     * is opened.
     *
     * @param fileManager the file manager to add
     */
    public void addFileManagerListener(IFileManager fileManager) {
        zippedProjectOpener.addFileManagerListener(fileManager);
    }
}
