/*
 * Ties a menu action to one measurement configuration file and loads that file when the action
 * runs. The constructor registers the action with the framework and labels it with a running
 * number and the file's base name. A static counter is shared by every instance and gives each one
 * its number. renumber and reset let callers rebuild that numbering. runMeasurement builds a fresh
 * encrypted measurement group, loads the file into it and records the file as the working
 * configuration. Any failure there is shown in an error dialog instead of being thrown.
 */
package com.dradara.esra.winst.measurement.actions;

import com.dradara.brick.framework.FrameWork;
import com.dradara.encrypted.ActionChecker;
import com.dradara.encrypted.ActionHost;
import com.dradara.encrypted.ContainerKeyProvider;
import com.dradara.encrypted.DataLogCheckable;
import com.dradara.encrypted.DataLogExitCheck;
import com.dradara.encrypted.EncryptedProperties;
import com.dradara.encrypted.ProjectHardwareCheckable;
import com.dradara.esra.handlers.configurationdatahandlers.ESRAFileTypes;
import com.dradara.esra.winst.WinstServices;
import com.dradara.measurement.handlers.configurationdatahandlers.MeasurementFileType;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.KBAbstractAction;
import com.dradara.util.ui.KBErrorDialog;

import java.io.File;

import javax.swing.Action;

public class ConfigurationAction extends AbstractMeasurementLoadAction implements ProjectHardwareCheckable, ActionHost, DataLogExitCheck, DataLogCheckable {

      /**
       * Mutable and shared by all instances: reset() replaces this text with a different one, so
       * the value read depends on whether reset has run.
       */
      public static String DEFAULT_NAME = "No Measurement File"; //$NON-NLS-1$

      /**
       * Incremented before each use by the constructor and renumber, so the first action created
       * after start or after reset() gets number 1.
       */
      private static int measurementCounter = 0;
      /**
       * Prefix of the menu label, e.g. number 3 and file "a" give "3. a".
       */
      private int number;

      /**
       * Full file name exactly as passed in; its emptiness alone decides isEnabled().
       */
      private String name;

      /**
       * Path that runMeasurement loads and then sets as the working configuration file.
       */
      private File file = null;

      public ConfigurationAction(final String name, File file, final String description, final int esraLevel, final int dcuLevel,
                  final ActionChecker checker, boolean tempOperatorLic) {
            // Action type 0, not shown on the toolbar; the category is the measurement category,
            // then the localized ".Configuration" text, then ".Manage".
            super(0, WinstServices.getMeasurementCategory()
                        + KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString(".Configuration") + ".Manage", //$NON-NLS-1$ $NON-NLS-2$
                        false, esraLevel, dcuLevel, checker,tempOperatorLic);

            // The counter is bumped before setFileName runs, so the label built there already uses
            // this instance's number.
            measurementCounter++;
            this.number = measurementCounter;

            this.file = file;
            setFileName(name, description);
            setHelpIDString("measurement"); //$NON-NLS-1$
            // setFileName may have enabled the action for a non-empty name; this line runs later,
            // so the checker's result decides the enabled state at construction.
            setEnabled(checker.check());
            this.checker = checker;
            FrameWork.getInstance().addAction((KBAbstractAction) this); // Register action
      }

      public void renumber() {
            measurementCounter++;
            this.number = measurementCounter;
            // Unlike setFileName, this uses the stored full name without stripping the directory
            // or extension, e.g. "C:\cfg\a.mmc" becomes "4. C:\cfg\a.mmc".
            this.putValue(Action.NAME, Integer.toString(number) + ". " + name); //$NON-NLS-1$
      }

      @Override
      public boolean isVisibleOnToolbar() {
            return false;
      }

      @Override
      public void runMeasurement() {

            try {
                  // A new group is created on every run and replaces any group from an earlier
                  // run.
                  measurementGroup = new EncryptedProperties(EncryptedProperties.defaultKey());
                  MeasurementContainer mc = new MeasurementContainer(ContainerKeyProvider.getContainerKey());
                  measurementGroup.addMeasurementContainer(mc);
                  loadMeasurement(measurementGroup,mc, file.getPath(), true);
                  // The file type is picked only from EMC_V2 and MMC, based on the path.
                  mc.getProperties().getMcc().getFileManager().setWorkingConfigurationFile(file, ESRAFileTypes.getFileType(file.getPath(), new MeasurementFileType[] { ESRAFileTypes.EMC_V2, ESRAFileTypes.MMC }));
            } catch (Exception ex) {
                // error dialog:the file couldn't be opened
                KBErrorDialog.showMessageDialog(
                            KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Error"), KBResourceBundle//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-1$
                                        .getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Cannot_open_measurement_file",
                                                    new Object[] { file.getPath() })
                                        + "\n" + ex.getLocalizedMessage(), FrameWork.getInstance().getMainFrame(), false); //$NON-NLS-1$

            }
      }


      /**
       * Set the name of the measurement file the action is associated with.
       * 
       * @param fileName
       */
      public void setFileName(String fileName, String description) {

            // For an empty name, only the field changes: label, tooltip and enabled state stay as
            // they were.
            this.name = fileName;
            if (!name.isEmpty()) {
                  if (fileName.lastIndexOf(File.separatorChar) != -1) {
                        // Only File.separatorChar is treated as a separator; on Windows
                        // "C:\data\run.v2.mmc" becomes "run.v2.mmc".
                        fileName = fileName.substring(fileName.lastIndexOf(File.separatorChar) + 1, fileName.length());
                  }
                  // Only the last extension is removed, so "run.v2.mmc" becomes "run.v2", labelled
                  // e.g. "5. run.v2".
                  fileName = (fileName.contains(".") ? fileName.substring(0, fileName.lastIndexOf('.')) : fileName); //$NON-NLS-1$ 
                  // Set description
                  putValue(Action.SHORT_DESCRIPTION, toHtml(description));
                  putValue(NAME, Integer.toString(number) + ". " + fileName); //$NON-NLS-1$
                  setEnabled(true);
            }
      }

      /**
       * Helper method for description display. Enclose the input with <html> tags and replace line breaks with <BR> tags.
       * 
       * @param description - plain text description to be converted to HTML
       * @return html representation of the input description
       */
      public static String toHtml(String description) {
            String htmlDescription = description;
            // Null or empty text, and text already containing "<html>" in any letter case, come
            // back unchanged.
            if (htmlDescription != null && htmlDescription.length() > 0
                        && htmlDescription.toLowerCase().indexOf("<html>") < 0) { //$NON-NLS-1$
                  // For example "a\nb" becomes "<html>a<BR>b</html>".
                  htmlDescription = "<html>" + description.replace("\n", "<BR>") + "</html>"; //$NON-NLS-1$ //$NON-NLS-2$
            }
            return htmlDescription;
      }

      /**
       * Reset static variables
       */
      public static void reset() {
            // After this, the next constructor or renumber call assigns number 1.
            measurementCounter = 0;
            DEFAULT_NAME = "No_Recent_Measurement_File"; //$NON-NLS-1$
      }

      @Override
      public void refresh() {
            // Re-applies isEnabled(), which looks only at the name, so the checker plays no part
            // here.
            setEnabled(isEnabled());
      }

      @Override
      public boolean isEnabled() {
            // Reports true exactly when the name is non-empty, whatever was last passed to
            // setEnabled.
            boolean ret = true;
            if (name.isEmpty()) {
                  ret = false;
            }
            return ret;
      }

}
