package com.dradara.comm.su05a;

import com.dradara.esra.comm.ICommunicationMessage;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.comm.exception.NativeDevicePortException;
import com.dradara.esra.comm.resource.AllocationFailedException;
import com.dradara.esra.comm.resource.IllegalAllocationKeyException;
import com.dradara.esra.comm.resource.NoSuchResourceException;
import com.dradara.esra.comm.resource.ResourceManager;
import com.dradara.esra.comm.resource.SerialPortResource;
import com.dradara.esra.comm.resource.SerialPortResourcePool;
import com.dradara.esra.service.measurement.service.Su05aMeasuredValue;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.Transmitter;

import java.util.Vector;

/**
 * Main interface object for a Su05a device. This 'Su05adevice' is a singelton.
 * <br>You can get an instance of object with '<code>Su05aDevice.create()</code>'.You have
 * to setup a configuration for the device with the method
 * 'setConfiguration()' and register an ISu05aMeasurement listener
 * of this device to get all notifications.
 * This Class also contains a dummy measurement data generator, but it is not used,
 * and you always getting host measurements from the Device
 * @see ISu05aMeasurement
 */
public class Su05aDevice extends Transmitter implements ISu05aMeasurement{

	// Internal static intance of the Device. This device is a singelton.
	private static Su05aDevice currentDevice = null;
	
	/**
	 * Created once in the constructor; its thread starts immediately and forwards driver messages
	 * to this device's listeners.
	 */
	private DataFlow currentDataFlow;
	private Su05aPort currentPort;
	
	private SerialPortResource serialResource;
	
	/**
	 * Stay empty until setConfiguration succeeds; startMeasurement uses them to find and check the
	 * port.
	 */
	private String portPath = "";
	private String portName = "";
	private int cycleTime = DEFAULT_CYCLETIME;
	
	public static final int DEFAULT_CYCLETIME = 50;
	
	// Dummy data generator ONLY FOR TESTING - Don't use for real data!!!
	private DummyDataGeneratorThread generatorTH;
	
	/**
	 * Create an instance of the Su05aDevice. This device is a
	 * singelton and returns always the same one
	 * @return a Su05aDevice instance
	 * @exception Su05aDeviceFailureException
	 */	
	public static synchronized Su05aDevice create() throws Su05aDeviceFailureException
	{
		// Synchronized so two first calls cannot build two devices and two DataFlow threads. If
		// the constructor throws, currentDevice stays null and the next call tries again.
		if(currentDevice==null) currentDevice = new Su05aDevice();
		return currentDevice;
	}

	/**
	 * Creator of an Su05a device. There is only one 
	 * private constructor to be sure, that only one
	 * object will be created
	 */	
	private Su05aDevice() throws Su05aDeviceFailureException 
	{
		// DataFlow must exist before initDriver, which is handed it.
		currentDataFlow = new DataFlow();
		currentPort = new Su05aPort();
		try {
			currentPort.initDriver(currentDataFlow);
			// init a default SerialPortReource for one Su05a device
			SerialPortResourcePool.get().addPort("COM1", "COM1");
		}
		catch (NativeDevicePortException ndpe) {
			// Only the message is kept; the native exception's stack trace is dropped.
			throw new Su05aDeviceFailureException(ndpe.getMessage());
		}
	}

	/**
	 * Set the current configuration for this Su05a device
	 * @param port
	 * @param cycleTime
	 * @param config Su05aConfiguration
	 */	
	public void setConfiguration(String port, int cycleTime, Su05aConfiguration config) throws Su05aConfigurationException
	{
		// A null or empty port name is reported as a device that is not connected.
		if(port != null && port.length()>0)
		{
			SerialPortResource spr = null;
			try {
				spr = SerialPortResourcePool.get().searchSerialPortResource(port);
			}
			catch (NoSuchResourceException e) {
				throw new Su05aConfigurationException(e.getMessage());
			}
			// A lookup returning null is reported the same way as an empty port name.
			if(spr==null)
			{
				// the given Com could not connected to an 
				// Su05a device -> error
				throw new Su05aConfigurationException(KBResourceBundle.getBundle("com/dradara/comm/CommDeviceResourceBundle").getString("SU05A_is_not_connected"));
			}
			// Fields change only after the port is found, so a failed call keeps the previous port
			// and cycle time.
			this.portPath = spr.getPortPath();
			this.portName = port; 
			this.cycleTime = cycleTime;
			// The configuration reaches the port as two bit masks: active channels and
			// differential mode.
			currentPort.setConfiguration(portPath, cycleTime, config.getLongValue(), config.getDiffModeConfiguration());
		}
		else{
			throw new Su05aConfigurationException(KBResourceBundle.getBundle("com/dradara/comm/CommDeviceResourceBundle").getString("SU05A_is_not_connected"));			
		}
	}
	
