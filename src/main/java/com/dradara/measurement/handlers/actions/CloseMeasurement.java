/*
 * Closes a measurement in two stages. checkUnSaveMeasurement_SwingThreadRequired stops the running
 * measurement and, when data is unsaved and the warning setting is on, asks whether to Save,
 * Discard or Cancel. close_SwingThreadRequired calls that check first, but only when the chart
 * data container and its window list exist. If the check allows it, the close then disposes each
 * window's error list dialog, closes the chart handlers, clears the databases and the data folder,
 * and sets every part of the container to null. Both methods expect the Swing event thread; on any
 * other thread they log a developer message and print a stack trace, but still carry on.
 */
package com.dradara.measurement.handlers.actions;

import com.dradara.measurement.handlers.FileManager;
import com.dradara.measurement.handlers.chart.ErrorListDialog;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.measurement.ui.display.MeasurementFrameWindow;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.LogViewTransmitter;
import com.dradara.util.ui.KBJOptionPane;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import com.dradara.util.ILogView;

public class CloseMeasurement implements ICloseMeasurement {

    /**
     * warn before discarding measurement data
     */
   public static final String WARN_BEFORE_OVERWRITE =
           "Warn_me_before_discarding_measurement_data";
    
	@Override
	public boolean close_SwingThreadRequired(MeasurementContainer mc, boolean force)
	{
	    //SwingUtilities.isEventDispatchThread() avoid Swing thread checker violation
        if( !SwingUtilities.isEventDispatchThread() ) 
        {
            // Only reports the wrong thread and does not return, so the close still runs on the
            // calling thread.
            LogViewTransmitter.create().println(ILogView.DEVELOPER, "Close measurement is not run on Swing thread");
            new Exception().printStackTrace();
        }

		// A container with no properties counts as already closed, so the method skips all work
		// and returns true.
		if( mc != null && mc.getProperties() != null )
		{
			if( mc.getChartDataContainer() != null &&
					mc.getChartDataContainer().getWindows() != null )
			{
			    //returns false if the user cancelled
				if( !checkUnSaveMeasurement_SwingThreadRequired(mc, force) )
				    return false;

				// Iterates over a copy, so the loop does not rely on the container's window list
				// staying unchanged while handlers close.
				List<MeasurementFrameWindow> measurementFrameWindowList = new ArrayList<>();
				measurementFrameWindowList.addAll(mc.getChartDataContainer().getWindows());
				for( MeasurementFrameWindow mfw : measurementFrameWindowList )
				{
					ErrorListDialog errorListDialog = mfw.getChartGroup().getChartHandler().getErrorListDialog();
					// An error list dialog is hidden and disposed only if one was created.
					if(errorListDialog != null) {
						errorListDialog.setVisible(false);
						errorListDialog.dispose();
					}
					mfw.getChartGroup().getChartHandler().close();
				}
			}

			// Clearing reaches the handlers through the properties, so it must run before
			// setProperties(null) below.
			mc.getProperties().getMcc().getDataBaseHandler().clear(mc, mc.getProperties().getMcc().getFileManager());
			mc.getProperties().getMcc().getFileManager().removeFolder(FileManager.FOLDER_TYPE.DATA);
			// The database list is dropped on the old container before the container itself is
			// detached.
			if ( mc.getDataBaseContainer() != null )
				mc.getDataBaseContainer().setDatabases(null);
			mc.setDataBaseContainer(null);
			mc.setChartDataContainer(null);

			mc.setConnectionContainer(null);
			mc.setMcd(null);
			mc.setProperties(null);

			mc.setServiceContainer(null);
		}
		return true;
	}

