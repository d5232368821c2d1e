package com.dradara.esra.ui;

import com.dradara.util.KBResourceBundle;
import com.dradara.util.Settings;
import com.dradara.util.graphics.GraphicUtils;
import com.dradara.util.ui.KBJOptionPane;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

/**
 * Utillity class for handling safe CAN bus warning messages.
 * <p>
 * It shows the warning on a proper place (over the frame or dialog with
 * the active action that caused the need for warning) and saves a
 * check box in the settings to dont show the warning again if the user decides
 * so.
 */
public class DataLogSafeWarningHandler {

    /**
     * The key for the user settings where the option for the default value of
     * showing the safe CAN bus warning is saved.
     */
    private static final String WARN_SAFE_CAN_DEFAULT_SETTGINS_KEY = "WARN_SAFE_CAN_DEFAULT";
    /**
     * The default value for the option for showing the safe CAN bus warning.
     */
    private static final boolean WARN_SAFE_CAN_DEFAULT = true;
    /**
     * The settings instance to use for checking and setting the
     * WARN_SAFE_CAN_DEFAULT_SETTGINS_KEY settings key.
     * 
     */
    private static final Settings SETTINGS = new Settings(false);

    /**
     * Checks the setting file if safe CAN warning must be shown or not.
     * 
     * @return true if warning must be shown, otherwise false
     */
    public static boolean isSafeCANWarningNecessary() {
        // Returns the saved choice, or true when nothing has been saved yet, so the warning shows
        // until the user opts out.
        return SETTINGS.getUserAndMachineSpecificValue(
                WARN_SAFE_CAN_DEFAULT_SETTGINS_KEY, WARN_SAFE_CAN_DEFAULT);
    }

    /**
     * Saves to the setting file that for safe CAN warning must be shown or not
     * on next call of isSafeCANWarningNecessary().
     * 
     * @param safeCANWarningNecessary
     *            the flag about safe CAN warning.
     * 
     */
    public static void setSafeCANWarningNecessary(boolean safeCANWarningNecessary) {
        SETTINGS.setUserAndMachineSpecificValue(WARN_SAFE_CAN_DEFAULT_SETTGINS_KEY, safeCANWarningNecessary);
    }

    /**
     * Shows a safe CAN warning dialog over the given component and if a dont
     * show checkbox selected than saves this in the settings for future
     * retrieval.
     * 
     * @param parent
     *            the parent component of the dialog, could be null.
     * 
     */
    public static void showSafeCANWarning(Component parent) {
        Window window = null;
        if (parent != null) {
            window = GraphicUtils.getWindow(parent);
            // Only a Frame or Dialog can own the option pane; any other window kind is treated
            // like no parent at all.
            if (!(window instanceof Frame) && !(window instanceof Dialog)) {
                window = null;
            }
        }
        
        KBJOptionPane.SelectionObserver observerOptionState = null;
        // A null window also takes this branch, and casting null to Frame is legal, so the dialog
        // is shown without an owner.
        if (window == null || window instanceof Frame) {
            Frame toCentre = (Frame) window;
            // The check box starts deselected, so closing the dialog without ticking it keeps the
            // warning on.
            observerOptionState = new KBJOptionPane.SelectionObserver(KBJOptionPane.CHECK_DESELECTED);
            KBJOptionPane.showDialog(toCentre,
                    KBResourceBundle.getBundle("com/dradara/esra/ESRAMeasurementResourceBundle").getString("SafeCANWarningMessage"),
                    KBResourceBundle.getBundle("com/dradara/measurement/ui/mcp/tabs/properties/config/ConfigResourceBundle").getString("Warning"),
                    4, 2,
                    KBJOptionPane.CHECK_VISIBLE,
                    KBJOptionPane.CHECK_ENABLED,
                    KBResourceBundle.getBundle("com/dradara/measurement/ui/mcp/tabs/TabsResourceBundle").getString("Do_not_show_this_dialog_again."),
                    observerOptionState);
        } else if (window instanceof Dialog) {
            Dialog toCentre = (Dialog) window;
            observerOptionState = new KBJOptionPane.SelectionObserver(KBJOptionPane.CHECK_DESELECTED);
            KBJOptionPane.showDialog(toCentre,
                    KBResourceBundle.getBundle("com/dradara/esra/ESRAMeasurementResourceBundle").getString("SafeCANWarningMessage"),
                    KBResourceBundle.getBundle("com/dradara/measurement/ui/mcp/tabs/properties/config/ConfigResourceBundle").getString("Warning"),
                    4, 2,
                    KBJOptionPane.CHECK_VISIBLE,
                    KBJOptionPane.CHECK_ENABLED,
                    KBResourceBundle.getBundle("com/dradara/measurement/ui/mcp/tabs/TabsResourceBundle").getString("Do_not_show_this_dialog_again."),
                    observerOptionState);
        }

        // After the checks above, window is null, a Frame or a Dialog, so one branch always ran
        // and the observer is set. A ticked box means "do not show", so the flag is stored
        // negated. It is written on every call, so an unticked box stores true again.
        setSafeCANWarningNecessary(!observerOptionState.getSelection());
    }

}
