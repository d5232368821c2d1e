package com.dradara.brick.framework.statusbarcomponents;

import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.ResolutionHandler;

import javax.swing.ImageIcon;

/**
 * The different communication states, the connection check thread supports.
 * 
 * Each state has an Icon and a text, which can be retrieved by its public
 * methods and is used in the BrICk status bar.
 * 
 */
public enum STATE {
    /**
     * SENT_MSG shares the COMMUNICATE_STATE text with COMMUNICATE. Only the icon tells them apart.
     */
    DISCONNECTED("BROKENED_COMMUNICATION_STATE", "/com/dradara/brick/graphics/toolbarButtons/red.gif"),
    COMMUNICATE("COMMUNICATE_STATE", "/com/dradara/brick/graphics/toolbarButtons/glow.gif"),
    SENT_MSG("COMMUNICATE_STATE", "/com/dradara/brick/graphics/toolbarButtons/glow_dark.gif"),
    RECEIVED_MSG("WEAK_COMMUNICATION_STATE", "/com/dradara/brick/graphics/toolbarButtons/dark_glow.gif"),
    COLLISION("COLLISION_COMMUNICATION_STATE", "/com/dradara/brick/graphics/toolbarButtons/collision.gif"),
    CONNECTED("GOOD_COMMUNICATION_STATE", "/com/dradara/brick/graphics/toolbarButtons/dark.gif");

    ImageIcon stateIcon;
    String stateString;
    String key;

    public String getStateString() {
        return stateString;
    }

    public ImageIcon getStateIcon() {
        return stateIcon;
    }

    /**
     * Icon and text are loaded once, when the enum is first used. Only the text can be reloaded
     * later, via refresh().
     */
    STATE(String key, String res) {
        stateIcon = ResolutionHandler.resizeIcon(new ImageIcon(KBResourceBundle.class.getResource(res)));
        stateString = KBResourceBundle.getBundle("com/dradara/brick/BrickResourceBundle").getString(key);
        this.key = key;
    }

    /**
     * Re-reads the text through the stored key, e.g. after a language change. The icon is kept as
     * is.
     */
    public void refresh() {
        stateString = KBResourceBundle.getBundle("com/dradara/brick/BrickResourceBundle").getString(key);
    }

}
