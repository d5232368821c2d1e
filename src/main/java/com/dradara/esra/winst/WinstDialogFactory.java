package com.dradara.esra.winst;

import com.dradara.brick.framework.FrameWork;
import com.dradara.util.sendreport.AbstractDialogFactory;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JDialog;

public class WinstDialogFactory extends AbstractDialogFactory {

    public JDialog createDialog(Component parent) {

        JDialog dialog;

        // A Window parent owns the new dialog. Any other parent, or null, gets a dialog from
        // the main frame.
        if ((parent != null) && (parent instanceof Window)) {

            dialog = FrameWork.getInstance().createDialog(true, (Window) parent);
        } else {
            dialog = FrameWork.getInstance().createDialog(true);
        }
        return dialog;
    }

    public Component getFrameWindow() {
        return FrameWork.getInstance().getMainFrame();
    }
}
