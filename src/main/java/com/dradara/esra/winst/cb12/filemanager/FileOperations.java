/*
 * Runs copy, delete and create-directory commands on the file manager's active panel. Each command
 * first reads the active panel into sourceList. copy() passes the selection, both file systems and
 * the destination panel to a FileCopyTask, which is started through a progress dialog. delete()
 * runs DeleteThread under a progress dialog: it asks the user on the Swing event thread, collects
 * the entries to remove, then deletes them and removes each from the panel. cancel() sets a shared
 * flag once and interrupts subtree gathering on the source file system; the delete worker checks
 * that flag and the dialog's cancel state between steps.
 */
package com.dradara.esra.winst.cb12.filemanager;

import com.dradara.brick.framework.FrameWork;
import com.dradara.esra.service.fst.IFile;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.progress.IProgressListener;
import com.dradara.util.progress.KBProgressBarDialog;
import com.dradara.util.progress.ProgressPhase;
import com.dradara.util.ui.KBErrorDialog;
import com.dradara.util.ui.KBJOptionPane;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

public class FileOperations {
    /**
     * Set by cancel() and read by the delete worker between steps; copy() clears it before
     * starting its task.
     */
    private boolean cancelled;
    private FileManagerPanel panel;
    /**
     * Active panel captured when an operation starts; cancel() and DeleteThread read it, so
     * cancel() needs one of copy(), delete() or createDirectory() to have run first.
     */
    private FileListPanel sourceList;
    private FileListPanel dest;
    /**
     * Code of the last answer to a delete prompt: 0 yes, 1 no, 2 cancel, with allFlagOffset added
     * for the "to all" choices (10, 11); -1 is also handled as cancel.
     */
    private int deleteAnswer;
    /**
     * Same coding as deleteAnswer, but for the read-only file prompt; kept separate so a "to all"
     * choice for one prompt does not answer the other.
     */
    private int readOnlyAnswer;
    // added to an answer code to mark "... to all"
    private static int allFlagOffset = 10;

    public FileOperations(FileManagerPanel panel) {
        this.panel = panel;
    }

    /**
     * Does nothing unless both an active and a destination panel exist; the copy work itself is
     * done by FileCopyTask, started through the progress dialog.
     */
    public void copy() {
        sourceList = panel.getActivePanel();
        dest = panel.getDestPanel();
        if (sourceList != null && dest != null) {
            KBProgressBarDialog dialog = new KBProgressBarDialog(FrameWork.getInstance().getMainFrame(), KBResourceBundle.getBundle("com/dradara/esra/winst/cb12/cb12ResourceBundle").getString("Copy"));
            FileCopyTask copy = new FileCopyTask(dialog, sourceList.getSelectedFiles(), sourceList.getFileSystem(), dest.getFileSystem(), dest, new FileCopyDialogs(panel));
            // Cleared before the task starts, so a cancel() from an earlier operation does not
            // make the guard in cancel() ignore the next request.
            cancelled = false;
            dialog.startProgress(copy, true);
        }
    }

