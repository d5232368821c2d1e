package com.dradara.measurement.ui.mcp.tabs.channels;

import com.dradara.util.KBResourceBundle;

/**
 * This class delivers access to the resource bundle for the channel tab, e.g.
 * the strings.
 */
public class ChannelsTabResourceBundle {

    public static String getString(String key) {
        return KBResourceBundle.getBundle("com/dradara/measurement/ui/mcp/tabs/channels/ChannelsTabResourceBundle").getString(key);
    }

    /**
     * Same bundle as above, but fills the given parameters into the text, for example the number
     * of channels found.
     */
    public static String getString(String key, Object... param) {
        return KBResourceBundle.getBundle("com/dradara/measurement/ui/mcp/tabs/channels/ChannelsTabResourceBundle").getString(key, param);
    }
}