	/**
	 * Starting the data measurement. This allocates the serial port resource
	 * and opens the data connection ( virtual COM-Port ).
	 */		
	public void startMeasurement() throws CommunicationException 
	{
		try {
			serialResource = SerialPortResourcePool.get().getCOM(portName);
			// This device is the owner key, and 5000 is passed as the allocation timeout;
			// stopMeasurement releases with the same key.
			ResourceManager.get().allocate(serialResource, this, 5000);
			// The connection is checked on the resolved port path, not on the port name.
			if (!currentPort.isConnected(portPath)) {
				throw new CommunicationException(KBResourceBundle.getBundle("com/dradara/comm/CommDeviceResourceBundle").getString("SU05A_is_not_connected"));
			}
			currentPort.startMeasurement();
		}
		catch (NoSuchResourceException e) {
			throw new CommunicationException(e.getMessage());
		}
		catch (AllocationFailedException e ) 
		{
			// An allocation failure is reported as a disconnected device, without the original
			// message.
			throw new CommunicationException(KBResourceBundle.getBundle("com/dradara/comm/CommDeviceResourceBundle").getString("SU05A_is_not_connected"));
		}
		catch (NativeDevicePortException e) {
			throw new CommunicationException(e. getMessage());
		}
	}

	/**
	 * Stop the data measurement. This releases the serial port resource
	 * and closes the data connection ( virtual COM-Port ).
	 */		
	public void stopMeasurement() throws CommunicationException 
	{
		try {
			// If release throws IllegalAllocationKeyException, the port stop below is skipped and
			// no error reaches the caller.
			ResourceManager.get().release(serialResource, this);
			currentPort.stopMeasurement();
		}
		catch (IllegalAllocationKeyException e) {
			
		}
	}

	/**
	 * Interface method for getting measurement values. This is the transmission
	 * method forwarding every incoming message to registered listeners.
 	 * @param value Su05aMeasuredValue containing all measurement values
	 */
	public void incomingMeasuredData(Su05aMeasuredValue value)
	{
		// When called from DataFlow, listeners run on that thread, so a slow listener delays every
		// later message.
		for (ISu05aMeasurement mes: elements(ISu05aMeasurement.class))
		{
			mes.incomingMeasuredData(value);
		}
	}
	
	
	/**
	 * Interface method for getting exceptions. This is the transmission
	 * method forwarding every error message to registered listeners.
	 * @param ce CommunicationException containing all exception values
	 */
	public void incomingMeasuredException(CommunicationException ce)
	{
		for (ISu05aMeasurement mes: elements(ISu05aMeasurement.class))
		{
			mes.incomingMeasuredException(ce);
		}
	}	

	/**
	 * Returns an synchronized time is ms representing the device time.
	 * @return a system time synchronized with SU05A host.
	 */
	public long getCurrentTime(){
		// The local clock is used only when currentPort is null.
		long time = System.currentTimeMillis(); 
		if (currentPort!= null  ){
			time = currentPort.getCurrentTime();
		}
		return time;
	}
	
	
	/**
	 * Queue of communication messages coming from the device driver.
	 * Incoming messages are queued and forwarded to the registered
	 * listeners by this thread.
	 * @see ICommunicationMessage
	 */
	public class DataFlow extends Thread		
	{
		/**
		 * Vector is synchronized, so driver callbacks can add while this thread removes.
		 */
		private Vector queue;
		private boolean stopping = false;
	
		public DataFlow(){
		queue = new Vector();
			start();
		}
	
