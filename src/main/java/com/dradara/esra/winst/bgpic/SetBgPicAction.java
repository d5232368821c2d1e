/*
 * Menu action that opens the background-picture property panel. Its constructor files it under a
 * group name built from the "File" and "Import" bundle strings plus ".ProjectActionGroup", and
 * sets its label, icon and help ID. It also makes sure the background file manager exists and is
 * registered.
 */
package com.dradara.esra.winst.bgpic;

import com.dradara.brick.framework.CreateAction;
import com.dradara.encrypted.ActionChecker;
import com.dradara.util.KBResourceBundle;

import javax.swing.Action;
import javax.swing.ImageIcon;

public class SetBgPicAction extends CreateAction {

    private int esraLevel, dcuLevel;

    /**
     * Constructor for the SetBgPicAction object
     */
    public SetBgPicAction(int esraLevel, int dcuLevel, ActionChecker actionChecker) {
        super(0, KBResourceBundle
                .getBundle("com/dradara/esra/winst/WinstResourceBundle")
                .getString("File") +
                "." +
                KBResourceBundle
                        .getBundle("com/dradara/esra/winst/WinstResourceBundle")
                        .getString("Import") +
                ".ProjectActionGroup", false, actionChecker);
        this.esraLevel = esraLevel;
        this.dcuLevel = dcuLevel;

        putValue(Action.NAME, KBResourceBundle
                .getBundle("com/dradara/esra/winst/bgpic/BgPicResourceBundle")
                .getString("Set_background_picture..."));
        putValue(Action.SMALL_ICON, new ImageIcon(getClass().getResource("/com/dradara/brick/graphics/toolbarButtons/Exit16.gif")));

        setHelpIDString("pro_backgroundimage");
        // Called only for its side effect: the first call constructs the manager, which registers
        // itself for project opening and saving.
        BgPicFileManager.getInstance();
    }

    @Override
    public void create() {
        // The action's only work is showing the panel; all background changes happen there.
        PropertyPanel.showPanel();

    }

}
