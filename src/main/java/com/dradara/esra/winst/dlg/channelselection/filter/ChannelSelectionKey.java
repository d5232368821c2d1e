/*
 * Maps each channel selection setting to the string key stored for it, and finds a constant again
 * from that string.
 */
package com.dradara.esra.winst.dlg.channelselection.filter;

import java.io.Serializable;

public enum ChannelSelectionKey
implements Serializable
{
    FILTER_STRING_KEY("filterString"),
    SU06A_KEY("isSU06AVisible"),
    SB06_KEY("isSB06Visible"),
    SU05A_KEY("isSU05AVisible"),
    DGH03_ATTRIBUTE("isDGH03Visible"),
    SNIFFED_VARIABLE_ATTRIBUTE("isSniffedVariableVisible"),
    STANDARD_CHANNELS_ATTRIBUTE("isStandardChannelVisible"),
    SHOW_SELECTED_ONLY_ATTRIBUTE("showsOnlySelectedChannels"),
    EXPRESSION_CHANNEL_ATTRIBUTE("isExpressionChannelVisible"),
    ENABLED_CHANNELS_FILTER("isChannelEnabled"),
    SHOW_ONLY_TRIGGER_RELEVANT_CHANNELS("showOnlyTriggerRelevantChannels"),
    DLG_TRIGGER_ATTRIBUTE("isDLGTriggerVisible");

    private final String key;

    ChannelSelectionKey(String key)
    {
        this.key = key;
    }

    public String getKey()
    {
        return key;
    }

    /**
     * Exact, case-sensitive match on getKey, e.g. "isChannelEnabled" gives
     * ENABLED_CHANNELS_FILTER; an unknown key or null gives null.
     */
    public static ChannelSelectionKey fromKey(String key)
    {
        ChannelSelectionKey retVal = null;
        ChannelSelectionKey[] values = ChannelSelectionKey.values();
        for (int i = 0; i < values.length; i++)
        {
            if (values[i].getKey().equals(key))
            {
                retVal = values[i];
                break;
            }
        }
        return retVal;
    }
}
