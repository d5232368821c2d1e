/*
 * Registers a Swing create action that opens the manufacturing data programming panel, taking its
 * name, accelerator, mnemonic, menu category and help ID from resource bundles, with a blank icon.
 * The framework calls create(), which opens the panel only after an access check. A static field
 * keeps the most recently constructed action for package code. The plug-in methods report a fixed
 * version, bundle texts and the class file's modification time.
 */
package com.dradara.esra.winst.mdp;

import com.dradara.brick.framework.CreateAction;
import com.dradara.brick.framework.FrameWork;
import com.dradara.brick.framework.IPlugInInformation;
import com.dradara.encrypted.ActionChecker;
import com.dradara.encrypted.ActionHost;
import com.dradara.esra.winst.WinstServices;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.ResolutionHandler;

import java.io.File;
import java.net.URL;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

/**
 * <B>Description:</B>
 * <BR> Manufacturing data programming panel action.
 */
public class ManuFactProgCreateAction extends CreateAction implements IPlugInInformation, ActionHost {

    /**
     * The last created instance.
     */
    private static ManuFactProgCreateAction instance = null;
    /**
     * Action category to display in the List of Manufacturing Data Programming.
     */
    public final static String actionCategory = KBResourceBundle.getBundle("com/dradara/esra/winst/mdp/ManuFactProgResourceBundle").getString("manu_fact_prog");

    /**
     * Creates the action.
     *
     * @param actionChecker an action checker to disable/enable the action
     */
    public ManuFactProgCreateAction(ActionChecker actionChecker) {
        // The action group key is the service name from the shared bundle followed by
        // ".DefaultCreateActionGroup".
        super(WinstServices.getResourceBundle().getString("Service") + ".DefaultCreateActionGroup", actionChecker);
        this.putValue(javax.swing.Action.NAME, KBResourceBundle.getBundle("com/dradara/esra/winst/mdp/ManuFactProgResourceBundle").getString("manu_fact_prog"));
        this.putValue(javax.swing.Action.SMALL_ICON, ResolutionHandler.resizeIcon(new ImageIcon(getClass().getResource("/com/dradara/brick/graphics/toolbarButtons/Empty16.gif"))));
        // The hotkey must be in a form KeyStroke.getKeyStroke accepts; an unparsable string gives
        // a null accelerator.
        String keyStrokeString = KBResourceBundle.getBundle("com/dradara/esra/winst/WinstHotKeyResourceBundle").getString("manu_fact_prog_hotkey");
        this.putValue(javax.swing.Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(keyStrokeString));
        // Only the key code of the parsed stroke is kept as the mnemonic, so a bundle entry that
        // fails to parse throws here.
        int mnemonicKeyCode = KeyStroke.getKeyStroke(KBResourceBundle.getBundle("com/dradara/esra/winst/mdp/ManuFactProgResourceBundle").getString("manu_fact_prog.Mnemonic")).getKeyCode();
        this.putValue(javax.swing.Action.MNEMONIC_KEY, new Integer(mnemonicKeyCode));
        menuList.add(actionCategory);
        setHelpIDString("ser_manufactprog");
        // Overwritten on every construction, so getInstance returns the last action built, or null
        // before any.
        instance = this;
    }

    /**
     * @return the last created instance of this class
     */
    static ManuFactProgCreateAction getInstance() {
        return instance;
    }

    @Override
    public void create() {
        // Nothing happens when the framework denies access to this action.
        if (FrameWork.getInstance().checkAccess(this, ActionHost.class)) {
            FrameWork.getInstance().refresh();

            ManuFactProgPanel panel = new ManuFactProgPanel();
            // The actions are refreshed before the panel is built and brought to the front.
            panel.toFront();

        }

    }

    @Override
    public String getVersion() {
        return "1.0.0 Beta";
    }

    @Override
    public String getDescription() {
        return KBResourceBundle.getBundle("com/dradara/esra/winst/mdp/ManuFactProgResourceBundle").getString("manu_fact_prog_desc");
    }

    @Override
    public Date getCreationDate() {
        // Returns null when the system class loader cannot find the class file.
        URL url = ClassLoader.getSystemClassLoader().getResource("com/dradara/esra/winst/mdp/ManuFactProgCreateAction.class");
        if (url == null) {
            return null;
        }
        // File.lastModified gives 0 when the URL path is not an existing file, such as an entry
        // inside a jar, which yields the epoch date.
        return new Date(new File(url.getFile()).lastModified());
    }

    @Override
    public String getName() {
        return KBResourceBundle.getBundle("com/dradara/esra/winst/mdp/ManuFactProgResourceBundle").getString("manu_fact_prog");
    }

    /**
     * No button for this action on the toolbar.
     *
     * @return false
     */
    @Override
    public boolean isVisibleOnToolbar() {
        return false;
        
    }
}
