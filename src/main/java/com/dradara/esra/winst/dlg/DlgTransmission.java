/*
 * Runs one data-log read from a node and acts as the transmission controller that the read calls
 * back. startTransmission takes the logged channels from DlgConfigHelper, pairs them with the
 * node's transmit variables for the trigger, builds a property handler and starts a
 * StandardDLGServiceManager over the connection. The readingFinished, readingFailed and
 * onCommunicationError callbacks stop the datalog through DlgController, and stop shuts down the
 * service manager and reports the stop to MeasurementStatusTransmitter. The volatile isRunning
 * flag keeps a second start from running while one is active.
 */
package com.dradara.esra.winst.dlg;

import com.dradara.comm.ISerialDevice;
import com.dradara.data.ApplicationFeature;
import com.dradara.data.BSWConfig;
import com.dradara.data.Board;
import com.dradara.data.DlgFeature;
import com.dradara.data.EsraVariable;
import com.dradara.data.InvalidProjectException;
import com.dradara.data.Project;
import com.dradara.data.Trigger;
import com.dradara.data.Variable;
import com.dradara.esra.comm.EsraComm;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.service.measurement.properties.IMeasurementChannel;
import com.dradara.esra.service.measurement.properties.data.SampleTimes;
import com.dradara.esra.service.measurement.properties.exception.MeasurementServicePropertyHandlerException;
import com.dradara.esra.service.standarddlg.DlgService;
import com.dradara.esra.service.standarddlg.StandardDLGServiceManager;
import com.dradara.esra.service.standarddlg.exception.StandardDLGServiceException;
import com.dradara.esra.service.standarddlg.properties.IDataTransmissionController;
import com.dradara.esra.service.standarddlg.properties.StandardDLGSerivcePropertyHandler;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.comm.WinstConnectionManager;
import com.dradara.esra.winst.dlg.channelselection.Channel;
import com.dradara.esra.winst.dlg.channelselection.ChannelCannotBeMeasuredException;
import com.dradara.esra.winst.dlg.channelselection.MeasurementTransmitter;
import com.dradara.esra.winst.dlg.channelselection.VariableChannel;
import com.dradara.esra.winst.dlg.service.ST03AMeasurementDataHandler;
import com.dradara.util.DataType;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.KBErrorDialog;

import java.text.MessageFormat;
import java.util.Vector;

public class DlgTransmission implements  IDataTransmissionController {

	private DlgService dlgService;
	
	private StandardDLGServiceManager serviceManager;
	private Trigger trigger;
	private int datalogId;

    /**
     * Set at the start of startTransmission and cleared only by stop, so a start is ignored until
     * the previous run has been stopped.
     */
    private volatile boolean isRunning = false;
    private final Object lock = new Object();
    /**
     * Keeps stop from running twice when the service callback and the user stop at the same time.
     */
    private volatile boolean stopping = false;
    /**
     * Reset at each start, so at most one communication error dialog is shown per run.
     */
    private volatile boolean commErrorReported = false;
    
	/**
	 * The node id of the current run, which buildPropertyHandler uses to find the board.
	 */
	private int nodeNumber = 0;
	
	
	public int getRecordCount() {
		return serviceManager.getCurrentRecordCount();
	}
	
