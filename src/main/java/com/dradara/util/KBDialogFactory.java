/*
 * Creates modal JDialogs owned by the window that GraphicUtils.getWindow finds for the parent,
 * falling back to the main component when parent is null. getFrameWindow returns that same main
 * component.
 */
package com.dradara.util;

import com.dradara.util.graphics.GraphicUtils;
import com.dradara.util.sendreport.AbstractDialogFactory;

import java.awt.Component;

import javax.swing.JDialog;

public class KBDialogFactory extends AbstractDialogFactory {

    private final Component main;

    public KBDialogFactory(Component main) {
        this.main = main;
    }
    @Override
    public JDialog createDialog(Component parent) {
        JDialog d = new JDialog(GraphicUtils.getWindow(parent == null ? main : parent));
        d.setModal(true);
        return d;
    }

    @Override
    public Component getFrameWindow() {
        return main;
    }

}
