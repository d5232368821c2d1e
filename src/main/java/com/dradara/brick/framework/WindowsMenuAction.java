/*
 * A menu action tied to one window, either an internal frame or a top-level window, that brings it
 * to the front when chosen. Exactly one of the two fields is set by the constructor used, and
 * actionPerformed picks its branch by checking which one is null.
 */
package com.dradara.brick.framework;

import com.dradara.esra.winst.WinstServices;
import com.dradara.util.ui.KBAbstractAction;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.beans.PropertyVetoException;
import java.net.URL;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * The WindowsMenuAction provides a menu item for a window and brings that
 * window to front when the menu item is activated.
 */
public class WindowsMenuAction extends KBAbstractAction {

    private PanelContainerInternalFrame panelContainerInternalFrame;
    /**
     * Null when the action was built for an internal frame; actionPerformed uses that to choose
     * its branch.
     */
    private Window outerFrame;// added for other frames

    public WindowsMenuAction(PanelContainerInternalFrame newOne) {
        super(0,
                WinstServices.getResourceBundle().getString("Windows_Menu") + ".DefaultWindowsAction", false, newOne.getTitle());
        panelContainerInternalFrame = newOne;
        putValue(Action.SMALL_ICON, newOne.getFrameIcon());
        setHelpIDString("ser_windows_menu");
    }

    public WindowsMenuAction(Window newOne) {
        super(0,
                WinstServices.getResourceBundle().getString("Windows_Menu") + ".DefaultWindowsAction", false, getWindowTitle(newOne));
        outerFrame = newOne;//for other frame
        // The icon is set only if this resource is found; otherwise the menu item has no icon.
        URL imageURL = WindowsMenuAction.class.getResource("/com/dradara/brick/graphics/toolbarButtons/MeasurementNew16.gif");
        if (imageURL != null) {
            ImageIcon imageIcon = new ImageIcon(imageURL);
            putValue(Action.SMALL_ICON, imageIcon);
        }
        setHelpIDString("ser_windows_menu");
    }

    public void actionPerformed(ActionEvent e) {
        // set focus
        if (outerFrame == null) {//PCIF
            panelContainerInternalFrame.toFront();
            try {
                // Also restores the frame if iconified; a vetoed restore is swallowed, leaving the
                // frame iconified.
                panelContainerInternalFrame.setIcon(false);
            } catch (PropertyVetoException e1) {
            }
        } else {
            outerFrame.toFront();//for other frame
        }
    }

    public PanelContainerInternalFrame getPanelContainerInternalFrame() {
        return panelContainerInternalFrame;
    }

    void updateName(Window newOne){
        // Lets the menu text follow a window whose title has changed since the action was built.
        putValue(Action.NAME, getWindowTitle(newOne));
    }

    private static String getWindowTitle(Window newOne){
        String finalString = "";
        // Windows that are neither JFrame nor JDialog get an empty menu title.
        if(newOne instanceof JFrame){
            finalString = ((JFrame) newOne).getTitle();
        }else if(newOne instanceof JDialog){
            finalString = ((JDialog) newOne).getTitle();
        }
        return finalString;
    }
}