	/**
	 * Any failure while building or starting calls stop and shows an error dialog. A
	 * ChannelCannotBeMeasuredException only prints its stack trace.
	 */
	public void startTransmission(int nodeID, Trigger trigger, int datalogID, int startingOffset) {
        if ( ! isRunning ) {	
    		// prepare node for transmission
	        // reset the communication error flag for the new run
	        commErrorReported = false;
            isRunning = true;
    		this.trigger = trigger;
    		this.datalogId = datalogID;
    		nodeNumber = nodeID;	
    		dlgService = DlgService.get(nodeNumber);
    		
    		try {

				// The logged channels must be read before the handler is built, because
				// buildPropertyHandler checks their count against the node.
				Vector loggedVariables = DlgConfigHelper.getLoggedChannels();
				StandardDLGSerivcePropertyHandler sph = buildPropertyHandler(trigger, loggedVariables);
                serviceManager = new StandardDLGServiceManager(WinstConnectionManager.getInstance().getTchConnection(), sph);
                serviceManager.start();
                MeasurementStatusTransmitter.getInstance().started();				
			} 
    		catch (StandardDLGServiceException dlge) {
                stop();
    			Exception e = new ApplicationAndProjectFileInconsistencyException(
                        MessageFormat.format(
                                KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/DlgResourceBundle").
                                getString("trigger_id_<_triggerID_>_is_invalid"), new Integer(trigger.getIdToRead())));
                KBErrorDialog.showMessageDialog( 
                        KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/DlgResourceBundle").getString("Error"),
                		 e.getMessage(), null, e );
    		}
    		catch (CommunicationException ce) {
                stop();
                KBErrorDialog.showMessageDialog( 
                        KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/DlgResourceBundle").getString("Error"),
                        ce.getMessage(), null, ce );    			 				
			}
            catch(ChannelCannotBeMeasuredException ccbme)
    		{
    			ccbme.printStackTrace();

    		}
    		catch (ApplicationAndProjectFileInconsistencyException e) {
                stop();
                KBErrorDialog.showMessageDialog( 
                        KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/DlgResourceBundle").getString("Error"),
                		 e.getMessage(), null, e );
			}  
        }
	}

	/*
	 * ApplicationAndProjectFileInconsistencyException - thrown when the number of measured channels does not 
	 * match the number of variables on the node.  
	 */
	private StandardDLGSerivcePropertyHandler buildPropertyHandler(Trigger trigger, Vector loggedVariables)
			throws StandardDLGServiceException, CommunicationException,
			ChannelCannotBeMeasuredException, ApplicationAndProjectFileInconsistencyException {

        // Asks the node which variables it transmits for the trigger, using the trigger id read
        // from the trigger object.
        Vector variables = dlgService.getTransmitVariables(WinstConnectionManager.getInstance().getTchConnection(), (short)trigger.getIdToRead()).getVariables();
		
		StandardDLGSerivcePropertyHandler sph = null;
		
		// the first logged entry is the trigger channel
		if ( variables.size() != loggedVariables.size()-1) {
			// For example, a node that transmits 3 variables requires 4 logged entries: the
			// trigger followed by 3 channels.
			throw new ApplicationAndProjectFileInconsistencyException(
                    KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/DlgResourceBundle").
                    getString("different_number_of_channels_defined_on_board_for_the_log") );
		}

		
        ApplicationFeature f = findApplicationFeature( trigger.getId() );
		Board board = getBoard( nodeNumber );

        // Board and application feature are looked up from the project by node number and trigger
        // id.
        sph = new StandardDLGSerivcePropertyHandler( nodeNumber, board.getName(), f.getApplicationName(), board.getAddressSizeInBits(),
                f.getBSWConfig().getGeneration(), null, trigger.getIdToRead(), datalogId );

		try {
			// Logged entry i is paired with transmit variable i-1, because index 0 of the logged
			// list is the trigger.
			for (int i=1;i<loggedVariables.size();i++) {
                EsraVariable transmitVariable = (EsraVariable)variables.elementAt(i-1);
				VariableChannel loggedVariable = (VariableChannel)loggedVariables.elementAt(i);
                loggedVariable.setVariable(transmitVariable);
				// take the storage type of the matching application variable; BOOL only for data type 2
				if ( loggedVariable instanceof Channel ) {
                    DataType type = getChannelDataType( f, (Channel)loggedVariable);
			        if ( type != null ) {
						// A boolean storage type is applied only when the logged channel's data
						// type is 2. Any other known storage type is always applied to the
						// transmit variable.
						if ( type == DataType.BOOL ) {
							if (loggedVariable.getDataType() == 2 ) {
						        transmitVariable.setType( type );							
							}
						}
						else{
                            transmitVariable.setType( type );
						}	
			        }
				}
				sph.addChannel(loggedVariable);
			}
			// The trigger channel and the data handler are set only after every channel has been
			// added. If adding a channel throws, the rest are skipped and the handler is returned
			// without them.
			sph.setTriggerChannel( (IMeasurementChannel)loggedVariables.get(0));
			sph.setDataHandler( new ST03AMeasurementDataHandler(
					MeasurementTransmitter.getInstance().getConfiguration().getMeasuredDataOutputStream()));
		} 
		catch (MeasurementServicePropertyHandlerException e) {
			// ignored
		}
		
		// A serial device gets the 200 ms sample time, and any other device gets 50 ms.
		if (EsraComm.get().getDevice() instanceof ISerialDevice) {
			sph.setSampleTime(SampleTimes.SAMPLE_200MS);
		} else {
			sph.setSampleTime(SampleTimes.SAMPLE_50MS);
		} 
		sph.setDataTransmissionController(this);
		
		return sph;
	}
	
