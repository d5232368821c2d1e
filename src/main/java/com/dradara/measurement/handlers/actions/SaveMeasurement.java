/*
 * Writes a measurement to disk. saveMeasurement uses the working data file after a Yes/No
 * overwrite prompt, or asks for a file when none is set or its extension does not match; answering
 * No sends the user to saveAsMeasurement, which offers a choice of file types. doSave stores each
 * window's settings, gives the write to a worker thread started through a progress listener, and
 * blocks the caller until that thread signals it has finished. The saved flag, the recent-file
 * entry and the working file change only after a write that throws no IOException.
 */
package com.dradara.measurement.handlers.actions;

import com.dradara.measurement.actions.ActionResourceBundle;
import com.dradara.measurement.handlers.MeasurementConfigurationController;
import com.dradara.measurement.handlers.chart.FileWithType;
import com.dradara.measurement.handlers.configurationdatahandlers.MeasurementFileType;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.measurement.ui.display.MeasurementFrameWindow;
import com.dradara.util.progress.IProgressListener;
import com.dradara.util.standarddialog.KBFileChooser;
import com.dradara.util.ui.KBErrorDialog;
import com.dradara.util.ui.KBJOptionPane;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.SwingUtilities;

public class SaveMeasurement implements ISaveMeasurement {

    @Override
    public void saveAsMeasurement(Component parent, MeasurementContainer mc)
    {
        MeasurementConfigurationController mcc = mc.getProperties().getMcc();
        List<MeasurementFileType> fileTypes = new ArrayList<>();
        // When "mcp.config.save" is false, the configuration descriptors are filtered out and the
        // rest keep their order.
        if (!mc.getProperties().getKBProperties().getBooleanPropertyValue("mcp.config.save")){
            // leave out the configuration file descriptors
            for(MeasurementFileType fileTpye:mcc.getFileHandler().getFileDescriptorsForSave()){
                if(!mcc.getFileHandler().getConfigurationFileDescriptorsForSave().contains( fileTpye))
                    fileTypes.add(fileTpye) ; // we just add the fileType if it not in the configuration list.
            }
        }
        else{
            fileTypes=mcc.getFileHandler().getFileDescriptorsForSave(); // store always the configuration
        }
        File workingFile = mcc.getFileManager().getWorkingDataFile();
        // Takes the base name without its last extension: "run1.meas" gives "run1", "a.b.c" gives
        // "a.b", a name with no dot stays whole, and no working file gives "".
        String workingFileName = workingFile == null ? 
                "" :
                workingFile.getName().substring(0,  workingFile.getName().contains(".")?
                workingFile.getName().lastIndexOf("."):
                    workingFile.getName().length());
        FileWithType ft = showDialogForFile(mc, fileTypes, workingFileName);
        File f = ft.getFile();
        MeasurementFileType ftype = ft.getType();
        // A null file from the chooser means nothing is written.
        if( f != null )
            doSave(parent, mc, f, ftype);
    }

    @Override
    public void saveMeasurement(Component parent, MeasurementContainer mc)
    {
        MeasurementConfigurationController mcc = mc.getProperties().getMcc();
        File f = mcc.getFileManager().getWorkingDataFile();
        MeasurementFileType ftype = mcc.getFileManager().getWorkingDataFileType();

        boolean showOverwriteWarning=true;

        // The chooser is shown when there is no working file, or when its lowercased path does not
        // end with the working type's extension. It offers only the data file type.
        if( f == null || 
                !f.getPath().toLowerCase().endsWith(ftype.getExtension()) )
        {
            List<MeasurementFileType> fileTypeAsList = new ArrayList<>();  // store always the data 
            fileTypeAsList.add(mcc.getFileHandler().getDataFileDescriptor());
            String workingFileName = f == null ? 
                    "" :
                    f.getName().substring(0,  f.getName().contains(".")?
                            f.getName().lastIndexOf("."):
                                f.getName().length());
            FileWithType ft = showDialogForFile(mc, fileTypeAsList, workingFileName);
            f = ft.getFile();
            ftype = ft.getType();
            // A file just picked in the chooser skips the overwrite prompt, because returnValue
            // stays 0 and the save goes ahead directly.
            showOverwriteWarning=false;
        }
        if( f != null )
        {
            int returnValue=0;
            if(showOverwriteWarning)
                returnValue =
                KBJOptionPane.showDialog(parent,
                        ActionResourceBundle.getString("File_< file>_already_exists._Overwrite?", f.getPath()),
                        ActionResourceBundle.getString("Warning"),
                        new KBJOptionPane.OptionButton[]{
                                new KBJOptionPane.OptionButton(
                                        ActionResourceBundle.getString("Yes"),
                                        0
                                    ),
                                new KBJOptionPane.OptionButton(
                                            ActionResourceBundle.getString("No"),
                                            1
                                        )
                        },
                        KBJOptionPane.WARNING_MESSAGE,
                        KBJOptionPane.CHECK_INVISIBLE,
                        KBJOptionPane.CHECK_DISABLED,
                        null, null);
            
            // Any answer other than 0 or 1 saves nothing.
            if(returnValue==0)
                    doSave(parent, mc, f, ftype);
            else if ( returnValue==1)
                saveAsMeasurement(parent, mc); // file already exists, retry
        }
    }
    
