package com.dradara.esra.winst.cb12.configuration;

import com.dradara.brick.framework.FrameWork;

import java.awt.Frame;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Panel of the CB12 configuration download; its dialogs are owned by the frame it is shown in.
 */
public class ConfigPanel extends JPanel {

    /**
     * @return the frame the panel is shown in, the main window while it is not shown
     */
    public Frame getParentFrame() {
        java.awt.Window window = SwingUtilities.getWindowAncestor(this);
        if (window instanceof Frame) {
            return (Frame) window;
        }
        return FrameWork.getInstance().getMainFrame();
    }
}
