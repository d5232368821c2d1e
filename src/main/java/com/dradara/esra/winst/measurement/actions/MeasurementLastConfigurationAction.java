/*
 * Reloads the measurement configuration stored in the LAST_CONFIGURATION_FILE path. The
 * constructor registers the action under ActionRegistry.LAST_CONFIGURATION and sets its label,
 * icon, hot key and mnemonic from resource bundles. refresh, which refreshLastConfigurationAction
 * also calls, enables it only when the checker passes and that file exists. runMeasurement builds
 * a new encrypted property group and container and hands the file to loadMeasurement.
 */
package com.dradara.esra.winst.measurement.actions;

import com.dradara.encrypted.ActionChecker;
import com.dradara.encrypted.ActionHost;
import com.dradara.encrypted.ActionLifecycle;
import com.dradara.encrypted.ContainerKeyProvider;
import com.dradara.encrypted.DataLogCheckable;
import com.dradara.encrypted.DataLogExitCheck;
import com.dradara.encrypted.EncryptedProperties;
import com.dradara.esra.winst.WinstServices;
import com.dradara.measurement.handlers.filehandlers.ILastConfigRefresher;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.ResolutionHandler;

import java.io.File;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

/**
 *
 * Action: Open last measurement (configuration)
 */
public class MeasurementLastConfigurationAction extends AbstractMeasurementLoadAction
        implements ActionLifecycle, ActionHost, DataLogExitCheck, DataLogCheckable, ILastConfigRefresher {

    /**
     * Create Action class with KEY categorization for this Action
     *
     * @param esraLevel
     * @param dcuLevel
     */
    public MeasurementLastConfigurationAction(int esraLevel, int dcuLevel, ActionChecker checker, boolean tempOperatorLic) {

        // The category string places the action in the measurement configuration group.
        super(0,
                WinstServices.getMeasurementCategory() + ".Configuration",
                true,
                esraLevel,
                dcuLevel,
                checker,
                tempOperatorLic
        );

        // Register action.
        ActionRegistry.register(ActionRegistry.LAST_CONFIGURATION, this);

        // Set name.
        this.putValue(
                Action.NAME,
                KBResourceBundle
                .getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle")
                .getString("Last_Configuration")
        );

        // Set icon.
        // NOTE: icon path must begin with '/' to indicate absolute path.
        this.putValue(
                Action.SMALL_ICON,
                ResolutionHandler.resizeIcon(new ImageIcon(this.getClass().getResource("/com/dradara/brick/graphics/toolbarButtons/Measurement16.gif")))
                );

        // The hot key comes from a separate hot-key bundle, so it can be changed there without
        // touching this class.
        String strAccelKey = KBResourceBundle
        .getBundle("com/dradara/esra/winst/WinstHotKeyResourceBundle")
        .getString("measurement_last_configuration_hotkey");
        KeyStroke xKey = KeyStroke.getKeyStroke(strAccelKey);
        this.putValue(Action.ACCELERATOR_KEY, xKey);
        String strMnemonic = KBResourceBundle
        .getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle")
        .getString("Last_Config.Mnemonic");
        // The bundle text must parse as a KeyStroke; getKeyStroke returns null otherwise and
        // getKeyCode on the next line would throw.
        KeyStroke mnemoKey = KeyStroke.getKeyStroke(strMnemonic);
        int mnemK = mnemoKey.getKeyCode();
        this.putValue(Action.MNEMONIC_KEY, new java.lang.Integer(mnemK));

        menuList.add(WinstServices.getMeasurementCategory() + ".Configuration");
        // Help
        setHelpIDString("mea_configuration");
    }

    /**
     * Refreshes the enabled/disabled status of this action.
     */
    @Override
    public void refresh() {
        // A failing checker disables the action before the file is checked, so the file's presence
        // cannot override the license or level check.
        if ((this.checker != null) && (!this.checker.check())){//ESRA/DCU Level..
            this.setEnabled(false);
        }
        else{
            // File presence is read on each refresh, so the state follows the file being created
            // or deleted between calls.
            if ((new File(LAST_CONFIGURATION_FILE)).exists()) {
                this.setEnabled(true);
            }
            else {
                // Without the file the action is disabled; the cause is only recorded when a
                // checker exists.
                if (checker != null) {
                checker.setCause(
                        KBResourceBundle
                        .getBundle("com/dradara/esra/winst/WinstResourceBundle")
                        .getString("LAST_MEASUREMENT_CONFIGURATION_IS_NOT_AVAILABLE")
                );
                }
                this.setEnabled(false);
            }
        }
        // The tooltip is updated on every branch so it matches the state just set.
        updateTooltip();
    }



    @Override
    public void runMeasurement() {

        // The path is read again here rather than relying on refresh, since the file may have gone
        // after the last refresh.
        File measurementFile = new File(LAST_CONFIGURATION_FILE);

        // A missing file makes the call a silent no-op, with no dialog.
        if (!measurementFile.exists()) {
            return;
        }

        // Each run replaces the shared measurementGroup field with a new group, so state from an
        // earlier load is not reused.
        measurementGroup = new EncryptedProperties(EncryptedProperties.defaultKey());
        MeasurementContainer mc = new MeasurementContainer(ContainerKeyProvider.getContainerKey());
        measurementGroup.addMeasurementContainer(mc);
        loadMeasurement(measurementGroup, mc, measurementFile, false);
    }

    /**
     * Lets code that knows this object only as an ILastConfigRefresher trigger the same refresh.
     */
    public void refreshLastConfigurationAction() {
        this.refresh();
    }

}
