/*
 * Loads a saved measurement from a file chosen by the caller. openFile stores the file in an
 * instance field, runs the action through execute, and clears the field again in a finally block.
 * runMeasurement then loads through open, which builds a new property group and container and
 * records the file's parent directory in a static field shared by every instance. refresh mirrors
 * this action's enabled state onto each action held by ConfigurationFileManager. On disconnect the
 * whole ActionRegistry is cleared; on connect the current project, if any, is passed to
 * ConfigurationFileManager.
 */
package com.dradara.esra.winst.measurement.actions;

import com.dradara.brick.framework.FrameWork;
import com.dradara.data.Project;
import com.dradara.encrypted.ActionChecker;
import com.dradara.encrypted.ActionHost;
import com.dradara.encrypted.ActionLifecycle;
import com.dradara.encrypted.ContainerKeyProvider;
import com.dradara.encrypted.DataLogCheckable;
import com.dradara.encrypted.DataLogExitCheck;
import com.dradara.encrypted.EncryptedProperties;
import com.dradara.esra.winst.importconfiguration.ConfigurationFileManager;
import com.dradara.esra.winst.WinstServices;
import com.dradara.licensing.LicenseManager;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.KBErrorDialog;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

/**
 * Action: Open a saved measurement.
 */
public class MeasurementOpenAction 
		extends  AbstractMeasurementLoadAction 
		implements ActionLifecycle, ActionHost, DataLogExitCheck, DataLogCheckable {

    /**
     * keep tracking of the path, where the file was opened last
     */
	private static String lastOpenedPath = null;

	/**
	 * the file to open
	 */
	private File fileToOpen = null;

	/**
	 * Defaults to true and is not assigned by the constructor.
	 */
	private boolean tempOperatorLic = true;


	/**
	 * Create Action class with KEY categorization for this Action
	 */
	public MeasurementOpenAction(int esraLevel, int dcuLevel, ActionChecker checker, boolean tempOperatorLic) {
      
		super(0,
				WinstServices.getMeasurementCategory() + ".Configuration",
				true,
				esraLevel,
				dcuLevel,
				checker,
				tempOperatorLic
			);
      
		// The manual flag starts true, so the checker alone decides the state until
		// setActionEnabled is called.
		this.setManuallyEnabled(true);
        putValue(Action.SMALL_ICON, 
        		ResolutionHandler.resizeIcon(new ImageIcon(this.getClass().getResource("/com/dradara/brick/graphics/toolbarButtons/openMeasurement.gif")))
        	);
      
		putValue(
				Action.NAME, 
				KBResourceBundle
					.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle")
					.getString("Open")
			);
	      
		String strMnemonic = null;
		KeyStroke mnemoKey = null;
		strMnemonic = KBResourceBundle
				.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle")
				.getString("Open.Mnemonic");
		// The mnemonic text must parse as a KeyStroke; a null result would make getKeyCode throw.
		mnemoKey = KeyStroke.getKeyStroke(strMnemonic);
		int mnemK = mnemoKey.getKeyCode();
		putValue(Action.MNEMONIC_KEY, new java.lang.Integer(mnemK));
		
		menuList.add(WinstServices.getMeasurementCategory()+KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString(".Configuration"));
		
		setHelpIDString("mea_configuration");
		ActionRegistry.register(ActionRegistry.OPEN, this);
	}


	/**
	 * get lastes opened path
	 */
	public static String getLastOpenedPath() {
		// Null until a load with a non-null file succeeds; the value is shared across all
		// instances.
		return lastOpenedPath;
	}


   @Override
   public void runMeasurement() {
       open();
    }

    /**
     * Callback function when the action is actually really excecuted after
     * validation. Loads the measurement from the file to open and shows an
     * error dialog if that fails.
     */
    private void open(){
        try{
            measurementGroup = new EncryptedProperties(EncryptedProperties.defaultKey());
            MeasurementContainer mc = new MeasurementContainer(ContainerKeyProvider.getContainerKey());
            measurementGroup.addMeasurementContainer(mc);

            // When the action runs without openFile, fileToOpen is null here.
            loadMeasurement(measurementGroup, mc, fileToOpen);
            mc.setProperties(measurementGroup);
            if (fileToOpen != null) {
                // Stored only after the load returns without throwing, so a failed open keeps the
                // previous path; e.g. a file in /data/runs stores "/data/runs".
                lastOpenedPath = fileToOpen.getParent();
            }
	    }
        catch (Exception ex) {
	    	// A null file is shown as an empty string in the message.
	    	KBErrorDialog.showMessageDialog(
	    			KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Error"),
	    			KBResourceBundle
	    				.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle")
	    				.getString(
	    					"Cannot_open_measurement_file", 
	    					new Object[] {(fileToOpen==null)?"":fileToOpen.getPath()}
	    				) + "\n" + ex.getLocalizedMessage(),
	    			FrameWork.getInstance().getMainFrame(),
	    			false);
	    }
    }
    
    public void openFile(File file) {
    	// Set before execute so open can read it; the field is the only channel to open.
    	fileToOpen = file;
    	try {
    		execute((ActionEvent)null);
    	} finally {
        	// Cleared even when execute throws, so a later run does not reuse a stale file.
        	fileToOpen = null;
    	}
    }

   
   @Override
   public void refresh() {
	   // The superclass decides this action's state first, and the loop below only copies it.
	   super.refresh();

	   Vector<ConfigurationFileManager.ConfigurationFile> config = ConfigurationFileManager.getInstance().getFiles();

	   if (config != null){
		   for (ConfigurationFileManager.ConfigurationFile c : config ){
			   if (c != null && c.getAction() != null) {
				   // Each configuration-file action gets exactly this action's state, without its
				   // own check.
				   c.getAction().setEnabled(this.isEnabled());
			   }
		   }
	   }
   }
   
   protected boolean hasRequiredLicense() {
	   // True only when the level returned for id 24 and the current license type is at least 4.
	   return LicenseManager.getInstance().getLicenseLevel(24, WinstServices.getLicenseType()) >= 4;
   }

@Override
public void onDisconnect() {
	// Clears every key, not only OPEN, so all registry lookups return null until the actions
	// register again.
	ActionRegistry.clear();

}

@Override
public void onConnect() {
	Project p = WinstServices.getProject();
	// With no current project the manager is not notified.
	if (p != null){
		ConfigurationFileManager.getInstance().opened(p);
	}
	}

}
