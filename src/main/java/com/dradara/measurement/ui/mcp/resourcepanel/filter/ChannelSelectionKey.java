package com.dradara.measurement.ui.mcp.resourcepanel.filter;

import java.io.Serializable;

/**
 * Defines all keys used for filtering in the ChannelSelection panel
 * 
 *
 */
public enum ChannelSelectionKey implements Serializable{
    
    /**
     * getByKey matches on these strings, so each must stay unique. With a duplicate, only the
     * first constant declared would be found.
     */
    FILTER_STRING_KEY                   ("filterString"),
    SU06A_KEY                           ("isSU06AVisible"),
    SB06_KEY                            ("isSB06Visible"),
    SU05A_KEY                           ("isSU05AVisible"),
    DGH03_ATTRIBUTE                     ("isDGH03Visible"),
    SNIFFED_VARIABLE_ATTRIBUTE          ("isSniffedVariableVisible"),
    STANDARD_CHANNELS_ATTRIBUTE         ("isStandardChannelVisible"),
    SHOW_SELECTED_ONLY_ATTRIBUTE        ("showsOnlySelectedChannels"),
    EXPRESSION_CHANNEL_ATTRIBUTE        ("isExpressionChannelVisible"),
    SHOW_NON_VISIBLE_CHANNELS           ("isShowNonVisibleChannels"),
    SHOW_ONLY_TRIGGER_RELEVANT_CHANNELS ("showOnlyTriggerRelevantChannels"),
    DLG_TRIGGER_ATTRIBUTE               ("isDLGTriggerVisible");
    
    private final String key;
    
    /**
     * constructor
     * @param key ths key
     */
    ChannelSelectionKey(String key){
        this.key = key;
    }

    /**
     * Return the key
     * @return the key
     */
    public String getKey(){
        return key;
    }
    
    /**
     * Returns the Enum by the given Key
     * @param key the key
     * @return the Key Value
     */
    public static ChannelSelectionKey getByKey(String key){
        // Stays null when no constant carries the key, and a null key also yields null.
        ChannelSelectionKey retVal = null;
        ChannelSelectionKey[] values = ChannelSelectionKey.values();
        for (int i=0; i<values.length;i++){
            if (values[i].getKey().equals(key)){
                retVal = values[i];
                break;
            }
        }
        return retVal;
    }

}
