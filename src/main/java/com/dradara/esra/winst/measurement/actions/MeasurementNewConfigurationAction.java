/*
 * Creates a new, empty measurement and opens its configuration panel. The constructor sets the
 * label, icon, mnemonic, menu entry and help id, and registers the action under
 * ActionRegistry.NEW_CONFIGURATION last. runMeasurement builds an encrypted property group and one
 * container, creates a configuration controller and new configuration data, and links container,
 * group and controller to each other. It then creates the panel views. When an exit action exists
 * it wires the panel's close callbacks to it and shows the panel in a window registered with the
 * main frame. Any failure shows an error dialog and terminates the measurement through the first
 * registered MeasurementExitAction. The remaining methods report plug-in information.
 */
package com.dradara.esra.winst.measurement.actions;

import com.dradara.brick.framework.FrameWork;
import com.dradara.brick.framework.IPlugInInformation;
import com.dradara.encrypted.ActionChecker;
import com.dradara.encrypted.ActionHost;
import com.dradara.encrypted.ActionLifecycle;
import com.dradara.encrypted.ContainerKeyProvider;
import com.dradara.encrypted.DataLogCheckable;
import com.dradara.encrypted.DataLogExitCheck;
import com.dradara.encrypted.EncryptedProperties;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.measurement.handler.RecentMeasurementManager;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.handlers.MeasurementConfigurationController;
import com.dradara.measurement.handlers.configurationdatahandlers.ConfigurationException;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.measurement.ui.mcp.main.IMCPListener;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.KBErrorDialog;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.Window;
import java.io.File;
import java.util.Date;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 *
 * Action: Create a new measurement.
 */