		/**
		 * Forwards all queued messages (ICommunicationMessage) and then waits
		 * until new messages arrive or the data flow is stopped.
		 */
		public void run()
		{
			// The queue is drained completely before each sleep, so messages are forwarded in
			// arrival order.
			while(!stopping)
			{
				while(!queue.isEmpty())
				{
					dataProcessing((ICommunicationMessage)queue.remove(0));
				}
				try{
					// The long sleep is only an idle wait; each incoming message interrupts it to
					// wake the loop at once.
					sleep(10000);
				}catch(InterruptedException ie){}					
			}
		}

		public void incomingData(byte digitalValues, byte analogChannel, long analogValue, long timeStamp ) 
		{
			final Su05aMeasuredValue measuredValue = new Su05aMeasuredValue(digitalValues, analogChannel, analogValue, timeStamp ); 
			queue.add(measuredValue);
			// If the loop is busy, the interrupt flag stays set and the next sleep returns
			// immediately, so no message waits ten seconds.
			interrupt();	
		}

		public void incomingData(byte analogChannel, long analogValue, long timeStamp ) 
		{
			final Su05aMeasuredValue measuredValue = new Su05aMeasuredValue(analogChannel, analogValue, timeStamp ); 
			queue.add(measuredValue);
			interrupt();			
		}

		public void incomingData(byte digitalValues, long timeStamp ) 
		{
			final Su05aMeasuredValue measuredValue = new Su05aMeasuredValue(digitalValues,  timeStamp ); 
			queue.add(measuredValue);
			interrupt();			
		}
		
		public void incomingException(CommunicationException ce)
		{
			queue.add(ce);
			interrupt();
		}
		
		/**
		 * Message types other than these two are dropped without notice.
		 */
		public void dataProcessing(ICommunicationMessage message)
		{
			// forward an measured value to listeners
			if(message instanceof Su05aMeasuredValue){
				incomingMeasuredData((Su05aMeasuredValue)message);
			}
			else if (message instanceof CommunicationException){
				incomingMeasuredException((CommunicationException)message);
			}
		}

		/**
		 * Set running flag to false
		 * <p><b>Note that</b> this will not stop a thread properly. The thread has
		 * to consume all messages (ICommunicationMessage) in the receive queue 
		 * before it exits.
		 */
		final void stopDataFlow()
		{
			// The interrupt ends a running sleep so the flag is seen without waiting up to ten
			// seconds.
			stopping = true;
			interrupt();
		}

		final boolean isRunning()
		{
			return stopping;
		}
	}

	
	
	/**
	 * Dummy data generator thread which is only used for testing.
	 * <p>
	 * <b>It should not use for normal development!!!</b>
	 *
	 */
	public class DummyDataGeneratorThread extends Thread {

		private boolean isRunning = true;
		private long timerTime;

		private byte digitalValues = 0;
		private byte analogChannel = 0;
		private long analogValue = 0;

		
		public DummyDataGeneratorThread(long timerTime) {
			this.timerTime = timerTime;
		}

		/**
		 * Each cycle produces two values, then sleeps timerTime milliseconds.
		 */
		public void run() {
			long analogValueGenerator = 0;
			while (isRunning) {
				digitalValues++;
				// Keeps digital values in 0..7, one bit per digital channel.
				digitalValues &= 0x07;
				
				analogChannel++;
				// Alternates the analog channel between 0 and 1.
				analogChannel %= 2;
				
				// generate the analog values
				analogValueGenerator = analogValueGenerator + 1;
				// Ramp from 0 to 255 that wraps; for example, generator 257 gives 1.
				analogValue = analogValueGenerator & 0xFF;
				incomingMeasuredData( new Su05aMeasuredValue( digitalValues, analogChannel, analogValue, System.currentTimeMillis()));

				digitalValues++;
				digitalValues &= 0x07;
				
				analogChannel++;
				analogChannel %= 2;
				
				// generate the analog values
				analogValue = ((System.currentTimeMillis()/20) & 0xFF);
				
				incomingMeasuredData( new Su05aMeasuredValue( digitalValues, analogChannel, analogValue,  System.currentTimeMillis()));
				
				try {
					Thread.sleep(timerTime);
				} catch (InterruptedException e) {}
			}
		}

		public void stopGeneartor() {
			// No interrupt is sent, so the loop ends only after the current sleep.
			isRunning = false;
		}

	}	
}
