package com.dradara.esra.service.measurement.properties;

import com.dradara.esra.comm.CanID;
import com.dradara.esra.service.measurement.properties.data.SampleTimes;
import com.dradara.esra.service.measurement.service.mock.ISniffedVariableChannel;
import com.dradara.util.KBResourceBundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Netvariablen to be observed on the bus
 */
public abstract class AbstractNetvarMeasurementServicePropertyHandler extends
        AbstractMeasurementServicePropertyHandler {
    /**
     * Samplerate
     */
    private SampleTimes sampleTimes = SampleTimes.SAMPLE_100MS;
    /**
     * Name of the handler
     */
    public static final String NAME = "NetvarMeasurementServicePropertyHandler";
    /**
     * Channels to be added to the measurement
     */
    private Set<ISniffedVariableChannel> netvarChannels = new HashSet<>();
    /**
     * Measures the errors
     */
    private IMeasurementChannel errorChannel;
    /**
     * Keys node and values canId
     */
    private Map<Integer, Set<Integer>> nodeToCanIds = new HashMap<>();

    /**
     * @return name of the handler
     */
    @Override
    public String getName() {
        return NAME;
    }

    /**
     * @return if channels are in the level
     */
    @Override
    public boolean isActivated() {
        // True only once at least one variable has been added; an empty set means the handler
        // takes no part in the measurement.
        return netvarChannels != null && !netvarChannels.isEmpty();
    }

    /**
     * @return ErrorChannels to be added
     */
    @Override
    public List<IMeasurementChannel> getErrorChannels() {
        // Always a new empty list, even when an error channel has been set.
        return new ArrayList<>();
    }

    /**
     * Adds the sniffed channels to the level
     *
     * @param variable
     *            to be added
     */
    public void addVariable(ISniffedVariableChannel variable) {
        // Channels are indexed by the node taken from their CAN ID. All IDs of one node share a
        // set, so a second variable on the same ID is not stored twice.
        CanID canId = CanID.create(variable.getCanId());
        int node = canId.getNode();
        Set<Integer> canIds = nodeToCanIds.get(node);
        if (canIds == null) {
            canIds = new HashSet<>();
            nodeToCanIds.put(node, canIds);
        }
        canIds.add(canId.intValue());
        netvarChannels.add(variable);
    }

    /**
     * @return set of the netvar channels
     */
    public Set<ISniffedVariableChannel> getChannels() {
        // Returns the live set, so changes made by the caller affect this handler.
        return netvarChannels;
    }

    /**
     * Remove the sniffed channels from the level
     *
     * @param channel
     *            to be deleted
     */
    public void removeVariable(ISniffedVariableChannel channel) {
        netvarChannels.remove(channel);
        CanID canId = CanID.create(channel.getCanId());
        for (ISniffedVariableChannel other : netvarChannels) {
            if (CanID.create(other.getCanId()).intValue() == canId.intValue()) {
                return;
            }
        }
        Set<Integer> canIds = nodeToCanIds.get(canId.getNode());
        if (canIds != null) {
            canIds.remove(canId.intValue());
        }
    }

    /**
     * @return errorChannel to write errors to
     */
    public IMeasurementChannel getErrorChannel() {
        return errorChannel;
    }

    /**
     * @param errorChannel
     *            channel to write error to
     */
    public void setErrorChannel(IMeasurementChannel errorChannel) {
        this.errorChannel = errorChannel;
    }

    /**
     * @return sampleTimes to measure in
     */
    public SampleTimes getSampleTime() {
        return sampleTimes;
    }

    /**
     * @param sampleTimes
     *            value to be samplet in
     */
    public void setSampleTime(SampleTimes sampleTimes) {
        this.sampleTimes = sampleTimes;
    }

    /**
     * Gives the set by given key
     *
     * @param node
     *            to be analyzed
     *
     * @return set of given node
     */
    public Set<Integer> getCanIds(int node) {
        // Returns null for a node that no variable has been added for; otherwise returns the live
        // set.
        return nodeToCanIds.get(node);
    }

    /**
     * @return set of added ids
     */
    public Set<Integer> getCanIds() {
        // Builds a fresh union on every call. For example, node 1 with {0x101} and node 2 with
        // {0x201, 0x202} gives three IDs.
        Set<Integer> result = new HashSet<>();
        for (Set<Integer> ids : nodeToCanIds.values()) {
            result.addAll(ids);
        }
        return result;
    }

    /**
     * @return NetVar Measurement Service String as a Desctription
     */
    @Override
    public String getDescription() {
        return KBResourceBundle.getBundle("com/dradara/esra/service/measurement/MeasurementServiceResourceBundle")
                .getString("NetVar_Measurement_Service");
    }

    /**
     * The node number fills the placeholder of the resource message.
     */
    public String getErrorMessage(int node) {
        return KBResourceBundle.getBundle("com/dradara/esra/service/measurement/MeasurementServiceResourceBundle")
                .getString("Communication_error_on_node", new Object[]{node});
    }
}
