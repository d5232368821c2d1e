/*
 * Process-wide flag for showing descriptions as event names. It is loaded once from the user- and
 * machine-specific EventSettings store and written back on every change.
 */
package com.dradara.esra.winst.events.common;

import com.dradara.util.Settings;

public class DescriptionNameSettings  {
    private static boolean showDescriptionAsName = false;
    private static Settings settings = new Settings("EventSettings");

    static {
        // false is passed as the fallback when no value has been stored yet.
        showDescriptionAsName = settings.getUserAndMachineSpecificValue("showDescriptionAsName_property", false);
    }
    public static void setShowDescriptionAsName(boolean value){
        showDescriptionAsName  = value;
        settings.setUserAndMachineSpecificValue("showDescriptionAsName_property", showDescriptionAsName);
    }

    public static boolean isShowDescriptionAsName() {
        return showDescriptionAsName;
    }
    
}
