/*
 * Keeps the desktop background picture in step with the open project. While a project opens,
 * open() loads a file ending in "bgc" as the settings and collects every other existing file in a
 * pending list. opened() then picks, as the active image, the pending file whose name matches the
 * settings' original file name, and paints the desktop. startOpening() takes a snapshot that
 * canceledOpening() restores, while save() writes the image, the settings and the leftover pending
 * files into the project. One shared instance registers itself with the project file manager and
 * the open-project manager.
 */
package com.dradara.esra.winst.bgpic;

import com.dradara.brick.framework.FrameWork;
import com.dradara.esra.winst.openproject.OpenProjectManager;
import com.dradara.project.IFileManager;
import com.dradara.project.ProjectFileManager;
import com.dradara.util.io.VirtualFile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public class BgPicFileManager implements IFileManager {
    public static final String TYPE_KEY = "Type";

    public static final String FIT_TO = "fit to";
    public static final String TILE = "tile";
    public static final String CENTER = "center";

    public static final String[] IMAGE_EXTENSIONS = {"jpg", "gif", "png"};
    public static final String[] SUPPORTED_EXTENSIONS = {"jpg", "gif", "png", "bgc"};

    /**
     * Shared instance, created lazily by getInstance(); every constructor call also replaces it.
     */
    private static BgPicFileManager instance = null;

    private File currentFile = null;
    private BgPicSettings settings = null;

    private File previousFile = null;
    private BgPicSettings previousSettings = null;
    /**
     * Size of pendingFiles when startOpening() ran; canceledOpening() cuts the list back to this
     * length.
     */
    private int previousPendingCount = 0;

    /**
     * Images read during opening that were not chosen as the active background; save() adds each
     * one to the project under its own name.
     */
    private ArrayList<File> pendingFiles = new ArrayList<File>();

    public BgPicFileManager() {
        instance = this;
        ProjectFileManager.get().addFileManager(this);
        OpenProjectManager.getInstance().addFileManagerListener(this);
    }

    public static BgPicFileManager getInstance() {
        if (instance == null) {
            instance = new BgPicFileManager();
        }
        return instance;
    }

    /**
     * This method is called when opening was canceled.
     */
    public void canceledOpening() {
        currentFile = previousFile;
        settings = previousSettings;
        // Math.min covers a list that shrank after the snapshot, for example one replaced by
        // clear(). With 2 snapshotted and 5 now, indexes 2 to 4 are removed; with 2 snapshotted
        // and 0 now, subList(0,0) removes nothing.
        pendingFiles.subList(Math.min(previousPendingCount, pendingFiles.size()), pendingFiles.size()).clear();
        previousSettings = null;
        previousFile = null;
    }

    // FileManager methods ////////////////////////////////////////////////////

    /**
     * This method removes the current background and clears the current settings.
     */
    public void clear() {
        settings = null;
        currentFile = null;
        // The list is replaced, not emptied, so a later canceledOpening() sees size 0 and removes
        // nothing.
        pendingFiles = new ArrayList<File>();
        previousSettings = null;
        previousFile = null;
        // settings is null here, so applyBackground() takes its clearing branch.
        applyBackground();
    }

    public String[] getSupportedFiles() {
        return SUPPORTED_EXTENSIONS;
    }

    public void open(VirtualFile file) throws IOException {
        File bgFile = new File(file.getPath());
        if (bgFile != null && bgFile.exists()) {
            // A second settings file read in the same opening overwrites the first. Paths that do
            // not exist are skipped without error.
            if (file.getPath().endsWith("bgc")) {
                settings = new BgPicSettings(bgFile);
            } else {
                pendingFiles.add(bgFile);
            }
        }
    }

    public void opened(com.dradara.data.Project project) {
        if (settings != null) {
            String bgFileName = settings.getOriginalFileName();
            File f;
            // The first pending file whose bare name equals the stored name wins. The loop breaks
            // right after the removal, so the iterator is never advanced over the changed list.
            for (Iterator it = pendingFiles.iterator(); it.hasNext(); ) {
                f = (File) it.next();
                if (f.getName().equals(bgFileName)) {
                    currentFile = f;
                    // setActiveFile() also marks the original properties as non-default.
                    settings.setActiveFile(currentFile);
                    pendingFiles.remove(currentFile);
                    break;
                }

            }
        }

        // Opening is complete, so the rollback snapshot is dropped.
        previousSettings = null;
        previousFile = null;
        applyBackground();
    }

    /**
     * Stores the image under a unique name, then writes the settings as a unique "background.bgc".
     * Default or absent settings store nothing. An IOException there is passed to the caller.
     */
    public void save(String name, com.dradara.data.Project project, String comment, ProjectFileManager projectFileManager) throws IOException {
        // Default or missing settings write neither the image nor a .bgc file, but the pending
        // files below are still saved.
        if (settings != null && !settings.isDefault()) {
            try {
                String uname = projectFileManager.createUniqueFileName(settings.getFileName());
                // The unique name is recorded in the current properties before settings.save()
                // runs, so the written .bgc names the stored image. That name is what opened()
                // later matches.
                settings.setNamedFile(uname, settings.getFile());
                projectFileManager.addFileAs(uname, settings.getFile());

                uname = projectFileManager.createUniqueFileName("background.bgc");
                File file = projectFileManager.createTempFile(uname);
                file.createNewFile();
                settings.save(file);

                projectFileManager.addFileAs(uname, file);
            } catch (IOException e) {
                throw e;
            }
        }
        /*
         * save also extra files added to the project
         */
        for (File f : pendingFiles) {
            // Pending files keep their plain names and do not go through createUniqueFileName().
            projectFileManager.addFileAs(f.getName(), f);
        }
    }

    // Other methods //////////////////////////////////////////////////////////

    // 1 = fit to, 2 = tile, 3 = center
    void applyBackground() {
        // The type is compared case-insensitively. Default settings, or a type other than the
        // three constants, leave the desktop as it is; only null settings clear the image.
        if (settings != null) {
            if (!settings.isDefault()) {
                if (FIT_TO.equalsIgnoreCase(settings.getType())) {
                    FrameWork.getInstance().getDesktopPane().
                            setBackgroundImage(settings.getFile(), 1, settings.getBackgroundColor());


                } else if (TILE.equalsIgnoreCase(settings.getType())) {
                    FrameWork.getInstance().getDesktopPane().
                            setBackgroundImage(settings.getFile(), 2, settings.getBackgroundColor());


                } else if (CENTER.equalsIgnoreCase(settings.getType())) {
                    FrameWork.getInstance().getDesktopPane().
                            setBackgroundImage(settings.getFile(), 3, settings.getBackgroundColor());

                }
            }
        } else {
            FrameWork.getInstance().getDesktopPane().
                    setBackgroundImage(null, 2);
        }
    }

    /**
     * This method is called after successfully saving.
     */
    public void saved() {
        // Rebases the settings' original properties on the values just saved, so hasChanges()
        // compares against them.
        previousSettings = null;
        previousFile = null;
        if (settings != null) {
            settings.saved();
        }
    }

    /**
     * This method is called when opening starts.
     */
    public void startOpening() {
        previousFile = currentFile;
        previousSettings = settings;
        previousPendingCount = pendingFiles.size();
        currentFile = null;
        // With settings null, an opening that loads no .bgc file makes opened() skip matching and
        // clear the background.
        settings = null;
    }

    /**
     * This method only sets the current file.
     */
    public void setCurrentFile(File file) {
        currentFile = file;
    }

    public BgPicSettings getSettings() {
        // After this call settings is never null, so applyBackground() no longer clears the
        // desktop; default settings then change nothing.
        if (settings == null) {
            settings = new BgPicSettings();
        }
        return settings;
    }

}
