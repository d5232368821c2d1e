package com.dradara.esra.service.eventhistory;

import com.dradara.data.BSWConfig;
import com.dradara.data.BitFieldFormat;
import com.dradara.data.DisplayFormat;
import com.dradara.data.EHLEntry;
import com.dradara.data.EHLFeature;
import com.dradara.data.EHLGroup;
import com.dradara.data.Event;
import com.dradara.data.ExpressionFormat;
import com.dradara.data.Project;
import com.dradara.data.Variable;
import com.dradara.data.VariableView;
import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.comm.exception.TimeoutException;
import com.dradara.esra.service.eventhistory.data.EventData;
import com.dradara.esra.service.eventhistory.exception.HSPErrorException;
import com.dradara.esra.service.eventhistory.exception.HSPInvalidCommandException;
import com.dradara.esra.service.eventhistory.exception.HSPNoAccessException;
import com.dradara.esra.service.eventhistory.exception.HSPParameterErrorException;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.KBErrorDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.Timer;

/**
 * Reads the event history from the flash for a BSW1 project
 * 
 */
public class EventHistoryEHLBSW1Logic extends EhlLogic {
	private Vector bswConfigs = null;
	private int progressPercent = 0;
	private EventHistoryRequestHSPService hspService = null;
	protected Timer timer = null;
	private static EventHistoryEHLBSW1Logic instance = null;
	
