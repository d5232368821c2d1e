/*
 * Stores the settings of one embedded measurement on a node: its channels, sample time and error
 * channel, and limits on how many channels and bytes may be measured. The limits depend on whether
 * IPS is allowed, whether the node is a DCU, and the address size. The constructor computes the
 * non-IPS limits and remembers them, and changeIPSAllowed later switches the active limits.
 * addChannel checks each new channel against the active limits through checkForAddChannel before
 * storing it.
 */
package com.dradara.esra.service.measurement.properties;

import com.dradara.data.BSWGeneration;
import com.dradara.esra.service.measurement.properties.data.SampleTimes;
import com.dradara.esra.service.measurement.properties.exception.MeasuredBytesOverTheLimitException;
import com.dradara.esra.service.measurement.properties.exception.MeasuredChannelsOverTheLimitException;
import com.dradara.esra.service.measurement.properties.exception.MeasurementServicePropertyHandlerException;
import com.dradara.util.KBResourceBundle;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is responsible to store every necessary data of a single embedded
 * measurement service. A measurement service collect a selected set of
 * variables from a single measured node.
 * 
 */
public abstract class AbstractESRAMeasurmentServicePropertyHandler extends
		AbstractMeasurementServicePropertyHandler {

	protected List<IESRAMeasurementChannel> channels = new ArrayList<IESRAMeasurementChannel>();

	private SampleTimes sampleTimes = SampleTimes.SAMPLE_100MS;
	private IMeasurementChannel errorChannel;
	
	/**
	 * Active channel-count limit, used by checkForAddChannel and by the descriptions.
	 */
	protected int maxNumberOfMeasureableChannel;
	private int maxSumSizeInBytesOfMeasureableChannel;

	/**
	 * Limits as computed at construction; changeIPSAllowed and setAddressSize do not alter them.
	 */
	private int maxChannelNumWithoutIPS;
	private int maxBytesWithoutIPS;

	private int nodeNumber;
	
	private BSWGeneration bswGen;

	private int addressSize;
	
	private String boardName;
	
	private String applicationName;
	private boolean isDCU = false;
	private boolean isIPSAllowed = false;

	/**
	 * Limits are computed last because they read isDCU and addressSize.
	 */
	public AbstractESRAMeasurmentServicePropertyHandler(int nodeNumber, 
			String boardName,String applicationName, int addressSizeInBits, 
			BSWGeneration bswGEN, IMeasurementChannel errorChannel, boolean isDCU) {
		this.isDCU=isDCU;
		this.applicationName=applicationName;		
		this.errorChannel=errorChannel;
		
		this.addressSize = addressSizeInBits;
		this.bswGen = bswGEN;
		this.nodeNumber = nodeNumber;
		this.boardName = boardName;
		setMeasurementChannelVariables();
		
	}

	@Override
	public boolean isActivated() {
		return !channels.isEmpty();
	}
	
	public boolean isDCU(){
		return isDCU;
	}
	public boolean isIPS(){
		return isIPSAllowed;
	}
	
	
	
	// ------------------------------- channel related ----------------------//

	/**
	 * Based on available data types (IPS, DCU) the maximum channel count and
	 * byte limit are set according to IPS allowed value 
	 */
	private void setMeasurementChannelVariables(){
		
		// isIPSAllowed is still false when the constructor calls this, so the IPS branch is not
		// taken then, and the non-IPS limits are both applied and copied to the WithoutIPS fields.
		if (isIPSAllowed){
			maxNumberOfMeasureableChannel =  101;
			maxSumSizeInBytesOfMeasureableChannel = 404;	
		}else{			
			if (isDCU){
				maxNumberOfMeasureableChannel =  30;
				maxSumSizeInBytesOfMeasureableChannel = 120;
				
			}else{
				// Non-DCU nodes share a 21-byte limit; the channel limit is 12 for 32-bit
				// addresses, 14 for 24-bit and 19 for any other size.
				if (addressSize==32){
					maxNumberOfMeasureableChannel = 12;	
				}else if (addressSize==24){
					maxNumberOfMeasureableChannel = 14;
				}else{
					maxNumberOfMeasureableChannel = 19;
				}
				maxSumSizeInBytesOfMeasureableChannel = 21;	
			}
			
			maxChannelNumWithoutIPS=maxNumberOfMeasureableChannel;
			maxBytesWithoutIPS=getMaxSumSizeInBytesOfMeasureableChannel();
		}
	}
	// ------------------------------- channel related ----------------------//
	private void updateMeasurementChannelVariables(boolean isIPS){
		
		// Sets the same active limits as the constructor path, but leaves the WithoutIPS fields
		// unchanged.
		if (isIPS){
			maxNumberOfMeasureableChannel =  101;
			maxSumSizeInBytesOfMeasureableChannel = 404;	
		}else{
			if (isDCU){
				maxNumberOfMeasureableChannel =  30;
				maxSumSizeInBytesOfMeasureableChannel = 120;
			}else{
				if (addressSize==32){
					maxNumberOfMeasureableChannel = 12;	
				}else if (addressSize==24){
					maxNumberOfMeasureableChannel = 14;
				}else{
					maxNumberOfMeasureableChannel = 19;
				}
				maxSumSizeInBytesOfMeasureableChannel = 21;	
			}	
		}
	}

	// ------------------------------- channel related ----------------------//
	public void changeIPSAllowed(boolean IPSallow) {
			
		// Channels already stored are not checked against the new, possibly lower, limits.
		isIPSAllowed=IPSallow;
		updateMeasurementChannelVariables(IPSallow);
		
	}

	public void addChannel(IESRAMeasurementChannel channelToBeAdded)
			throws MeasurementServicePropertyHandlerException {
		// A channel already present is ignored without any limit check.
		if (!channels.contains(channelToBeAdded)) {
			checkForAddChannel(channelToBeAdded);
			channels.add(channelToBeAdded);
		}
	}

	public void removeChannel(IESRAMeasurementChannel channelToBeRemoved) {
		channels.remove(channelToBeRemoved);
	}
	
	public void removeChannel(List<IESRAMeasurementChannel> channelToBeRemoved) {
		channels.removeAll(channelToBeRemoved);
	}

	public List<IESRAMeasurementChannel> getChannels() {
		return channels;
	}

	public void checkForAddChannel(IESRAMeasurementChannel channel)
			throws MeasurementServicePropertyHandlerException {
		// Count is checked before bytes. Example for a non-DCU 32-bit node: with 12 channels, a
		// 13th throws MeasuredChannelsOverTheLimitException(13, 12); with 18 bytes configured, a
		// 4-byte channel gives 22 > 21 and throws MeasuredBytesOverTheLimitException(22, 21),
		// while exactly 21 is allowed.
		if (channels.size() < maxNumberOfMeasureableChannel) {
			int currentConfiguredDataSizeInBits = getConfiguredBytesSize();
			if (currentConfiguredDataSizeInBits
					+ channel.getServiceDataType().getSize() > maxSumSizeInBytesOfMeasureableChannel) {
				throw new MeasuredBytesOverTheLimitException(
						currentConfiguredDataSizeInBits + channel.getServiceDataType().getSize(),
						maxSumSizeInBytesOfMeasureableChannel);
			}

		} else {
			throw new MeasuredChannelsOverTheLimitException(
					channels.size() + 1, maxNumberOfMeasureableChannel);
		}
	}

	public int getMaxNumberOfMeasureableChannel() {
		return maxNumberOfMeasureableChannel;
	}

	public int getMaxSumSizeInBytesOfMeasureableChannel() {
		return maxSumSizeInBytesOfMeasureableChannel;
	}
	
	public int getMaxChannelNumWithoutIPS(){
		return maxChannelNumWithoutIPS;
	}
	public int getMaxBytesWithouIPS(){
		return maxBytesWithoutIPS;
	}
	
	
	public String getApplicationName() {
		return applicationName;
	}

	/**
	 * Sums getSize over the stored channels; the result is 0 when there are none.
	 */
	public int getConfiguredBytesSize() {
		int ret = 0;
		if (channels!=null) {
			for (IESRAMeasurementChannel m : channels) {
				ret += m.getServiceDataType().getSize();
			}
		}
		return ret;
	}
	// ------------------------------- channel related ----------------------//

	public int getNodeNumber() {
		return nodeNumber;
	}

	/**
	 * Changes the node number used by getDescription and getDetailedDescription.
	 */
	public void setNodeNumber(int node) {
		this.nodeNumber = node;
	}

	public SampleTimes getSampleTime() {
		return sampleTimes;
	}

	public void setSampleTime(SampleTimes sampleTimes) {
		this.sampleTimes = sampleTimes;
	}

	public IMeasurementChannel getErrorChannel() {
		return errorChannel;
	}

	public void setErrorChannel(IMeasurementChannel errorChannel) {
		this.errorChannel = errorChannel;
	}

	@Override
	public List<IMeasurementChannel> getErrorChannels() {
		List<IMeasurementChannel> ret = new ArrayList<IMeasurementChannel>();
		if (errorChannel!=null) {
			ret.add(errorChannel);
		}
		return ret;
	}

	@Override
	public String getName() {
		return "Measurement from board: "+boardName;
	}

	public int getAddressSize() {
		return addressSize;
	}

	/**
	 * Does not recompute the limits; they change only at construction or through changeIPSAllowed.
	 */
	public void setAddressSize(int addressSize) {
		this.addressSize = addressSize;
	}

	public void setBswGen(BSWGeneration bswGen) {
		this.bswGen = bswGen;
	}
	
	public String getBoardName() {
		return boardName;
	}

	public BSWGeneration getBswGen() {
		return bswGen;
	}

	@Override
	public String getDescription() {
		
		return KBResourceBundle
		.getBundle(
				"com/dradara/esra/service/measurement/MeasurementServiceResourceBundle")
		.getString("ESRA_Service", new Object[] { getNodeNumber() });
	
	}
	
	@Override
	public String getDetailedDescription() {
		// Example: node 3 with 5 channels totalling 17 bytes on a 24-bit non-DCU node gives
		// "Measurement on node 3 (5 / 14 channels, + 17 / 21 bytes)".
		return "Measurement on node " + getNodeNumber() + " (" + channels.size() + " / "+ maxNumberOfMeasureableChannel + " channels, + " + getConfiguredBytesSize() + " / " + maxSumSizeInBytesOfMeasureableChannel + " bytes)";
	}

}
