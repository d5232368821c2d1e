/*
 * Menu action that closes the open project. create() proceeds only when the framework grants
 * access and the change controller confirms the close, then calls the static closeProject(). That
 * method marks the project unavailable, clears the project context, stored path, name and window
 * title, refreshes the framework, and empties the change controller and both project managers. The
 * group, name, icon, accelerator and mnemonic come from resource bundles.
 */
package com.dradara.esra.winst.closeproject;

import com.dradara.brick.framework.CreateAction;
import com.dradara.brick.framework.FrameWork;
import com.dradara.encrypted.ActionChecker;
import com.dradara.encrypted.DataLogCheckable;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.project.OpenSubprojectAction;
import com.dradara.esra.winst.project.ProjectContext;
import com.dradara.esra.winst.project.ProjectManager;
import com.dradara.esra.winst.saveasproject.ProjectChangeController;
import com.dradara.project.ProjectFileManager;
import com.dradara.project.ProjectProperties;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.ResolutionHandler;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class CloseProjectCreateAction extends CreateAction implements DataLogCheckable {
    /**
     * The group name is built from the localized File label, so it follows the locale.
     */
    public CloseProjectCreateAction(ActionChecker checker) {
        super(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("File")
                + ".ProjectActionGroup",
                checker);

        putValue(NAME,
                KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Close_Project"));

        putValue(SMALL_ICON,
                ResolutionHandler.resizeIcon(new ImageIcon(getClass().getResource("/com/dradara/brick/graphics/toolbarButtons/Close16.gif"))));

        // hotkey
        String keyStrokeString = KBResourceBundle.getBundle("com/dradara/esra/winst/WinstHotKeyResourceBundle").getString("close_project_hotkey");
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(keyStrokeString));
        // The mnemonic string must parse as a key stroke; only its key code is kept and any
        // modifiers are dropped.
        int mnemonicKeyCode = KeyStroke.getKeyStroke(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Close.Mnemonic")).getKeyCode();
        putValue(MNEMONIC_KEY, mnemonicKeyCode);

        // if needed enable/disable state
        refresh();

    }

    /**
     * Both checks short-circuit: confirmClose is asked only after access is granted, and a refusal
     * of either leaves the project open.
     */
    @Override
    public void create() {
        if (FrameWork.getInstance().checkAccess(this,
                DataLogCheckable.class) && ProjectChangeController.getInstance().confirmClose()) {
            closeProject();
        }
    }

    /**
     * Static so it can run without an action instance; only the OpenSubprojectAction update is
     * routed to the event thread, and the other steps run on the caller's thread.
     */
    public static void closeProject() {
        // reset the variables
        WinstServices.setProject(ProjectProperties.OPENED_PROJECT_NOT_AVAILABLE);

        // update the sub project action
        if (SwingUtilities.isEventDispatchThread()) {
            // On the event thread the update runs at once; otherwise it is queued with invokeLater
            // and may run after the rest of this method.
            FrameWork.getInstance().updateAction(OpenSubprojectAction.getInstance());
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    FrameWork.getInstance().updateAction(OpenSubprojectAction.getInstance());
                }
            });
        }

        ProjectContext.getInstance().setActiveProject(null);
        ProjectContext.getInstance().setProjectData(null);

        // reset the services variable
        WinstServices.setOpenedProjectFilePath("");
        WinstServices.setOpenedProjectName("");
        FrameWork.getInstance().setProjectTitle("");

        // Runs after the project fields are cleared, so the refresh sees no open project; the
        // managers are emptied after it.
        FrameWork.getInstance().refresh();

        // clear the project manager
        ProjectChangeController.getInstance().removeAll();
        ProjectFileManager.get().clear();
        ProjectManager.getInstance().clear();
    }

    /**
     * Returns the same localized label the constructor stores as NAME.
     */
    public String getName() {
        return KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Close_Project");
    }

    /**
     * Keeps the action off the toolbar even though it has a small icon.
     */
    @Override
    public boolean isVisibleOnToolbar() {
        return false;
    }

}