	@Override
	public boolean checkUnSaveMeasurement_SwingThreadRequired(MeasurementContainer mc, boolean force)
	{
		// Stays true when no dialog is shown, because the data is already saved or the warning is
		// turned off, so the caller may go on.
		boolean closed = true;
		
        //SwingUtilities.isEventDispatchThread() avoid Swing thread checker violation
        if( !SwingUtilities.isEventDispatchThread() ) 
        {
            LogViewTransmitter.create().println(ILogView.DEVELOPER, "Check unsaved measurement is not run on Swing thread");
            new Exception().printStackTrace();
        }
		if( mc != null && mc.getProperties() != null )
		{
			// Runs whenever properties exist, even if nothing is unsaved, so every check also
			// stops a running measurement.
			mc.getProperties().getMcc().getStopMeasurement().stopMeasurement(mc);
			//############## save current measurement #############
			if( !mc.getProperties().isLastMeasurementSaved() &&
			        isWarnBeforeOverwriteEnabled(mc)
			  ){
			    final boolean showCheck = KBJOptionPane.CHECK_VISIBLE;
			    final boolean  enableCheck= KBJOptionPane.CHECK_ENABLED;
			    final boolean  selectedCheck = KBJOptionPane.CHECK_SELECTED;
		        // With force there is no Cancel button, so the array holds only Save (0) and
		        // Discard (1). Without force it holds three buttons.
		        KBJOptionPane.OptionButton[] options=
	                    new KBJOptionPane.OptionButton[ force ? 2 : 3 ];
	                options[0] =
	                        new KBJOptionPane.OptionButton(
	                                KBResourceBundle.getBundle("com/dradara/measurement/ui/display/DisplayResourceBundle").
	                                getString("Save"),
	                                0
	                                );
	                options[1] =
	                        new KBJOptionPane.OptionButton(
	                                KBResourceBundle.getBundle("com/dradara/measurement/handlers/chart/ChartResourceBundle").
	                                getString("Discard"),
	                                1
	                                );
	                 if(!force){
	                options[2] =
                        new KBJOptionPane.OptionButton(
                                KBResourceBundle.getBundle("com/dradara/measurement/ui/display/DisplayResourceBundle").
                                getString("Cancel"),
                                2
                                );
	                 }

	                 // The last chart group, or null, serves as the dialog parent and is passed on
	                 // to the save.
	                 Component parent=
	                          mc.getChartDataContainer().getLastChartGroup() == null
	                          ? null
	                          : mc.getChartDataContainer().getLastChartGroup();
	                 KBJOptionPane.SelectionObserver obs;
	                // An answer of -1 matches no button value. It counts as Discard when force is
	                // set and as Cancel otherwise.
	                int answer=KBJOptionPane.showDialog(
	                            parent,
	                            KBResourceBundle.getBundle("com/dradara/measurement/handlers/chart/ChartResourceBundle").
	                               getString("There_is_unsaved_measurement_data_that_will_be_lost._Would_you_like_to_save_it_before_proceeding?"),
	                               KBResourceBundle.getBundle("com/dradara/measurement/handlers/chart/ChartResourceBundle").
	                               getString("Warning"),
	                            options,
	                            KBJOptionPane.WARNING_MESSAGE,
	                            showCheck,
	                            enableCheck,
	                            KBResourceBundle.getBundle("com/dradara/measurement/handlers/chart/ChartResourceBundle").
	                            getString(WARN_BEFORE_OVERWRITE),
	                            obs=new KBJOptionPane.SelectionObserver(selectedCheck));
	            // Save keeps the check box choice only if the user changed it. Only a written file
	            // marks the data saved; a cancelled or failed save stops the caller.
	            if (0 == answer)
	            {
	            	mc.getProperties().getMcc().getSaveMeasurement().saveMeasurement(parent, mc);
	            	if(obs.hasValueChanged())
	                enableWarningBeforeOverwrite(mc, obs.getSelection());
	            	closed=mc.getProperties().isLastMeasurementSaved();
	            }
	            else if (1 == answer
	            || force && -1 == answer)
	            {
	                if(obs.hasValueChanged())
	                enableWarningBeforeOverwrite(mc, obs.getSelection());
	               	// Marking the discarded data as saved means later checks do not ask about it
	               	// again.
	               	mc.getProperties().setLastMeasurementSaved(true); //discarded.
	            	closed=true;
	            }
				else if (2 == answer
				|| -1 == answer)
				{
					// Cancel keeps the windows open by making their close button do nothing. It
					// also turns the warning back on, whatever the check box shows.
					for(MeasurementFrameWindow x:mc.getChartDataContainer().getWindows())
					{
					x.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
					}
					enableWarningBeforeOverwrite(mc, true);
                    closed=false;
				}
			}
		}
		return closed;
	}

    /**
     * Is warning before discarding measurement data enabled
     * @param mc
     * @return true if warning is enabled
     */
    private boolean isWarnBeforeOverwriteEnabled(MeasurementContainer mc) {
        // Falls back to true when the key has not been stored yet, so the warning is on by
        // default.
        return
                mc.getProperties().getSettings().get(WARN_BEFORE_OVERWRITE,true);
    }

    /**
     * Enable warning before discarding measurement data
     * @param mc
     * @param selection enable: true, disable:false
     */
    private void enableWarningBeforeOverwrite(MeasurementContainer mc, boolean selection) {
        mc.getProperties().getSettings().put(WARN_BEFORE_OVERWRITE,selection);
        
    }
	
}
