/*
 * A grouped toolbar action with a fixed English label and an up-arrow icon; its own trigger does
 * nothing except close the shared measurement action holder.
 */
package com.dradara.esra.winst.datalog.configchooser.actions;

import com.dradara.util.ui.ResolutionHandler;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class UploadConfigurationFromProjectMainAction extends GroupAction {

    public UploadConfigurationFromProjectMainAction(final javax.swing.AbstractAction[] actionsArray) {
        super(actionsArray);

        putValue("SmallIcon", ResolutionHandler.resizeIcon(
                new ImageIcon(getClass().getResource("/toolbarButtonGraphics/navigation/Up16.gif"))));
        // Label and tooltip are literal text here rather than entries read from the resource
        // bundle.
        putValue("Name", "Upload configuration from project");
        putValue("ShortDescription", "Upload configuration from project");
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
         com.dradara.esra.winst.datalog.actions.MeasurementActionHolder.getInstance().close();
    }
}
