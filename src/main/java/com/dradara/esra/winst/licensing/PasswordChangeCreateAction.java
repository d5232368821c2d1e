/*
 * Action, placed in a group named after the localized File entry and kept off the toolbar, that
 * opens the password change dialog.
 */
package com.dradara.esra.winst.licensing;

import com.dradara.brick.WinSTHelpService;
import com.dradara.brick.framework.CreateAction;
import com.dradara.brick.framework.FrameWork;
import com.dradara.esra.winst.WinstResourceBundles;
import com.dradara.util.ui.KBComponent;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.Dimension;

import javax.swing.Action;
import javax.swing.JDialog;

public class PasswordChangeCreateAction extends CreateAction {

    public PasswordChangeCreateAction() {
        super(WinstResourceBundles.getBundle().getString("File") + ".ProjectConverterGroup", null);
        this.putValue(Action.NAME, WinstResourceBundles.getBundle().getString("Change_password"));
    }

    @Override
    public void create() {
        // Links a dialog, a PasswordChangeView bound to that dialog and the panel that drives the
        // view. Sizes are scaled by ResolutionHandler, and the minimum equals the starting size,
        // so the dialog cannot shrink below 450 by 250 scaled units.
        JDialog dialog = FrameWork.getInstance().createDialog(true);
        PasswordChangeView passwordChangeView = new PasswordChangeView(dialog);
        PasswordChangeUIPanel passwordChangeUIPanel = new PasswordChangeUIPanel(passwordChangeView);
        dialog.setTitle(WinstResourceBundles.getBundle().getString("Change_password"));
        dialog.setContentPane(passwordChangeUIPanel);
        WinSTHelpService.setRootHelpID(dialog.getContentPane(), "int_password");
        dialog.setSize(new Dimension(ResolutionHandler.calcSizeForResolution(450),
                ResolutionHandler.calcSizeForResolution(250)));
        dialog.setMinimumSize(new Dimension(ResolutionHandler.calcSizeForResolution(450),
                ResolutionHandler.calcSizeForResolution(250)));
        KBComponent.prepareWindow(dialog);
        dialog.setVisible(true);
    }

    @Override
    public boolean isVisibleOnToolbar() {
        return false;
    }
}
