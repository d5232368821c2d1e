/*
 * Lets the user pick a measurement file and opens it. The dialog's filters come from the file
 * types the controller's file handler supports. The file is read on a thread started by a progress
 * listener, which fills the measurement container. The extension and the presence of an active
 * display configuration then decide the next step: either the configuration panel opens, or the
 * measurement window opens with the file recorded as the working data file. Read errors are shown
 * in an error dialog, and the progress is finished in every case.
 */
package com.dradara.esra.actions.measurement;

import com.dradara.esra.handlers.configurationdatahandlers.ESRAFileTypes;
import com.dradara.measurement.actions.ActionResourceBundle;
import com.dradara.measurement.handlers.MeasurementConfigurationController;
import com.dradara.measurement.handlers.NotSupportedMeasurementConfigurationFile;
import com.dradara.measurement.handlers.configurationdatahandlers.IMeasurementConfigurationFileHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.MeasurementFileType;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.measurement.property.MeasurementProperties;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.measurement.ui.mcp.resourcepanel.filter.ChannelSelectionKey;
import com.dradara.util.progress.IProgressListener;
import com.dradara.util.standarddialog.ICommentReader;
import com.dradara.util.standarddialog.KBFileChooser;
import com.dradara.util.ui.KBErrorDialog;

import java.awt.Dialog;
import java.io.File;
import java.io.IOException;
import java.util.List;

public class CreateLoadMeasurement extends AbstractMeasurementAction
{
	/**
	 * The file browser for load / create new measurement
	 * @param mProperties the measurement properties
	 * @param fileHandler the  file handler
	 * @param defaultSaveName the default file name shown in the dialog
	 * @return the path of the chosen file
	 */
	private String queryFileFromFileBrowser(MeasurementProperties mProperties, IMeasurementConfigurationFileHandler fileHandler, String defaultSaveName)
	{
		// The default name is null when the container has no configuration data yet.
		KBFileChooser sd = mProperties.createStandardDialog(true, defaultSaveName);
		
		// When the handler returns null, no per-type filters are added and only the combined
		// filter from addAllSupportedFilters applies.
		List<MeasurementFileType> fileDescriptors = fileHandler.getSupportedFileDescriptors();
		if(fileDescriptors != null)
		{
			for(MeasurementFileType fd: fileDescriptors)
			{
				ICommentReader commentReader = fd.getCommentReader();
				// A comment reader is attached only for types that have one, but a filter is added
				// for every type.
				if(commentReader != null)
				{
					sd.addCommentReader(commentReader, fd.getExtension());
				}				
				sd.addFilter(fd.getDescription(),  new String[] {fd.getExtension()});
			}
		}
		sd.addAllSupportedFilters();
		return sd.showDialogForPath();
	}
	
	/**
	 * lets the user choose a file and opens it, either as configuration
	 * or as measurement data
	 * @param mProperties the measurement properties
	 * @param mc the measurement container
	 */
	public void doAction(final MeasurementProperties mProperties, final MeasurementContainer mc)	
	{		
		// A new controller is created on each call. It is installed on the properties only after
		// the dialog returns.
		final MeasurementConfigurationController mcc = createMeasurementConfigurationController(mProperties.getMeasPath());
		final String configFileName = queryFileFromFileBrowser(
				mProperties, mcc.getFileHandler(), (mc.getMcd() == null) ? null : mc.getMcd().getName());
		
		// Both links are set before the reading thread starts, which lets the read and the views
		// reach the controller through the container's properties.
		mProperties.setMcc(mcc);
		mc.setProperties(mProperties);
		
		// A path that is empty after trimming skips loading entirely, with no error shown.
		if(!"".equals(configFileName.trim()))
		{			
			final IProgressListener pl = mProperties.createProgressListener(ActionResourceBundle.getString("Open"), (Dialog)null);			
			// The read and the choice of view run on this thread. finishProgress in the finally
			// block closes the progress even when reading fails.
			pl.startProgress(new Thread()
			{
				@Override
				public void run()
				{
					try
					{
						
						File configFile = new File(configFileName);							
						mcc.getFileHandler().read(mc, 
								configFile, 
								pl, mcc.getFileManager());
						// The configuration panel opens for any config extension, or for a data
						// file whose configuration has no active display configuration. For
						// example, a data file without an active display opens the panel, and no
						// working configuration file is set for it.
						if(isConfigExtension(configFileName) ||
								!mcc.getDisplayConfigurationHandler().hasActiveDisplayConfiguration(mc.getMcd()))
						{
							if(isConfigExtension(configFileName))
							{
								// The working file type is looked up from the file name, with
								// EMC_V2 and MMC passed to the lookup.
								mcc.getFileManager().setWorkingConfigurationFile(configFile, ESRAFileTypes.getFileType(configFileName, ESRAFileTypes.EMC_V2, ESRAFileTypes.MMC));
							}
							MeasurementConfigurationPanelMediator mediator = new MeasurementConfigurationPanelMediator(mc);
							mediator.createViews();
							if(!mc.getProperties().getKBProperties().getBooleanPropertyValue("projectds.showNonVisibleChannels"))
							{
								mediator.getResourcePanelView().setFilter(ChannelSelectionKey.SHOW_NON_VISIBLE_CHANNELS, false);
							}
							mediator.getMcpMainView().show(mProperties, true);											
						}
						else
						{							
							// Here the file is treated as measurement data of type MMD, and the
							// measurement window is shown instead of the panel.
							mcc.getFileManager().setWorkingDataFile(configFile, ESRAFileTypes.MMD);
							mcc.getMcChartHandler().showMeasurementWindow(mc, mcc);
						}
					}
					catch(NotSupportedMeasurementConfigurationFile ex)
					{
						// For an unsupported configuration file, the exception message is shown as
						// it is.
						KBErrorDialog.showMessageDialog(ActionResourceBundle.getString("Error"), ex.getMessage(), null, ex, true);
					}
					catch(IOException | UnsupportedOperationException ex)
					{
						// A non-empty localized message is appended after a space. For example, an
						// exception with message "x" gives the File_not_supported text followed by
						// " x", and a null or empty message adds nothing.
						KBErrorDialog.showMessageDialog(ActionResourceBundle.getString("Error"), 
								ActionResourceBundle.getString("File_not_supported")+(((ex.getLocalizedMessage() != null)&&(!ex.getLocalizedMessage().isEmpty()))?" "+ex.getLocalizedMessage():""), null, ex, true);								
					}
					finally
					{
						pl.finishProgress();
					}
				}
			} , true);
		}
	}
	
	/**
	 * checks for configuration extension
	 * @param configFileName with complete path
	 * @return true if the file has the EMC_V2, XMC or MMC extension
	 */
	private boolean isConfigExtension(String configFileName)
	{
		boolean ret = false;
		
		// The path is lowercased before the suffix test and matched against the EMC_V2, XMC and
		// MMC extensions, and any one match makes it a configuration file.
		if(configFileName.toLowerCase().endsWith(ESRAFileTypes.EMC_V2.getExtension()) ||
				configFileName.toLowerCase().endsWith(ESRAFileTypes.XMC.getExtension()) ||
				configFileName.toLowerCase().endsWith(ESRAFileTypes.MMC.getExtension()))
		{
			ret = true;
		}
		
		return ret;
	}
}
