package com.dradara.util.ui.statusbarcomponents;

import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.ResolutionHandler;

import javax.swing.ImageIcon;

/**
 * The communication states shown in the status bar of a measurement window. Each state has an
 * icon and a text.
 */
public enum STATE {
    DISCONNECTED("BROKENED_COMMUNICATION_STATE", "/com/dradara/brick/graphics/toolbarButtons/red.gif"),
    COMMUNICATE("COMMUNICATE_STATE", "/com/dradara/brick/graphics/toolbarButtons/glow.gif"),
    NO_COMMUNICATION("NO_COMMUNICATION_STATE", "/com/dradara/brick/graphics/toolbarButtons/dark_glow.gif"),
    CONNECTED("GOOD_COMMUNICATION_STATE", "/com/dradara/brick/graphics/toolbarButtons/dark.gif");

    private ImageIcon stateIcon;
    private String stateString;
    private String key;

    STATE(String key, String res) {
        stateIcon = ResolutionHandler.resizeIcon(new ImageIcon(KBResourceBundle.class.getResource(res)));
        this.key = key;
        refresh();
    }

    public String getStateString() {
        return stateString;
    }

    public ImageIcon getStateIcon() {
        return stateIcon;
    }

    /**
     * Re-reads the text, e.g. after a language change.
     */
    public void refresh() {
        stateString = KBResourceBundle.getBundle("com/dradara/util/ui/statusbarcomponents/StatusBarResourceBundle").getString(key);
    }
}
