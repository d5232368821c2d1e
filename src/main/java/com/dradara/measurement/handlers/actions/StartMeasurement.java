/*
 * Starts a measurement. startMeasurement first asks, through the close handler, whether unsaved
 * data may be lost. start_Maesurement then opens connections for channel groups that have measured
 * channels, creates the services, prepares the display, rebuilds the databases, initialises one
 * setup service and starts the services. Only when that returns true is the data marked unsaved
 * and the chart display started. The windows ignore their close button during start_Maesurement,
 * and each of its return paths restores dispose-on-close.
 */
package com.dradara.measurement.handlers.actions;

import com.dradara.measurement.configurationdata.MeasuredChannelGroup;
import com.dradara.measurement.configurationdata.connection.Connection;
import com.dradara.measurement.handlers.FileManager;
import com.dradara.measurement.handlers.MeasurementConfigurationController;
import com.dradara.measurement.handlers.chart.MeasurementStatusListener;
import com.dradara.measurement.handlers.configurationdatahandlers.DuplicateConnectionTypeException;
import com.dradara.measurement.handlers.configurationdatahandlers.NoDeviceDriverException;
import com.dradara.measurement.handlers.configurationdatahandlers.NotSupportedConnectionTypeException;
import com.dradara.measurement.handlers.connection.ConnectionContainer;
import com.dradara.measurement.handlers.datastorage.frame.FrameDataHandler;
import com.dradara.measurement.handlers.datastorage.frame.MeasurementFrameDB;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.measurement.service.DSServiceHandlerException;
import com.dradara.measurement.service.IServiceSetup;
import com.dradara.measurement.service.ServiceData;
import com.dradara.measurement.ui.display.MeasurementAction;
import com.dradara.measurement.ui.display.MeasurementFrameWindow;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.LogViewTransmitter;
import com.dradara.util.ui.KBErrorDialog;
import com.dradara.util.ui.KBSwingExecutor;
import com.dradara.util.ui.chart.ui.ChartGroup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class StartMeasurement implements IStartMeasurement
{
	@Override
	public void startMeasurement(MeasurementContainer mc)
	{
        // One FrameDataHandler is shared by the service creation, the setup service and both
        // display steps.
        FrameDataHandler dh = new FrameDataHandler(mc.getDataBaseContainer());
		// Short-circuit evaluation means a cancelled check skips the whole start.
		if (checkUnSaveMeasurement(mc) && start_Maesurement(mc, dh)){
			// Data from the new run counts as unsaved, so the next start or close will ask about
			// it.
			mc.getProperties().setLastMeasurementSaved(false);
			start_Maesurement_Display(mc, dh);
		}
	}

	protected boolean checkUnSaveMeasurement(MeasurementContainer mc) {
        // A one-element array lets the lambda store its result, which is read after
        // executeWithWait returns.
        final boolean[] canStart = new boolean[] { true };

        // When the data is already saved, no dialog is shown and the start is allowed.
        if (!mc.getProperties().isLastMeasurementSaved()){
            KBSwingExecutor.executeWithWait(()->

            canStart[0] = mc.getProperties().getMcc()
                .getCloseMeasurement().checkUnSaveMeasurement_SwingThreadRequired(mc, false));
        }
        return canStart[0];
    }

	/**
	 * Returns false if it is required to cancel this action.
	 * 
	 * @return
	 */
	protected boolean canStartMeasurement(MeasurementContainer mc)
	{
		// Always returns true and is not called by this class.
		return true;
	}

	protected boolean start_Maesurement(MeasurementContainer mc, FrameDataHandler dh)
	{
		MeasurementConfigurationController mcc = mc.getProperties().getMcc();
		
		// TODO DS Support: multiple services.....
		
		String errorText = null;
		
		if(mc.getChartDataContainer().getErrorListDialog() != null) {
			mc.getChartDataContainer().getErrorListDialog().clear();
		}
		
		//do not allow action on frames during actions
		//TODO Unify this in muCActions
		for(MeasurementFrameWindow x:mc.getChartDataContainer().getWindows())
		x.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		
		HashMap<MeasurementFrameWindow, List<MeasurementAction>> actionMap =
                new HashMap<MeasurementFrameWindow,List<MeasurementAction>>();
        for (MeasurementFrameWindow mfw:mc.getChartDataContainer().getWindows()){
            if(!actionMap.containsKey(mfw)){
                actionMap.put(mfw, mfw.getActions()); // windows which appear twice are added only once
            }
        }
			
		// The listener is told the run is starting, and told it has stopped on each failure path
		// below.
		final MeasurementStatusListener mStatusListener = new MeasurementStatusListener(actionMap);
		mStatusListener.starting();
        // Only channel groups with at least one measured channel are passed to initConnections.
        Map<Connection, MeasuredChannelGroup> activeConnections = new HashMap<>();
        for(Map.Entry<Connection, MeasuredChannelGroup> entry:mc.getMcd().getMeasuredChannelGroups().entrySet()){
            if(entry.getValue().hasMeasuredChannel()){
                activeConnections.put(entry.getKey(),entry.getValue());
            }
        }
		try
		{
			ConnectionContainer cc = 
					mcc.getConnectionHandler().initConnections(activeConnections);
			mc.setConnectionContainer(cc);
		}
		catch (DuplicateConnectionTypeException | NotSupportedConnectionTypeException | NoDeviceDriverException ex)
		{
			errorText = ex.getMessage();
			mStatusListener.stopped();
			ChartGroup lastChartGroup = mc.getChartDataContainer().getLastChartGroup();
			// Falls back to the "No_connection_set_correctly" text when the exception carries no
			// message.
			KBErrorDialog.showMessageDialog(KBResourceBundle.getBundle("com/dradara/measurement/handlers/chart/ChartResourceBundle").getString("Error"), 
                    errorText == null ? KBResourceBundle.getBundle("com/dradara/measurement/handlers/chart/ChartResourceBundle").getString("No_connection_set_correctly") : errorText, 
                    SwingUtilities.windowForComponent(lastChartGroup), false);

			for(MeasurementFrameWindow x:mc.getChartDataContainer().getWindows())
			    x.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			
            return false;
		}
		
		for(ChartGroup cg : mc.getChartDataContainer().getChartGroupList()) 
		    cg.getStatusBarManager().startCommunicationCheckerThread();

		try
		{
			// A DSServiceHandlerException and a null result both end in the failure branch below.
			mc.setServiceContainer(
			        mcc.getServiceHandler().createServiceData(mc.getMcd(), 
			        mcc, mcc.getMeasurementServiceFactory(), mc.getMeasuredChannelMap(), dh, mc.getConnectionContainer(), mc));
		}
		catch (DSServiceHandlerException ex)
		{
			errorText = ex.getMessage();
			mc.setServiceContainer(null);
		}

		if (mc.getServiceContainer() == null)
		{
			mStatusListener.stopped();
			ChartGroup lastChartGroup = mc.getChartDataContainer().getLastChartGroup();
			// The connections opened above are closed before the error is shown.
			mcc.getConnectionHandler().closeConnections(mc.getConnectionContainer());
            KBErrorDialog.showMessageDialog(KBResourceBundle.getBundle("com/dradara/measurement/handlers/chart/ChartResourceBundle").getString("Error"), 
            errorText == null ? KBResourceBundle.getBundle("com/dradara/measurement/handlers/chart/ChartResourceBundle").getString("No_connection_set_correctly") : errorText,
            SwingUtilities.windowForComponent(lastChartGroup), false);
            for(MeasurementFrameWindow x:mc.getChartDataContainer().getWindows())
                x.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			return false;
		}
		
		mc.getServiceContainer().getMeasurementServiceManager().setLogger(LogViewTransmitter.create());

		mStatusListener.setMeasurementServiceManager(mc.getServiceContainer().getMeasurementServiceManager());
		
        // The display is prepared before the old databases are cleared and new ones are created.
        preapre_Measurement_Display(mc,dh);
        
		// The previous run's data and data folder are removed here; the unsaved-data check done
		// earlier is the only guard against losing them.
		mcc.getDataBaseHandler().clear(mc, mcc.getFileManager());
		mc.getProperties().getMcc().getFileManager().removeFolder(FileManager.FOLDER_TYPE.DATA);
		mc.getDataBaseContainer().setDatabases(
				mcc.getDataBaseHandler().create(mc, mcc.getFileManager()));
		
		// The query factory is set before the setup service runs, because its init receives it.
		mc.getChartDataContainer().getDdh().setQueryFactory(mcc.getDataBaseHandler().createQueryFactory(mc));
		
		boolean initiated = false;

		// only the first service supporting setup is initialised
		for (List<ServiceData> sdList : mc.getServiceContainer().getServicadataLists())
		{
			for (ServiceData sd : sdList)
			{
				if (sd.getService() instanceof IServiceSetup)
				{
					initiated = true;
					((IServiceSetup)sd.getService()).init(mc, 
						mc.getMeasuredChannelMap(), 
						dh,
						mc.getChartDataContainer().getDdh().getQueryFactory(),
						mc.getServiceContainer(),
						mc.getDataBaseContainer().getFirstDB(MeasurementFrameDB.class));
					break;
				}
			}
			if (initiated)
				break;
		}

		// The start time is recorded just before the services start.
		mc.getMeasurements().setStartTime(System.currentTimeMillis());
		mcc.getServiceHandler().start(mc.getServiceContainer(), mStatusListener);
		
        for(MeasurementFrameWindow x:mc.getChartDataContainer().getWindows())
	        x.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		
		return true;
	}
	protected void start_Maesurement_Display(MeasurementContainer mc,FrameDataHandler dh)
	{
        MeasurementConfigurationController mcc = mc.getProperties().getMcc();
        
        mcc.getMcChartHandler().startMeasurement(mc,dh);
        
	}
    protected void preapre_Measurement_Display(MeasurementContainer mc,FrameDataHandler dh)
    {
        MeasurementConfigurationController mcc = mc.getProperties().getMcc();
        
        mcc.getMcChartHandler().prepareForMeasurement(mc,dh);
        
    }
	
}
