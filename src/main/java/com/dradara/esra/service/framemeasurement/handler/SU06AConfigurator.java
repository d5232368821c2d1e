/*
 * Configures and starts a measurement on the SU06A device. sendStartRequest first checks the
 * connection, opens the device and stops any running measurement. Then, only when the input
 * property has channels to measure, it sets the three analog full-scale groups, the filter, the
 * comparison level and the sample time, and starts the measurement and its reader thread. Every
 * device call except stopMeasurement goes through perform, which retries it. Any failed step
 * throws an IOException that is caught at the end and passed to reportProblem, and add resets the
 * reporting state for the next node.
 */
package com.dradara.esra.service.framemeasurement.handler;

import com.dradara.comm.su06a.SU06ADevice;
import com.dradara.esra.comm.AbstractConnection;
import com.dradara.esra.service.framemeasurement.properties.SU06AInputMeasurementServicePropertyHandler;
import com.dradara.esra.service.framemeasurement.properties.SU06AOutputMeasurementServicePropertyHandler;
import com.dradara.measurement.data.ErrorData;
import com.dradara.measurement.service.handlers.IConfiguratorListener;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.LogViewTransmitter;

import java.io.IOException;
import com.dradara.util.ILogView;

/**
 * This implementation stops and starts the SU06A measurement.
 * 
 * */
public class SU06AConfigurator extends ESRAAbstractConfiguratorHandler {
	protected static final String BUNDLE = "com/dradara/esra/service/framemeasurement/MeasurementServiceResourceBundle";
	private final String DEVICE_NAME = "Measurement_Device";
	
	private SU06AInputMeasurementServicePropertyHandler inputProperty;
	private SU06AOutputMeasurementServicePropertyHandler outputProperty;
	
	private AbstractConnection connection;
	
	private boolean errorReported = false;
	private int reportedErrorLevel = -1;
	private String connectionIdentifier;
	/**
	 * Wait limit passed to checkConnectionState before the start request gives up on the
	 * connection.
	 */
	private static final long CONNECITON_SET_UP_TIME = 5000;
	
	/**
	 * Creates a new SU06AConfigurator for the given device. 
	 * */
	public SU06AConfigurator(AbstractConnection connection, String connectionIdentifier, SU06AInputMeasurementServicePropertyHandler inputProperty, SU06AOutputMeasurementServicePropertyHandler outputProperty, IConfiguratorListener listener){
		super(listener);
		this.connection = connection;
		this.inputProperty = inputProperty;
		this.outputProperty = outputProperty;
		this.connectionIdentifier = connectionIdentifier;
	}
	
	/**
	 * Reports at most once until add resets the flags, because errorReported is set after the
	 * first report. The developer log gets the given message, while the data handler gets the
	 * exception's own message. The report goes through the input handler when it exists and
	 * otherwise through the output handler, so one of the two must be non-null.
	 */
	protected void reportProblem(String message, int currentErrorLevel, Exception e){
		if(!errorReported && reportedErrorLevel != currentErrorLevel){
			reportedErrorLevel = currentErrorLevel;
			LogViewTransmitter.create().println(ILogView.DEVELOPER, message);
			if(inputProperty != null){
				inputProperty.getDataHandler().forwardErrorMessage(new ErrorData(e.getMessage(), connectionIdentifier));
			}else{
				outputProperty.getDataHandler().forwardErrorMessage(new ErrorData(e.getMessage(), connectionIdentifier));	
			}
			errorReported = true;
		}
	}