    private IProgressListener createProgressListerner(Component parent, MeasurementContainer mc)
    {
    	// Ties the progress display to the parent's Dialog or Frame ancestor. Without either, the
    	// null is cast to Dialog to pick that overload.
    	Window w = (parent == null ? null : SwingUtilities.getWindowAncestor(parent));
    	if( w instanceof Dialog )
    		return mc.getProperties().createProgressListener(ActionResourceBundle.getString("Save"), (Dialog)w);
    	else if( w instanceof Frame )
    		return mc.getProperties().createProgressListener(ActionResourceBundle.getString("Save"), (Frame)w);
    	else
    		return mc.getProperties().createProgressListener(ActionResourceBundle.getString("Save"), (Dialog)null);
    }
    
    protected void doSave(Component parent, MeasurementContainer mc, File f, MeasurementFileType type)
    {
    	// The lock and finishIndicator are local to this call, so each save waits only for its own
    	// worker.
    	final Object lock = new Object();
        MeasurementConfigurationController mcc = mc.getProperties().getMcc();
        
        if( mc.getChartDataContainer().getWindows() != null )
        {
            // Window settings are saved through the chart handler before the write starts.
            for( MeasurementFrameWindow mwf : mc.getChartDataContainer().getWindows() )
                mcc.getMcChartHandler().saveMFWindowSettings(mwf);
        }
        
        final IProgressListener pl = createProgressListerner(parent, mc);
        // Records that the worker has finished, so the caller below does not wait when the worker
        // got the lock first and its notify came before any wait.
        final List finishIndicator = new ArrayList();
        
        pl.startProgress(new Thread()
        {
        	@Override
        	public void run()
        	{
        		synchronized (lock)
				{
                    try
                    {
                        mcc.getFileHandler().write(mc, type, f, pl, mcc.getFileManager());
                        // Reached only when write returns normally; an IOException skips the saved
                        // flag, the recent list and the working file.
                        mc.getProperties().setLastMeasurementSaved(true);
                        mcc.getRecentMeasListener().addRecentMeasurement(f);
                        //Last saved  data file has changed
                        if(mcc.getFileHandler().getDataFileDescriptor().getExtension()
                                .equalsIgnoreCase(type.getExtension()))
                            mcc.getFileManager().setWorkingDataFile(f, type);
                    }
                    catch (IOException io)
                    {
                    	KBErrorDialog.showMessageDialog(ActionResourceBundle.getString("Error"),
                                ActionResourceBundle.getString("File_cannot_be_saved")+"\n\n"+io.getLocalizedMessage(),
                                getParentComponent(mc) == null ? null : SwingUtilities.windowForComponent(getParentComponent(mc)),
                                true);
                    }
                    finally
                    {
                        // In finally, so the progress ends and the waiting caller is released even
                        // when the write fails.
                        pl.finishProgress();
                        finishIndicator.add(lock);
                        lock.notify();
                    }
				}
        	}
        }, true);
        
        synchronized (lock)
		{
	        // Checked under the same lock the worker holds, so a notify cannot slip in between the
	        // check and the wait. An interrupt ends the wait silently.
	        if( finishIndicator.isEmpty() )
		        try { lock.wait(); } catch (InterruptedException e) {}
		}
    }

    protected Component getParentComponent(MeasurementContainer mc)
    {
        return
                mc.getChartDataContainer() == null ||
                mc.getChartDataContainer().getLastChartGroup() == null ?
                        null :
                        mc.getChartDataContainer().getLastChartGroup();
    }

    /**
     * Lets the user choose a file and one of the given file types.
     * @param mc
     * @return the chosen file with its type
     */
    protected FileWithType showDialogForFile(MeasurementContainer mc,List<MeasurementFileType> fileTypes, String previousFileName)
    {
        MeasurementConfigurationController mcc = mc.getProperties().getMcc();
          File f ;
          // The suggested file name is the previous base name, or the measurement's name when that
          // is empty.
          KBFileChooser std =
                new KBFileChooser(null,false,
                       previousFileName.isEmpty() ? // new filename
                               mc.getMcd().getName():
                               previousFileName,false );// take File Name from measurement dialog controller
        
        HashMap<Integer, MeasurementFileType> indexToMFT = new HashMap<>();

        // Filter indexes follow list order. The default is the last type that is not a
        // configuration descriptor, or 0 if all are: for [config, data, config2] it is 1.
        int index=0,defaultFilterIndexForExtension=0;
        for(MeasurementFileType mft:fileTypes){
            if(!mcc.getFileHandler().getConfigurationFileDescriptors().contains(mft)){
                  defaultFilterIndexForExtension= index; // filter index for the last non-configuration file type
            }
              std.addFilter(mft.getDescription(), new String [] { mft.getExtension()});
              indexToMFT.put(index++, mft);
        }

        f=std.showDialogForFile(defaultFilterIndexForExtension);
        // Maps the chooser's selected filter back to its type; an index not in the map gives a
        // null type.
        MeasurementFileType fileType = indexToMFT.get(std.getFilterIndex());
        return new FileWithType(f, fileType);
    }

}