public class MeasurementNewConfigurationAction extends MeasurementAction
        implements IPlugInInformation, ActionLifecycle, ActionHost, DataLogExitCheck, DataLogCheckable {


    /**
     * Create Action class with KEY categorization for this Action
     *
     * @param esraLevel
     * @param dcuLevel
     * @param checker
     */
    public MeasurementNewConfigurationAction(int esraLevel, int dcuLevel, ActionChecker checker) {

        // The final false is the tempOperatorLic argument, which the load actions pass through
        // from their own constructors.
        super(0,
                WinstServices.getMeasurementCategory() + ".Configuration",
                true,
                esraLevel,
                dcuLevel,
                checker,
                false
        );

        // The manual flag starts true, so before any ActionRegistry.setActionEnabled call only the
        // checker governs the enabled state.
        setManuallyEnabled(true);
        // Set name.
        this.putValue(
                Action.NAME,
                KBResourceBundle
                .getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle")
                .getString("New_Configuration")
        );
        // Set icon.
        // NOTE: icon path must begin with '/' to indicate absolute path.
        this.putValue(
                Action.SMALL_ICON,
                ResolutionHandler.resizeIcon(new ImageIcon(this.getClass().getResource("/com/dradara/brick/graphics/toolbarButtons/MeasurementNew16.gif")))
                );

        int mnemK;
        String strMnemonic = null;
        KeyStroke mnemoKey = null;
        strMnemonic = KBResourceBundle
        .getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle")
        .getString("New_Configuration.Mnemonic");
        mnemoKey = KeyStroke.getKeyStroke(strMnemonic);
        // The mnemonic text must parse as a KeyStroke; a null result would make getKeyCode throw.
        mnemK = mnemoKey.getKeyCode();
        this.putValue(Action.MNEMONIC_KEY, new java.lang.Integer(mnemK));

        // The menu path suffix comes from the bundle rather than the literal ".Configuration" used
        // in the super call.
        this.menuList.add(
                WinstServices.getMeasurementCategory() + 
                KBResourceBundle
                .getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle")
                .getString(".Configuration")
        );
        setHelpIDString("mea_configuration");
        // Registration comes after all values are set, so a lookup under this key sees the
        // configured action.
        ActionRegistry.register(ActionRegistry.NEW_CONFIGURATION, this);
    }

    /**
     * Callback function when the action is actually really excecuted after
     * validation. Overrides empty implementation from super class.
     *
     * Creates a new measurement and opens its configuration panel.
     */
    @Override
    public void runMeasurement() {

        try{

            // A new group per run replaces the shared measurementGroup field.
            measurementGroup = new EncryptedProperties(EncryptedProperties.defaultKey());
            MeasurementContainer mc = new MeasurementContainer(ContainerKeyProvider.getContainerKey());
            measurementGroup.addMeasurementContainer(mc);

            // The controller is created for the group's measurement path and is given the
            // recent-measurement listener, so it can report the measurement to the recent list.
            MeasurementConfigurationController mcc = createMeasurementController(mc, measurementGroup.getMeasPath());
            mcc.setRecentMeasListener(RecentMeasurementManager.getInstance().getRecentMeasListener());
            try {

            	// A ConfigurationException here is handled by the inner catch; other exceptions go
            	// to the outer one.
            	final MeasurementConfigurationData mcd = 
            		mcc.getMeasurementConfigurationHandler().createNewMeasurementConfigurationData(measurementGroup, mcc);
            	
                // The container, the group and the controller are linked both ways here before the
                // settings load and the views are built.
                mc.setMcd(mcd);

                mc.setProperties(measurementGroup);
                measurementGroup.setMcc(mcc);

                // Settings are loaded into the container before the mediator builds views from it.
                loadSettingsFromProperties(mc);

                MeasurementConfigurationPanelMediator mediator = new MeasurementConfigurationPanelMediator(mc);
                mediator.createViews();
                //OPEN SUB-WINDOW:
                final MeasurementExitAction mea = findExitAction();
                // Without an exit action the views are still created, but no close listener is
                // wired and the panel is never shown.
                if (mea != null) {
                    mea.setConfigurationPanelMediator(mediator);
                    // Closing the panel saves settings through the exit action, cancelling
                    // terminates the measurement, and closeMeasurement does nothing.
                    mediator.getMcpMainView().registerCloseListener( new IMCPListener () {

                        public void closeView() {
                            mea.saveSettings();
                        }

                        public void cancelView() {
                            mea.terminate();
                        }
						public void closeMeasurement() {
						}

                    });
                    // The window ancestor is read after show, once the panel sits in a window, and
                    // is then registered with the main frame.
                    mediator.getMcpMainView().show(measurementGroup, true);
                    Window window = SwingUtilities.getWindowAncestor(mediator.getMcpMainView().getPanel());
                    FrameWork.getInstance().getMainFrame().registerWindow(window);
                }
            }
            catch (ConfigurationException ex) {
                // The dialog text joins the localized failure message and the exception's
                // localized message on a new line.
                KBErrorDialog.showMessageDialog(
                        KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Error"),
                        KBResourceBundle
                        .getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle")
                        .getString("Cannot_create_new_measurement") + "\n" +
                        ex.getLocalizedMessage(),
                        FrameWork.getInstance().getMainFrame(),
                        false
                );
                // terminate measurement;
                Vector existActions = FrameWork.getInstance().getActions(MeasurementExitAction.class);
                // fail safe
                if (existActions != null && !existActions.isEmpty()) {
                    // Only the first MeasurementExitAction returned by the framework is
                    // terminated.
                    MeasurementExitAction mea = (MeasurementExitAction) existActions.get(0);
                    mea.terminate();
                }

            }
            // This runs after both a successful setup and a handled ConfigurationException, so the
            // container is always linked to the group again.
            mc.setProperties(measurementGroup);
        }
        catch (Exception ex){
           // Any other failure is printed, reported in an error dialog and terminates the measurement.
           ex.printStackTrace();
           KBErrorDialog.showMessageDialog(
                   KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Error"),
                   KBResourceBundle
                   .getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle")
                   .getString("Cannot_create_new_measurement") + "\n" +
                   ex.getLocalizedMessage(),
                   FrameWork.getInstance().getMainFrame(),
                   false
           );
           // Same termination as for a ConfigurationException, reached for any other exception,
           // including ones thrown while creating the controller.
           Vector existActions = FrameWork.getInstance().getActions(MeasurementExitAction.class);
           if (existActions != null && !existActions.isEmpty()) {
               MeasurementExitAction mea = (MeasurementExitAction) existActions.get(0);
               mea.terminate();
           }
        }
    }

    /**
     * Returns the version number of the plug-in the class is a part of.
     *
     * @return a String containaing the plug-in's version number
     */
    @Override
    public String getVersion() {
        // A fixed string, independent of any build data.
        return "1.0.0 Beta";
    }

    /**
     * Returns a String that describes the plug-in the class is a part of. The
     * description is intended to be viewable by end-users.
     *
     * @return a String containaing the plug-in's purpose
     */
    @Override
    public String getDescription() {
        return KBResourceBundle
        .getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle")
        .getString("Measures_target_application_variables_on_a_running_system.");
    }

    /**
     * Returns the Date the plug-in classes were created.
     *
     * @return a Date representing when the plug-in was created
     */
    @Override
    public java.util.Date getCreationDate() {
        
        // Looks up a class file through the system class loader, not this class's loader.
        java.net.URL url = ClassLoader.getSystemClassLoader( ).getResource( "com/dradara/esra/winst/measurement/channelselection/MeasurementCreateAction.class" );
        
        // A class file not visible to that loader gives a null date.
        if ( url == null ){
            return null;
        }
        
        // File.lastModified returns 0 when the path does not name an existing file, so such a URL
        // yields a Date at the epoch.
        return new Date( new File( url.getFile() ).lastModified() );
    }

}