	/**
	 * Returns true when the device was opened and fully configured, and also when there are no
	 * input channels to measure. Returns false after any IOException.
	 */
	protected boolean sendStartRequest(int node) {
		// Counts the steps that have passed so that reportProblem can tell failures at different
		// stages apart. Traced through the code: connection 1, open 2, stop 3, scale 1 gives 4, so
		// a failed scale-1 command reports level 4 and a failed scale-2 command reports 5.
		int errorLevel = 0;
		boolean isOK = false;
		try {
			if(!checkConnectionState(connection, CONNECITON_SET_UP_TIME)){
				throw new IOException("Cannot access to the SU06A.");
			}
			errorLevel++;
			isOK = perform(new ICommand() {
				
				@Override
				public boolean performCommand() {
					boolean isOK = false;
					// A failed open closes the device and waits 100 ms before returning false, so
					// the next try in perform starts from a closed device.
					if(!SU06ADevice.get().open(DEVICE_NAME)){
						SU06ADevice.get().close(DEVICE_NAME);
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {}
					}else{
						isOK = true;
					}
					return isOK;
				}
			});
			if(!isOK)
				throw new IOException("Cannot access to the SU06A.");
			errorLevel++;
			// Stops any measurement still running before the new settings are sent. A failure here
			// does not stop the start sequence.
			try{
				SU06ADevice.get().stopMeasurement();
			}catch (IOException e) {
			}
			errorLevel++;
			// Without measured input channels the device is only opened, and the method still
			// returns true.
			if (inputProperty != null && inputProperty.hasChannelsForMeasurement()) {
				isOK = perform(new ICommand() {
					
					@Override
					public boolean performCommand() throws IOException, IllegalArgumentException {
						SU06ADevice.get().setAnalogFullScale(1,inputProperty.getFullScale_Group1());
						return true;
					}
				});
				errorLevel++;
				if (!isOK)
					throw new IOException("Cannot set analog scale 1");
				
				isOK = perform(new ICommand() {
					
					@Override
					public boolean performCommand() throws IOException, IllegalArgumentException {
						SU06ADevice.get().setAnalogFullScale(2,inputProperty.getFullScale_Group2());
						return true;
					}
				});
				errorLevel++;
				if (!isOK)
					throw new IOException("Cannot set analog scale 2");
				
				isOK = perform(new ICommand() {
					
					@Override
					public boolean performCommand() throws IOException, IllegalArgumentException {
						SU06ADevice.get().setAnalogFullScale(3,inputProperty.getFullScale_Group3());
						return true;
					}
				});
				errorLevel++;
				if (!isOK)
					throw new IOException("Cannot set analog scale 3");
				
				isOK = perform(new ICommand() {
					
					@Override
					public boolean performCommand() throws IOException, IllegalArgumentException {
						SU06ADevice.get().setFilterConfiguration(inputProperty.getAnalogFilter());
						return true;
					}
				});
				errorLevel++;
				if (!isOK)
					throw new IOException("Cannot set filter configuration");
				
				isOK = perform(new ICommand() {
					
					@Override
					public boolean performCommand() throws IOException, IllegalArgumentException {
						SU06ADevice.get().setComparisonLevel(inputProperty.getComparisonLevel());
						return true;
					}
				});
				errorLevel++;
				if (!isOK)
					throw new IOException("Cannot set comparison level");
				
				isOK = perform(new ICommand() {
					
					@Override
					public boolean performCommand() throws IOException, IllegalArgumentException {
						SU06ADevice.get().setSampleTime(inputProperty.getSampleTime());
						return true;
					}
				});
				errorLevel++;
				if (!isOK)
					throw new IOException("Cannot set sample time");
				
				isOK = perform(new ICommand() {
					
					@Override
					public boolean performCommand() throws IOException, IllegalArgumentException {
						SU06ADevice.get().startMeasurement();
						return true;
					}
				});
				errorLevel++;
				if(!isOK)
					throw new IOException("Cannot set start measurement");
				
				// The reader thread is started only after startMeasurement has succeeded.
				SU06ADevice.get().startMeasurementReaderThread();
				
			}
			isOK = true;
		}catch (IOException e) {
			reportProblem(KBResourceBundle.getBundle(BUNDLE).getString("Start_measurement_failed_with_SU06A_because_of_communication_problems."), errorLevel, e);
			
		}
		return isOK;
	}

	@Override
	public void add(int nodeNumber) {
		// Clears the reporting flags so that a failure while starting this node can be reported
		// again.
		errorReported = false;
		reportedErrorLevel = -1;
		super.add(nodeNumber);
	}
	
	@Override
	protected void logNonExpectedMessage(String message) {
		// for SU06A we dont need this anyway	
	}
	
	/**
	 * Runs the command up to three times and stops at the first true result. IOException and
	 * IllegalArgumentException count as a failed try, so the caller only sees the final false.
	 */
	private boolean perform(ICommand command){
		boolean isOK = false;
		int counter=0;
		while (!isOK && counter < 3) {
			try {
				isOK = command.performCommand();
			}catch (IOException e) {}
			catch (IllegalArgumentException e) {}
			counter++;
		}
		return isOK;
	}
	
	private interface ICommand{
		public boolean performCommand() throws IOException, IllegalArgumentException;
	}
}
