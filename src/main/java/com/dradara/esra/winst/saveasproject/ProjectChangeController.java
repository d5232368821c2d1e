package com.dradara.esra.winst.saveasproject;

import com.dradara.brick.framework.FrameWork;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.KBJOptionPane;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the changes made to the opened project since it was opened or saved, so that closing
 * the project can warn about them.
 */
public class ProjectChangeController {

    private static ProjectChangeController instance = null;

    /**
     * Localized change messages in the order they were reported; a message reported twice is
     * kept once.
     */
    private final List<String> changes = new ArrayList<String>();

    private ProjectChangeController() {
    }

    public static synchronized ProjectChangeController getInstance() {
        if (instance == null) {
            instance = new ProjectChangeController();
        }
        return instance;
    }

    /**
     * Records a change of the project.
     *
     * @param bundle the resource bundle of the message
     * @param key the key of the message in the bundle
     */
    public synchronized void add(String bundle, String key) {
        String message = KBResourceBundle.getBundle(bundle).getString(key);
        if (!changes.contains(message)) {
            changes.add(message);
        }
    }

    /**
     * Forgets all recorded changes, after the project was saved or closed.
     */
    public synchronized void removeAll() {
        changes.clear();
    }

    /**
     * Asks the user whether the project may be closed although it has unsaved changes.
     *
     * @return true if there are no unsaved changes or the user agrees to lose them
     */
    public boolean confirmClose() {
        String list;
        synchronized (this) {
            if (changes.isEmpty()) {
                return true;
            }
            list = String.join("\n", changes);
        }
        int answer = KBJOptionPane.showConfirmDialog(FrameWork.getInstance().getMainFrame(),
                KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString(
                        "The_project_has_unsaved_changes:") + "\n" + list + "\n\n"
                        + KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString(
                                "Do_you_want_to_close_the_project_without_saving?"),
                KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Close_Project"),
                KBJOptionPane.YES_NO_OPTION);
        return answer == KBJOptionPane.YES_OPTION;
    }
}