	/**
	 * Returns null when the project reports it as invalid.
	 */
	private Board getBoard(int node) {
		Project project = WinstServices.getProject();
		Board board = null;
		try {
			board = project.getBoardByNodeNumber(node);
        } catch (InvalidProjectException e) {

        }
		return board;
	}
	
	/**
	 * Returns the application feature of the first application whose DlgFeature has a trigger with
	 * this id, or null if none does. The outer loop stops as soon as one is found.
	 */
	private ApplicationFeature findApplicationFeature( int triggerID ) {
		Project p = WinstServices.getProject();
		ApplicationFeature f = null;
		if ( p != null && p.getApplications() != null ) {
			Vector swConfigs = p.getApplications();
			for ( int i = 0; i < swConfigs.size() && f==null; i++ ) {
				BSWConfig c = (BSWConfig)swConfigs.get(i);
				if ( c.getFeature("DlgFeature") != null ) {
					DlgFeature d = (DlgFeature)c.getFeature("DlgFeature");
					if ( d.getTriggers() != null ) {
						Vector tr = d.getTriggers();
						for ( int j =0; j< tr.size(); j++ ) {
							Trigger t = (Trigger)tr.get(j);
							if ( t.getId() == triggerID ) {
								f = c.getApplicationFeature();
							}
						}
					}
				}
			}
		}
		return f;
	}
	
	/**
	 * Matches the channel to an application variable by name and converts that variable's storage
	 * type. Returns null when the feature, the variable or the storage type is missing.
	 */
	private DataType getChannelDataType(ApplicationFeature f, Channel ch) {
        DataType type = null;
		if ( f!=null && f.getVariables() != null && ch != null ) {
            Variable v = f.getVariableByName(ch.getName());
			if ( v != null ) {
				String storageType = v.getStorageType();
				if ( storageType != null ) {
					type = DataType.getDataType(storageType);
				}
			}
		}
		return type;
	}

	public void stop() {
        // The service manager is stopped and the status is reported only once per run. Later calls
        // do nothing until the next start sets isRunning again.
        if ( isRunning && !stopping) {
            synchronized (lock) {
                stopping = true;
            }
            serviceManager.stop();
            isRunning = false;
            MeasurementStatusTransmitter.getInstance().stopped();
            stopping = false;
        }
	}

    /**
     * Stops the datalog through DlgController before showing the dialog, so the read is not left
     * running behind it.
     */
    public void onCommunicationError() {
        if ( !commErrorReported ) {
        	commErrorReported = true;
            DlgController.getInstance().stopDatalog();
            new MeasurementErrorDialog(null).showMessage( 
                    KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/DlgResourceBundle").getString(
                            "Communication_error_detected"), 
                    new CommunicationException() );
        }
    }
    

    public synchronized boolean hasCommError() {
    	return commErrorReported;
    }	
	
	public void readingRestarted() {
	}

	/**
	 * A finished read goes through the same controller stop as a user stop.
	 */
	public void readingFinished() {        
		DlgController.getInstance().stopDatalog();
	}

	
	public void readingFailed() {
		DlgController.getInstance().stopDatalog();
        KBErrorDialog.showMessageDialog( 
                KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/DlgResourceBundle").getString("Error"), 
                KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/DlgResourceBundle").getString("The_log_cannot_be_read"), 
                null );	
	}	
	
}
