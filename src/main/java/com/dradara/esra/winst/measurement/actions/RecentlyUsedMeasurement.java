/*
 * Each instance is one numbered menu entry for a recently used measurement file. Constructors take
 * a number from a static counter, or set the counter to an explicit number, and then call
 * setFileName. That method derives the menu label, the tooltip, the icon and the enabled state
 * from the path. A path equal to the placeholder text noMeasurementFileText gives a disabled entry
 * showing that text. runMeasurement loads the file into a new property group and sets it as the
 * controller's working configuration file. reset puts the counter back to zero and reloads the
 * placeholder text from the bundle.
 */
package com.dradara.esra.winst.measurement.actions;

import com.dradara.brick.framework.FrameWork;
import com.dradara.encrypted.ActionChecker;
import com.dradara.encrypted.ActionHost;
import com.dradara.encrypted.ActionLifecycle;
import com.dradara.encrypted.ContainerKeyProvider;
import com.dradara.encrypted.DataLogCheckable;
import com.dradara.encrypted.DataLogExitCheck;
import com.dradara.encrypted.EncryptedProperties;
import com.dradara.esra.handlers.configurationdatahandlers.ESRAFileTypes;
import com.dradara.esra.winst.WinstServices;
import com.dradara.measurement.handlers.configurationdatahandlers.MeasurementFileType;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.KBErrorDialog;
import com.dradara.util.ui.ResolutionHandler;

import java.io.File;

import javax.swing.Action;
import javax.swing.ImageIcon;

/**
 * 
 * Action: recently used measurements
 *
 */
