/*
 * Receives a status message and the Style to show it in.
 */
package com.dradara.esra.ui.mcp.tabs.properties.dlgtrigger;

import javax.swing.text.Style;

public interface ITriggerConditionStatusInfo {
    void updateStatusInfo(String text, Style style);
}
