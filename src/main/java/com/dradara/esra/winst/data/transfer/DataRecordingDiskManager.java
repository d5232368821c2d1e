/*
 * Keeps an estimate of free space on the recording disk and asks the user what to do when it runs
 * low. setPath reads the disk value through ShellFunctions, reduceFreeSpace subtracts bytes as
 * they are written and re-reads the disk now and then, and checkDiskSpace compares the estimate
 * with a 50 MiB floor. When space is low, checkDiskSpace shows a dialog and records the answer in
 * the stopped, aborted and lastState flags, which callers poll. reset clears these per-recording
 * flags.
 */
package com.dradara.esra.winst.data.transfer;

import com.dradara.brick.framework.FrameWork;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.platforms.windows.shellfunctions.ShellFunctions;
import com.dradara.util.ui.KBJOptionPane;

import java.text.MessageFormat;

public class DataRecordingDiskManager
{
    /**
     * OK and ERROR are checkDiskSpace results; ABORT is both a dialog button code and the value
     * lastState takes when the user picks another folder.
     */
    public static final int OK = 1;
    public static final int ERROR = 0;
    public static final int ABORT = 2;

    private final int RETRY = 10;
    private final int DELETE_SAVED = 11;
    private final int ANOTHER_FOLDER = 12;

    /**
     * Static count of reduceFreeSpace calls since the last disk re-read; reset() does not clear
     * it.
     */
    private static int step = 0;

    /**
     * 50 * 1024 * 1024 = 52,428,800 bytes, which fits in int before widening to long.
     */
    private final long MIN_FREE_SPACE = 50*1024*1024;

    private static DataRecordingDiskManager instance = null;

    private long freeSpace = 0;

    private boolean showDialog = true;

    private String path;

    private long totalSpace = 0;

    private boolean stopped = false;

    private boolean aborted = false;

    private int lastState = 0;


    /**
     * Singleton
     */
    private DataRecordingDiskManager()
    {}

    public static DataRecordingDiskManager getInstance()
    {
        if (instance == null)
            instance = new DataRecordingDiskManager();
        return instance;
    }

    public void reset()
    {
        freeSpace = 0;
        showDialog = true;
        path = "";
        totalSpace = 0;
        stopped = false;
        aborted = false;
        lastState = 0;
    }

    public void setPath(String path)
    {
        // Free and total both start at the value read for the new path, so their difference is the
        // space used since then.
        freeSpace = totalSpace = ShellFunctions.getSizeOfDisk(path);
        this.path = path;
    }

    public void setShowDialog(boolean show)
    {
        showDialog = show;
    }

    public void reduceFreeSpace(long space)
    {
        freeSpace -= space;
        // When step is already 100, the next call makes it 101 and the estimate is replaced by a
        // fresh disk read, which bounds drift from bytes that were never reported.
        step++;
        if (step > 100)
        {
            freeSpace = totalSpace = ShellFunctions.getSizeOfDisk(path);
            step = 0;
        }
    }

    /**
     * @return returns OK or ERROR
     */
    public int checkDiskSpace(boolean showComboBox)
    {
        // The comparison is strict, so exactly 50 MiB free counts as ERROR; lastState is cleared
        // on every check.
        int ret = freeSpace > MIN_FREE_SPACE ? OK : ERROR;
        lastState = 0;
        if (showDialog && ret == ERROR)
        {
             int buttonType = showLowDiskDialog(showComboBox);
             if (buttonType == RETRY)
             {
                 // keep the space already used by this recording subtracted after re-reading the disk size
                 long temp = totalSpace - freeSpace;
                 setPath(path);
                 freeSpace -= temp;
                 // For example, with total 200 MB and free 40 MB, temp is 160 MB; if the re-read
                 // gives 300 MB, free becomes 140 MB and the recursive check returns OK, otherwise
                 // the dialog appears again.
                 ret = checkDiskSpace(showComboBox);
             }
             else if (buttonType == ANOTHER_FOLDER)
                 lastState = ABORT;
             else
                 aborted = buttonType != DELETE_SAVED;

             // Any answer other than a successful retry switches the dialog off until reset or
             // setShowDialog. DELETE_SAVED clears aborted, ANOTHER_FOLDER leaves it unchanged, and
             // ABORT or any other answer sets it.
             showDialog = ret == OK;
        }
        // stopped stays true until reset.
        if (ret != OK)
            stopped = true;
        return ret;
    }

    public boolean isStopped()
    {
        return stopped;
    }

    public boolean isAborted()
    {
        return aborted;
    }

    /**
     * Shows the low disk space dialog.
     * @return the chosen button type. With done == true an additional "another folder" button is offered.
     */
    private int showLowDiskDialog(boolean done)
    {
        String bundleName = "com.dradara.esra.winst.WinstResourceBundle";
        String text = KBResourceBundle.getBundle(bundleName).getString("low_disk_space");

        text = MessageFormat.format(text, new Object[]{path});

        KBJOptionPane.OptionButton buttons[];

        // checkDiskSpace passes its showComboBox flag as done, which adds the Another Folder
        // button in front.
        if (done)
        {
            buttons = new KBJOptionPane.OptionButton[] {new KBJOptionPane.OptionButton(KBResourceBundle.getBundle(bundleName).getString("Another_Folder"), ANOTHER_FOLDER),
                new KBJOptionPane.OptionButton(KBResourceBundle.getBundle(bundleName).getString("Retry"), RETRY),
                new KBJOptionPane.OptionButton(KBResourceBundle.getBundle(bundleName).getString("Delete_saved_data"), DELETE_SAVED),
                new KBJOptionPane.OptionButton(KBResourceBundle.getBundle(bundleName).getString("Abort"), ABORT)
            };
        }
        else
        {
            buttons = new KBJOptionPane.OptionButton[] {new KBJOptionPane.OptionButton(KBResourceBundle.getBundle(bundleName).getString("Retry"), RETRY),
                new KBJOptionPane.OptionButton(KBResourceBundle.getBundle(bundleName).getString("Delete_saved_data"), DELETE_SAVED),
                new KBJOptionPane.OptionButton(KBResourceBundle.getBundle(bundleName).getString("Abort"), ABORT)
            };
        }

        int answer = KBJOptionPane.showDialog(FrameWork.getInstance().getMainFrame(),
                                              text,
                                              KBResourceBundle.getBundle(bundleName).getString("Error"),
                                              buttons,
                                              KBJOptionPane.ERROR_MESSAGE,
                                              KBJOptionPane.CHECK_INVISIBLE,
                                              KBJOptionPane.CHECK_DISABLED,
                                              null,
                                              null);

        return answer;
    }

    /**
     * @return the lastState
     */
    public int getLastState()
    {
        return lastState;
    }

    /**
     * @param lastState the lastState to set
     */
    public void setLastState(int lastState)
    {
        this.lastState = lastState;
    }
}