public class RecentlyUsedMeasurement 
		extends AbstractMeasurementLoadAction 
		implements ActionLifecycle, ActionHost, DataLogExitCheck, DataLogCheckable {
   
	/**
	 * PATH_TO_CONFIG_ICON
	 */
	private static final String CONFIG_ICON_PATH = "/com/dradara/esra/winst/datalog/pic/OpenConfig.gif";
	
	/**
	 * PATH TO MEASUREMENT ICON
	 */
	private static final String MEASUREMENT_ICON_PATH = ("/com/dradara/brick/graphics/toolbarButtons/openMeasurement.gif");
	/**
	 * Holds both the category name and the texts shown by this class.
	 */
	private static final String WINST_BUNDLE_PATH = "com/dradara/esra/winst/WinstResourceBundle";
	
	
   /**
     * text shown when there is no recent measurement file
     */
    public static  String noMeasurementFileText  = "No Measurement File";

   /**
    * menu counter
    */
   private static int  menuCounter   = 0;
   /**
    * Set before setFileName runs, because the menu label includes it.
    */
   private final int number;
   private String name;

	   /**
     * Create Action class with KEY categorization for this Action
     * 
     * @param esraLevel bit mask for esra level
     * @param dcuLevel bit mask for DCU level
     */
   public RecentlyUsedMeasurement(int esraLevel, int dcuLevel, ActionChecker checker, String name, boolean tempOperatorLic) {
      super(0,
    	  WinstServices.getMeasurementCategory()+"."+
    	  		KBResourceBundle.getBundle(WINST_BUNDLE_PATH).getString("Recent_Measurements") +
    	  		".RecentMeasurementssGroup",
    	  false,
    	  esraLevel,
    	  dcuLevel,
    	  checker,
    	  tempOperatorLic
      );

      // Successive calls after reset give 1, 2, 3 and so on.
      ++menuCounter;
      this.number = menuCounter;
      setFileName(name);
   }

   public RecentlyUsedMeasurement(int esraLevel, int dcuLevel, ActionChecker checker, String name, final int numberOfMenuItem, boolean tempOperatorLic) {
      super(0,
    		  WinstServices.getMeasurementCategory()+"."+
    		  		KBResourceBundle.getBundle(WINST_BUNDLE_PATH).getString("Recent_Measurements") +
    		  		".RecentMeasurementssGroup",
    		  false,
    		  esraLevel,
    		  dcuLevel,
    		  checker,
    		  tempOperatorLic
      );

      // Sets the shared counter, so a later call to the first constructor continues from here;
      // e.g. passing 5 makes the next automatic number 6.
      menuCounter = numberOfMenuItem;
      this.number =  menuCounter;
      setFileName(name);
   }

   
    @Override
    public void runMeasurement() {
    	try{
	        measurementGroup = new EncryptedProperties(EncryptedProperties.defaultKey());
	        
	        MeasurementContainer mc = new MeasurementContainer(ContainerKeyProvider.getContainerKey());
	    	measurementGroup.addMeasurementContainer(mc);
	    	
	    	// The file name is passed as given, and the working file below is set from the same
	    	// name.
	    	loadMeasurement(measurementGroup, mc, name, true);
	
	    	// set working file
	    	mc.getProperties().getMcc().getFileManager().setWorkingConfigurationFile(
	    		new File(name), ESRAFileTypes.getFileType(name, new MeasurementFileType[] {ESRAFileTypes.EMC_V2, ESRAFileTypes.MMC})
	    	);

        }
        catch (Exception ex ){
            // The dialog includes the full file name and the exception message.
            KBErrorDialog.showMessageDialog(
            KBResourceBundle.getBundle(WINST_BUNDLE_PATH).getString("Error"), 
            KBResourceBundle
            	.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle")
            	.getString(
            			"Cannot_open_measurement_file", 
            			new Object[] {name}
            		) + "\n" + ex.getLocalizedMessage(), 
            FrameWork.getInstance().getMainFrame(), 
            false);
        }
    }
    
   /**
     * Set the measurement file name this action will read
     */
   public final void setFileName(String fileName) {
      // The full path is kept in name and serves as the tooltip, the load target and the enabled
      // test.
      this.name = fileName;
      // fileName must not be null, since compareTo is called on it.
      if(fileName.compareTo(noMeasurementFileText)!=0)
      {
         if (fileName.lastIndexOf(File.separatorChar) != -1) {
            // Keeps only the part after the last platform separator; e.g. on Windows
            // "C:\data\run1.emc" becomes "run1.emc".
            fileName = fileName.substring((fileName.lastIndexOf(File.separatorChar) + 1), fileName.length());
         }

         // The text after the last dot is removed; "run1.emc" becomes "run1". The name must
         // contain a dot, or substring throws.
         fileName = fileName.substring(0, fileName.lastIndexOf('.'));
         
         this.putValue(Action.SHORT_DESCRIPTION, this.name);
         // With number 3 the label reads "3. run1".
         this.putValue(Action.NAME, Integer.toString(number) + ". " + fileName);
         this.setEnabled(true);
      }
      else
      {
         // The placeholder itself is the label, with no number.
         this.putValue(Action.NAME, fileName);
         this.setEnabled(false);
      }
      /****  Set icon **/
      this.putValue(
            Action.SMALL_ICON, 
            ResolutionHandler.resizeIcon(createIcon(this.name)));

   }

   public static void reset() {
      // Class-level lock; the constructors update the counter without it.
      synchronized(RecentlyUsedMeasurement.class) {
         menuCounter = 0;
         // The placeholder is reloaded from the bundle here, so a path equal to the old text is no
         // longer recognized after reset.
         noMeasurementFileText = KBResourceBundle.getBundle(WINST_BUNDLE_PATH).getString("No_Recent_Measurement_File");
      }
   }

   /**
    * Refreshes the enabled state from isEnabled().
    */
   @Override
   public void refresh() {
      // Pushes the computed value through setEnabled so that listeners see it.
      this.setEnabled(isEnabled());
   }

    /**
     * Overrides the enabled/disabled status of this action.
     */
    @Override
    public synchronized boolean isEnabled(){
    	boolean ret = true;
    	// The state depends only on whether name equals the placeholder text, not on a checker or
    	// the file's existence.
    	if (noMeasurementFileText.compareTo(this.name)==0)
    		ret = false;
    	return ret;
    }

    @Override
    public boolean isVisibleOnToolbar(){
    	// Recent-file entries appear in menus only.
    	return false;
    }

    private ImageIcon createIcon(String path){
        return new ImageIcon(
        		RecentlyUsedMeasurement.class.getResource(
        				(ESRAFileTypes.getFileType(path, new MeasurementFileType[] {ESRAFileTypes.EMC_V2, ESRAFileTypes.MMC, ESRAFileTypes.XMC}) != null ? 
        																	CONFIG_ICON_PATH :
        																	MEASUREMENT_ICON_PATH)
        				)
        		);
    }
}