    /**
     * The DeleteThread receives the progress dialog as its listener; reportProgress relies on that
     * by casting the listener back to KBProgressBarDialog.
     */
    public void delete() {
        sourceList = panel.getActivePanel();
        if (sourceList != null) {
            KBProgressBarDialog pb = new KBProgressBarDialog(FrameWork.getInstance().getMainFrame(), KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Delete"));
            pb.startProgress(new DeleteThread(pb), true);
        }
    }

    public void cancel() {
        synchronized (this) {  // we may never cancel twice
            if (cancelled) return;
            cancelled = true;
        }
        // Runs outside the lock; stops a getSubTree call that may be collecting a directory's
        // contents, so the delete worker's preparing phase can end.
        sourceList.getFileSystem().interruptGetSubTree();
    }

    /**
     * The entry returned by mkDir is added to the panel and selected; an IOException shows an
     * error dialog with the exception's localized message.
     */
    public void createDirectory(String name) {
        sourceList = panel.getActivePanel();
        if (sourceList != null) {
            try {
                IFile f = sourceList.getFileSystem().mkDir(name);
                sourceList.addFile(f);
                sourceList.selectFile(f);
            } catch (IOException ex) {
                KBErrorDialog.showMessageDialog(KBResourceBundle.getBundle("com/dradara/esra/winst/cb12/cb12ResourceBundle").getString("CB12_File_Manager_Error"), KBResourceBundle.getBundle("com/dradara/esra/winst/cb12/cb12ResourceBundle").getString("Create_Directory_Error", new Object[]{ex.getLocalizedMessage()}), panel, ex);
            }
        }
    }

    /**
     * Worker for delete(). Each prompt runs through invokeAndWait, so this thread blocks until the
     * answer is stored in the outer answer fields before reading them.
     */
    private class DeleteThread extends Thread {
        private final IProgressListener listener;
        /**
         * Starts at construction time, so the first progress text appears only once 0.1 s has
         * passed since then.
         */
        private long lastProgressTime = System.nanoTime();

        public DeleteThread(IProgressListener listener) {
            super("delete");
            this.listener = listener;
        }

        /**
         * deletedCount counts entries attempted in phase 2; max is incremented with every add to
         * toDelete, so it equals the list's size and is the divisor in reportProgress.
         */
        int deletedCount = 0;
        int max = 0;

        @Override
        public void run() {
            // Two phases, each with a range of 100: phase 1 covers preparing and phase 2 the
            // deletions.
            List<ProgressPhase> phases = new ArrayList<>();
            phases.add(new ProgressPhase(1, KBResourceBundle.getBundle("com/dradara/esra/winst/cb12/cb12ResourceBundle").getString("Preparing_file_delete"), 100, true));
            phases.add(new ProgressPhase(2, KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Deleting_files..."), 100, true));
            listener.setProgressPhases(phases);
            // Preparing (gathering files in own List)
            boolean emptySelection = true;
            // Answers are reset per run, so a "to all" choice from an earlier delete does not
            // carry over.
            deleteAnswer = 0;
            readOnlyAnswer = 0;
            ArrayList<IFile> toDelete = new ArrayList<>();
            IFile[] fSrc = (sourceList.getSelectedFiles());
            for (IFile srcFile : fSrc) {
                try {
                    // The parent-directory entry is never deleted or counted.
                    if (!srcFile.toString().equals("..")) {
                        // The general confirmation is shown once, before the first real entry is
                        // processed; a selection of only ".." never prompts and ends with an empty
                        // delete list.
                        if (emptySelection) {
                            SwingUtilities.invokeAndWait(new Runnable() {
                                @Override
                                public void run() {
                                    deleteAnswer = KBJOptionPane.showDialog
                                            (FrameWork.getInstance().getMainFrame(),
                                                    KBResourceBundle.getBundle("com/dradara/esra/winst/cb12/cb12ResourceBundle").getString("Are_you_sure_you_want_to_delete_the_selected_item(s)"),
                                                    KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Warning"),
                                                    new KBJOptionPane.OptionButton[]
                                                            {
                                                                    new KBJOptionPane.OptionButton(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Yes"), 0),
                                                                    new KBJOptionPane.OptionButton(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("No"), 2)
                                                            },
                                                    2, KBJOptionPane.CHECK_INVISIBLE, KBJOptionPane.CHECK_DISABLED, null, null);
                                }

                            });
                            // Anything but Yes (0), or a cancelled progress dialog, cancels the
                            // whole operation.
                            if (!listener.isCanceled() && deleteAnswer == 0) {
                                emptySelection = false;
                                listener.setPercent(1, 0, 100, 30000L);
                            } else {
                                cancel();
                            }
                        }
                        if (cancelled) {
                            break;
                        }
                        if (srcFile.isDirectory()) {
                            // A non-null first match means the directory has contents; empty
                            // directories go straight to the list without a prompt.
                            IFile first = srcFile.findFirst("*.*");
                            if (first != null) {
                                // Asked only while no "to all" answer is stored; the 0 left by the
                                // first confirmation still triggers this prompt, while 10 or 11
                                // skip it.
                                if (deleteAnswer < allFlagOffset) {
                                    SwingUtilities.invokeAndWait(new Runnable() {
                                        @Override
                                        public void run() {
                                            deleteAnswer = KBJOptionPane.showDialog
                                                    (FrameWork.getInstance().getMainFrame(),
                                                            KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Delete_not_empty", new Object[]{srcFile.getPath()}),
                                                            KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Warning"),
                                                            new KBJOptionPane.OptionButton[]
                                                                    {
                                                                            new KBJOptionPane.OptionButton(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Yes"), 0),
                                                                            new KBJOptionPane.OptionButton(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Yes_to_all"), 0 + allFlagOffset),
                                                                            new KBJOptionPane.OptionButton(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("No"), 1),
                                                                            new KBJOptionPane.OptionButton(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("No_to_all"), 1 + allFlagOffset),
                                                                            new KBJOptionPane.OptionButton(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Cancel"), 2)
                                                                    },
                                                            2, KBJOptionPane.CHECK_INVISIBLE, KBJOptionPane.CHECK_DISABLED, null, null);
                                        }

                                    });
                                }
                                if (listener.isCanceled() || deleteAnswer == 2 || deleteAnswer == -1) {
                                    cancel();
                                }
                                // answer % allFlagOffset is 0 only for Yes (0) and Yes to all
                                // (10); No to all, Cancel and -1 give 1, 2 and -1, so the
                                // directory is skipped.
                                if (deleteAnswer % allFlagOffset == 0) {
                                    for (IFile f : sourceList.getFileSystem().getSubTree(srcFile, false, first)) {
                                        if (listener.isCanceled()) {
                                            cancel();
                                            break;
                                        }
                                        max++;
                                        toDelete.add(f);
                                    }
                                    // The directory is added after its subtree entries, so in
                                    // phase 2 it is deleted after them.
                                    toDelete.add(srcFile);
                                    max++;
                                }
                            } else {
                                toDelete.add(srcFile);
                                max++;
                            }
                        } else {
                            // Read-only files get the same five-choice prompt and the same modulo
                            // test, using readOnlyAnswer.
                            if (srcFile.isReadonly()) {
                                if (readOnlyAnswer < allFlagOffset) {
                                    SwingUtilities.invokeAndWait(new Runnable() {
                                        @Override
                                        public void run() {
                                            readOnlyAnswer = KBJOptionPane.showDialog
                                                    (FrameWork.getInstance().getMainFrame(),
                                                            KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("File_< file>_is_read-only._Delete?", new Object[]{srcFile.getPath()}),
                                                            KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Warning"),
                                                            new KBJOptionPane.OptionButton[]
                                                                    {
                                                                            new KBJOptionPane.OptionButton(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Yes"), 0),
                                                                            new KBJOptionPane.OptionButton(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Yes_to_all"), 0 + allFlagOffset),
                                                                            new KBJOptionPane.OptionButton(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("No"), 1),
                                                                            new KBJOptionPane.OptionButton(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("No_to_all"), 1 + allFlagOffset),
                                                                            new KBJOptionPane.OptionButton(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Cancel"), 2)
                                                                    },
                                                            2, KBJOptionPane.CHECK_INVISIBLE, KBJOptionPane.CHECK_DISABLED, null, null);
                                        }

                                    });
                                }
                                if (readOnlyAnswer == 2 || readOnlyAnswer == -1) {
                                    cancel();
                                }
                                if (readOnlyAnswer % allFlagOffset == 0) {
                                    toDelete.add(srcFile);
                                    max++;
                                }
                            } else {
                                toDelete.add(srcFile);
                                max++;
                            }
                        }
                        // Stops collecting as soon as any prompt or the subtree walk has cancelled
                        // the run.
                        if (cancelled) {
                            break;
                        }
                    }
                } catch (Exception ex) {
                    // Any failure while preparing, including an interrupted or failing
                    // invokeAndWait, ends the run before anything is deleted.
                    cancel();
                    listener.finishProgress();
                    KBErrorDialog.showMessageDialog(KBResourceBundle.getBundle("com/dradara/esra/winst/cb12/cb12ResourceBundle").getString("CB12_File_Manager_Error"), KBResourceBundle.getBundle("com/dradara/esra/winst/cb12/cb12ResourceBundle").getString("File_Copy_Error", new Object[]{ex.getLocalizedMessage()}), panel, ex);
                    return;
                }
            }
            // A cancelled preparation deletes nothing, not even entries already collected.
            if (cancelled) {
                listener.finishProgress();
                return;
            }
            // Phase 2 starts at 0 percent; entries are deleted in the order they were collected.
            listener.setPercent(2, 0);
            for (IFile srcFile : toDelete) {
                // Actual deletion
                if (listener.isCanceled() || cancelled) {
                    break;
                }
                try {
                    // Counted before deleting, so the progress shows the file being worked on;
                    // with max = 8 the third file reports 100 * 3 / 8 = 37.5, truncated to 37.
                    deletedCount++;
                    reportProgress(listener, deletedCount, srcFile.getPath());
                    srcFile.deleteFile();
                    // The entry leaves the panel only after deleteFile returns without an
                    // exception.
                    sourceList.removeFile(srcFile);
                } catch (IOException ex) {
                    // A failed delete sets the flag, so the loop stops at its next check; files
                    // already deleted stay deleted.
                    cancel();
                    KBErrorDialog.showMessageDialog(KBResourceBundle.getBundle("com/dradara/esra/winst/cb12/cb12ResourceBundle").getString("CB12_File_Manager_Error"), KBResourceBundle.getBundle("com/dradara/esra/winst/cb12/cb12ResourceBundle").getString("File_Delete_Error", new Object[]{ex.getLocalizedMessage()}), panel, ex);
                }
            }
            // Ends the progress dialog on every path that reaches here: finished, broken off, or
            // after a delete error.
            listener.finishProgress();
        }

        /**
         * Updates at most once per 0.1 s, so counts reached between updates are not shown.
         */
        private void reportProgress(IProgressListener listener, int count, String filePath) {
            int pc = (int) (100f * count / max);
            if (lastProgressTime + 100000000L < System.nanoTime()) { // interval: 0.1s
                ((KBProgressBarDialog) listener).setDescription(KBResourceBundle.getBundle("com/dradara/esra/winst/cb12/cb12ResourceBundle").getString("Deleting_< file>", new Object[]{filePath}));
                listener.setPercent(2, pc);
                lastProgressTime = System.nanoTime();
            }
        }
    }
}
