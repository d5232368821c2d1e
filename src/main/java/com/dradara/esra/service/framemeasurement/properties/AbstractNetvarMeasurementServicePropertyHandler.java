/*
 * Holds the configuration of a NetVar measurement: the set of sniffed variable channels to record,
 * the recording sample time, an optional error channel and, per node, the CAN IDs with each ID's
 * payload size and extended-frame flag. Callers register IDs with addNV and later query them by
 * node or across all nodes, calling hasCanID before the size and extended lookups. The handler
 * counts as activated once at least one variable channel has been added.
 */
package com.dradara.esra.service.framemeasurement.properties;

import com.dradara.esra.service.framemeasurement.service.mock.ISniffedVariableChannel;
import com.dradara.measurement.data.SampleTimes;
import com.dradara.measurement.service.IMeasurementChannel;
import com.dradara.measurement.service.properties.AbstractMeasurementServicePropertyHandler;
import com.dradara.util.KBResourceBundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Abstract class for NetVar measurements without measurement service related functions.
 */

public abstract class AbstractNetvarMeasurementServicePropertyHandler extends AbstractMeasurementServicePropertyHandler
{
	public AbstractNetvarMeasurementServicePropertyHandler() 
	{
		super();
	}
	
	public static final String NAME = "NetvarMeasurementServicePropertyHandler";

	private Set<ISniffedVariableChannel> netvarChannels = new HashSet<>();

	/*
	 * Recording sample time of the container frame. 
	 */
	private SampleTimes sampleTimes = SampleTimes.SAMPLE_100MS;

    /**
     * Optional error channel for the measurement.
     */
    private IMeasurementChannel errorChannel;

	/**
	 * CAN IDs grouped by node. Size and extended flag below are keyed by CAN ID alone, so an ID
	 * registered under two nodes keeps only the last size and flag given.
	 */
	private Map<Integer, Set<Integer>> nodeToCanIds = new HashMap<>();
    private Map<Integer, Integer> canIDToSize = new HashMap<>();
    private Map<Integer, Boolean> canIDToExtended = new HashMap<>();

	@Override
	public String getName() {
		return NAME;
	}
	
	public boolean isActivated()
	{
		// Activates measurement on service interface if there is at least one channel to measure.
		return netvarChannels != null && !netvarChannels.isEmpty();
	}

	/**
	 * Returns a new empty list every time, even when setErrorChannel has stored a channel.
	 */
	@Override
    public List<IMeasurementChannel> getErrorChannels()
    {
        return new ArrayList<>();
    }

	public void addVariable(ISniffedVariableChannel variable) {
		netvarChannels.add(variable);
	}


	/**
	 * Creates the node's ID set on first use. A repeated canId is kept once in the set, while its
	 * size and flag are overwritten.
	 */
	public void addNV(int node, int canId, int size, boolean isExtended) {
        Set<Integer> canIds = nodeToCanIds.get(node);
        if (canIds == null) {
			canIds = new HashSet<>();
			nodeToCanIds.put(node, canIds);
		}
		canIds.add(canId);
        canIDToSize.put(canId, size);
        canIDToExtended.put(canId, isExtended);
	}

	/**
	 * The stored Integer is auto-unboxed, so an ID never passed to addNV throws
	 * NullPointerException; check hasCanID first. isExtended behaves the same way.
	 */
	public int getNetVarSizeForCanID(int canID){
        return canIDToSize.get(canID);
    }

    public boolean isExtended(int canID){
        return canIDToExtended.get(canID);
    }

    public boolean hasCanID(int canID){
        return canIDToExtended.containsKey(canID);
    }

	public Set<ISniffedVariableChannel> getChannels(){
		return netvarChannels;
	}

	public void removeVariable(ISniffedVariableChannel ch) {
		netvarChannels.remove(ch);
	}

	/**
	 * @return the errorChannel
	 */
	public IMeasurementChannel getErrorChannel() {
		return errorChannel;
	}

	/**
	 * @param errorChannel the errorChannel to set
	 */
	public void setErrorChannel(IMeasurementChannel errorChannel) {
		this.errorChannel = errorChannel;
	}

	public SampleTimes getSampleTime() {
		return sampleTimes;
	}

	public void setSampleTime(SampleTimes sampleTimes){
		this.sampleTimes=sampleTimes;
	}

	/**
	 * Returns the stored set itself, or null for a node with no registered IDs.
	 */
	public Set<Integer> getCanIds(int node) {
		return nodeToCanIds.get(node);
	}
	/**
	 * Builds a fresh union of every node's IDs, e.g. node 1 with {16, 17} and node 2 with {17}
	 * give {16, 17}.
	 */
	public Set<Integer> getCanIds() {
		Set<Integer> result = new HashSet<>();
		for (Set<Integer> cc : nodeToCanIds.values()) {
			result.addAll(cc);
		}
		return result;
	}

	@Override
	public String getDescription() {
		return KBResourceBundle.getBundle("com/dradara/esra/service/framemeasurement/MeasurementServiceResourceBundle").getString("NetVar_Measurement_Service");
	}

	public String getErrorMessage(int node) {
		return KBResourceBundle.getBundle("com/dradara/esra/service/framemeasurement/MeasurementServiceResourceBundle").getString("Communication_error_on_node", new Object[]{Integer.valueOf(node)});
	}

}
