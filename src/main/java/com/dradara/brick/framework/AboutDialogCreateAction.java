/*
 * Menu action that opens a fixed-size About dialog. The constructor registers the action under the
 * localized Help group and sets its localized name, its resized icon and a mnemonic taken from a
 * localized keystroke string. create() obtains the dialog from the FrameWork singleton, fills it
 * with an AboutDialogPanel and centers it on its parent.
 */
package com.dradara.brick.framework;

import com.dradara.licensing.License;
import com.dradara.licensing.LicenseManager;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.ResolutionHandler;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

/**
 * This action is used to display the <i>About</i> dialog
 */

public class AboutDialogCreateAction extends CreateAction
{

    public AboutDialogCreateAction()   {
        super(0, KBResourceBundle.getBundle("com/dradara/brick/BrickResourceBundle").getString("Help") + ".DefaultCreateActionGroup", false, null);
        putValue(Action.NAME,KBResourceBundle.getBundle("com/dradara/brick/BrickResourceBundle").getString("About..."));
        putValue(Action.SMALL_ICON, ResolutionHandler.resizeIcon(
                new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/About16.gif"))));
        String stroke = KBResourceBundle.getBundle("com/dradara/brick/BrickResourceBundle").getString("About....Mnemonic");
        // The resource value must parse as a KeyStroke description, since only its key code is
        // kept as the mnemonic.
        int key = KeyStroke.getKeyStroke(stroke).getKeyCode();
        putValue(Action.MNEMONIC_KEY, new Integer(key));
    }


    @Override
    public void create() {
        JDialog aboutDialog = FrameWork.getInstance().createDialog(true);
        aboutDialog.setResizable(false);
        aboutDialog.setTitle(KBResourceBundle.getBundle("com/dradara/brick/BrickResourceBundle").getString("About")+" - "+FrameWorkProperties.getProductName());
        // The panel's second argument is true only when the license level for this query is at
        // least 4.
        AboutDialogPanel aboutDialogPanel = new AboutDialogPanel(aboutDialog, (LicenseManager.getInstance().getLicenseLevel(1, License.LICENSE_TYPE.ALL)>=4));
        aboutDialog.getContentPane().add(aboutDialogPanel);
        aboutDialog.pack();
        // Packed first so the dialog's size is known when it is positioned relative to its parent.
        aboutDialog.setLocationRelativeTo(aboutDialog.getParent());
        aboutDialog.setVisible(true);
    }


    public String getName() {
        return KBResourceBundle.getBundle("com/dradara/brick/BrickResourceBundle").getString("About");
    }

}