	protected EventHistoryEHLBSW1Logic(IEventHistoryListener transmitter, int accessRight, AbstractTCHConnection connection, Project project) {
		super(transmitter, accessRight, connection, project);
		init();
		hspService = new EventHistoryRequestHSPService(connection);
		// Every 10 seconds while running, raises the progress by one, but never beyond 10.
		timer = new Timer(10000, 
				new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						if (progressPercent<10)
							listener.setPercent(++progressPercent);
					}
				}
				);
	}
	
	/**
	 * Return the int value as bit string with the specified length (in byte)
	 * @param n
	 * @param lengthInByte
	 * @return
	 */
	private static String getBitString(int n, int lengthInByte) {
	    String ret  = "";
	    final int valueCount = 32;
	    for (int i = valueCount-1; i >= 0; i--) {
	       int maskedResult = (n >> i) & 1;
	       ret += maskedResult == 0 ? "0": "1";
	    }
	    // Builds all 32 bits, most significant first, then keeps only the low lengthInByte*8 bits,
	    // e.g. n=5 with one byte gives "00000101". lengthInByte must be 0 to 4, or substring
	    // throws.
	    ret = ret.substring(valueCount - (lengthInByte * 8), valueCount);
	    return ret;
	}

	/**
	 * Processing the workflow for the event history
	 * @param	errorCount number of latest events to read
	 */
	private void process(int errorCount) {
		try {
			listener.startProgress();
			// Rebuilt on every run so the config list follows the current project.
			init();
			List sending = new ArrayList();
			BSWConfig bsw = null;
			EHLFeature ehl = null;
			EHLEntry ehlEntry = null;
			String eventName = "";
			EHLGroup eventGroup = null;
			HSPEvent hspEvent = null;
			EventData[] data = new EventData[0];
			float phase = 0;
			progressPercent = 1;
			listener.setPercent(progressPercent);
			timer.start();
			//get the error data from the controller
			for (int configIndex = 0; configIndex < bswConfigs.size(); configIndex++) {
				bsw = (BSWConfig)bswConfigs.elementAt(configIndex);
				ehl = (EHLFeature)bsw.getFeature("EHLFeature");
				if (hspService == null)
					hspService = new EventHistoryRequestHSPService((AbstractTCHConnection)connection);
				data = new EventData[0];
				try {
					data = hspService.readAllErrors(bsw.getBaseNodeNumber(), errorCount);
				} catch (HSPErrorException e) {
					displayErrorMessage(e, KBResourceBundle.getBundle("com/dradara/esra/service/eventhistory/EventHistoryResourceBundle").getString("Event_History"));
				} catch (HSPNoAccessException e) {
					displayErrorMessage(e, KBResourceBundle.getBundle("com/dradara/esra/service/eventhistory/EventHistoryResourceBundle").getString("Event_History"));
				} catch (HSPParameterErrorException e) {
					displayErrorMessage(e, KBResourceBundle.getBundle("com/dradara/esra/service/eventhistory/EventHistoryResourceBundle").getString("Event_History"));
				} catch (HSPInvalidCommandException e) {
					displayErrorMessage(e, KBResourceBundle.getBundle("com/dradara/esra/service/eventhistory/EventHistoryResourceBundle").getString("Event_History"));
				} catch (TimeoutException e) {
					displayErrorMessage(e, KBResourceBundle.getBundle("com/dradara/esra/service/eventhistory/EventHistoryResourceBundle").getString("Event_History"));
				} catch (CommunicationException e) {
					// communication errors are not reported
				}				
				// A stop during the read ends here. The finally block still stops the timer,
				// finishes progress and notifies.
				if(!this.runnable) return;				
				// Progressbar stop
				progressPercent = 0;
				timer.stop();
				listener.setPercent(10);
				// Spreads the remaining 90 percent over the entries, e.g. 15 entries give 6 per
				// entry, so entry 5 shows 40 percent. With no entries the loop below never runs.
				phase = 90.0f / (float)data.length;
				
				int skippedCount = 0;
				// process the errors and compare them with the EHL
				for(int entryIndex = 0; entryIndex < data.length; entryIndex++) {
					if(!this.runnable) return;
					ehlEntry = ehl.getEHLEntryByCode(data[entryIndex].getErrorCode());
					if (ehlEntry != null) {
						eventName = ehlEntry.getEvent().getName();
						eventGroup = ehlEntry.getEHLGroup();
						if(!this.runnable) return;
						hspEvent = new HSPEvent(data[entryIndex].getErrorCode(), eventName, data[entryIndex].getStatusCode(), data[entryIndex].getTimeStamp());
						if (eventGroup != null) {
							Vector variables = eventGroup.getVariables();
							int[] slices = new int[variables.size()];
							int[] dataValues = new int[variables.size()];
							for (int varIndex = 0; varIndex < variables.size(); varIndex++)
								slices[varIndex] = ((Variable)variables.elementAt(varIndex)).getSizeInBytes();
							try {
								// If this throws, dataValues stays an all-zero array, so every
								// variable of the entry shows as zero raw.
								dataValues = data[entryIndex].getEnvData(slices);
								
							} catch (HSPParameterErrorException hspParamExc){
								displayErrorMessage(hspParamExc, KBResourceBundle.getBundle("com/dradara/esra/service/eventhistory/EventHistoryResourceBundle").getString("Event_History"));
							}
							for (int varIndex = 0; varIndex < variables.size(); varIndex++) {
								String vName = ((Variable)variables.elementAt(varIndex)).getName();
								String vValue = String.valueOf(dataValues[varIndex]);
								String vUnit = "";
								DisplayFormat df = ((Variable)variables.elementAt(varIndex)).getDisplayFormat();
								if (df instanceof ExpressionFormat) {
									VariableView vw = ((ExpressionFormat) df).getPhysicalView();
									if (vw != null) {
										vUnit = vw.getUnit();
									}	else {
										vw = ((ExpressionFormat) df).getLogicalView();
										if (vw != null) {
											vUnit = vw.getUnit();
										}
									}
									// Physical value is raw times factor plus offset, e.g. raw 20,
									// factor 0.5 and offset -10 give 0.
									vValue = String.valueOf(dataValues[varIndex] * ((ExpressionFormat) df).getFactor() + ((ExpressionFormat) df).getOffset()); 
									hspEvent.addEnvData(new HSPEnvData(vName, vValue, vUnit));
								}
								if (df instanceof BitFieldFormat) {
									BitFieldFormat bf = (BitFieldFormat) df;
									Set s = bf.getBitPositions();
									String[] vStates = new String[s.size()];
									int[] vStateValues = new int[((Variable)variables.elementAt(varIndex)).getSizeInBytes() * 8];
									vValue = getBitString(dataValues[varIndex], ((Variable)variables.elementAt(varIndex)).getSizeInBytes());
									for (int bitIndex = 0; bitIndex < vValue.length(); bitIndex++) {
										// Cast the current bit of status as int - if possible
										try {vStateValues[bitIndex] =  new Integer(vValue.substring(bitIndex, bitIndex+1));} catch (NumberFormatException nfe) {/*Nothing to do*/}
									} 
									// Each bit position takes its text, or an empty string when
									// there is none.
									for (int bitIndex = 0; bitIndex < s.size(); bitIndex++) {
										if (bf.getText(bitIndex) != null)
											vStates[bitIndex] = bf.getText(bitIndex);
										else
											vStates[bitIndex] = "";
									}
									hspEvent.addEnvData(new HSPEnvData(vName, vValue, vUnit, vStates, vStateValues));
								}
							}
						}
						// The entry is kept only if its read permission mask shares at least one
						// bit with the access right.
						if((ehlEntry.getPermission().getReadPermission() & accessRight) != 0) {
							// Events without read permission are not added, so appending
							// keeps the list without gaps.
							sending.add(hspEvent);
							// The whole growing list is sent after each event so the view fills in
							// step by step.
							listener.setEventList(sending);
							listener.setStatusText(hspService.getStatistic());
							listener.setPercent(10+(int)((entryIndex)*phase));
						} else {
							skippedCount++;
						}						
					} else {	// Event not found in EHL, maybe is a system event
						// Codes are compared as strings and the first match wins. An event found
						// nowhere is still listed, named "?", with no permission check.
						List<Event> temp = bsw.getEvents();
						Event sysEvent = null;
						for (int eventIndex = 0; temp.size() != eventIndex && null == sysEvent; eventIndex++) {
							if (String.valueOf(temp.get(eventIndex).getCode()).equals(data[entryIndex].getErrorCode())) {
								sysEvent = temp.get(eventIndex);
							}
						}
						if (null == sysEvent) {
							hspEvent = new HSPEvent(data[entryIndex].getErrorCode(), "?", data[entryIndex].getStatusCode(), data[entryIndex].getTimeStamp());
						} else {
							hspEvent = new HSPEvent(data[entryIndex].getErrorCode(), sysEvent.getName(), data[entryIndex].getStatusCode(), data[entryIndex].getTimeStamp());							
						}						
						sending.add(hspEvent);
						listener.setEventList(sending);
						listener.setStatusText(hspService.getStatistic());
						listener.setPercent(10+(int)((entryIndex)*phase));
					}
				}
			}
			
		} finally {
			// Clearing runnable and notifying wakes a caller blocked in stopEventHistory(true).
			timer.stop();
			listener.finishProgress();
			this.runnable = false;
			synchronized (this) {
				notify();
			}
		}
	}


	/**
	 * Create a singleton instance of the event history logic
	 * @param	transmitter Transmitter to send events to the GUI
	 * @param	accessRight Access right of the user
	 * @param	connection Connection to the controller
	 * @param	project Project of the controller
	 * @return	Object to configure the event history.
	 */
	public static EventHistoryEHLBSW1Logic create(IEventHistoryListener transmitter, int accessRight, AbstractTCHConnection connection, Project project) {
		// Later calls return the existing instance and ignore their arguments until
		// stopEventHistory clears it.
		if (instance == null)
			instance = new EventHistoryEHLBSW1Logic(transmitter, accessRight, connection, project);
		return instance;
	} 
	
	
	/**
	 * Refresh the event data from the controller
	 */
	public void refresh() {
		process(15);
	}	
	
	/**
	 * Erase the errors in the flash of the controller
	 */
	public void erase() {
		BSWConfig bsw = null;
		for (int configIndex = 0; configIndex < bswConfigs.size(); configIndex++) {
			bsw = (BSWConfig)bswConfigs.elementAt(configIndex);

			try {
				// Erase failures are ignored per config, so the remaining configs are still
				// erased.
				hspService.eraseCurrVolErrors(bsw.getBaseNodeNumber());
			} catch (Exception e) {}
		}
		try {
			// Waits one second before reading the history again.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			// Nothing to do
		}
		refresh();
	}

	/**
	 * read the bsw config´s for to collect the alarms
	 */
	private void init() {
		// Keeps only configs with an EHL feature, so ehl in process is never null.
		bswConfigs = new Vector();
		Vector temp = project.getBSWConfigs();
		for (int i = 0; i < temp.size(); i++) {
			BSWConfig bsw = (BSWConfig)temp.elementAt(i);
			if (bsw.getFeature("EHLFeature") != null)
				bswConfigs.add(bsw);
		}
	}
	
	/**
	 * read the EHL from the controller with the given access right
	 */
	public void readEHL(int accessRight) {
		// Uses the given access right for this one read, then restores the previous one.
		int old = this.accessRight;
		this.accessRight = accessRight;
		try {
			process(15);
		} finally {
			this.accessRight = old;
		}
	}

	/**
	 * Stop the event history
	 */
	public void stopEventHistory(boolean wait) {
		synchronized (this) {
			// Nothing to stop when not running. Waiting releases the lock until process notifies
			// from its finally block.
			if (!runnable) return;
			runnable = false;
			if (wait) {
				try {
					wait();
				} catch (InterruptedException ex) {
					ex.printStackTrace();
				}
			}
		}
		if (hspService != null)
			hspService.setReadingState(false);
		listener.finishProgress();
		// Lets the next create build a new instance.
		instance = null;
		
	}

	/**
	 * Display an error message as dialog
	 * 
	 * @param exception
	 *            the exception containing the text to display
	 * @param title
	 *            the title of the dialog window
	 */
	protected void displayErrorMessage(Exception exception, String title) {
		// No dialog when error display is switched off.
		if (showErrors == false) return;
		String errorMessage = null;
		if (exception.getMessage() != null) {
			errorMessage = exception.getMessage();
		} else {
			errorMessage = KBResourceBundle.getBundle("com/dradara/esra/service/eventhistory/EventHistoryResourceBundle").getString(
					"Following_exception_occured__")
					+ exception.getClass().getName();
		}
		displayErrorMessage(errorMessage, title);
	}

	/**
	 * Display an error message as dialog
	 * 
	 * @param errorMessage
	 *            the string to display
	 * @param title
	 *            the title of the dialog window
	 */
	protected void displayErrorMessage(String errorMessage, String title) {
		// Errors arriving after a stop are not shown.
		if(this.runnable == true)
			KBErrorDialog.showMessageDialog(title, errorMessage, null);
	}

}
