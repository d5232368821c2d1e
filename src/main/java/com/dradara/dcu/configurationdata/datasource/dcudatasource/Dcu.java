package com.dradara.dcu.configurationdata.datasource.dcudatasource;

import com.dradara.measurement.data.SampleTimes;

import java.io.Serializable;

/**
 * The DCU unit of a DCU data source: node, name, application (SW configuration), address size,
 * STN and cycle time, with the error channel of the node.
 */
public class Dcu implements Serializable {

    private final int nodeNumber;
    private final String name;
    private final SWConfig swConfig;
    private final int addressSize;
    private final String boardStn;
    /**
     * Cycle time of the DCU
     */
    private final SampleTimes cycleTime;
    /**
     * error channel of this DCU
     */
    private final ErrorChannel errorChannel;

    /**
     * Error channel is created last because its constructor reads this DCU's node number, which
     * must already be set.
     */
    public Dcu(DcuDataSource dataSource, int nodeNumber, String name, SWConfig swConfig, int addressSize,
            String boardStn, SampleTimes cycleTime) {
        this.nodeNumber = nodeNumber;
        this.name = name;
        this.swConfig = swConfig;
        this.addressSize = addressSize;
        this.boardStn = boardStn;
        this.cycleTime = cycleTime;

        this.errorChannel = new ErrorChannel(dataSource, this);
    }

    public int getNodeNumber() {
        return nodeNumber;
    }

    public String getName() {
        return name;
    }

    public SWConfig getSwConfig() {
        return swConfig;
    }

    public int getAddressSize() {
        return addressSize;
    }

    public String getBoardStn() {
        return boardStn;
    }

    public SampleTimes getCycleTime() {
        return cycleTime;
    }

    public ErrorChannel getErrorChannel() {
        return errorChannel;
    }

    /**
     * For example, name "D", node 5 and application "X" give "D-5 (X)". Without a configuration
     * or application name the result is "D-5".
     */
    public String getFullName() {
        return name + "-" + nodeNumber
                + ((swConfig != null && swConfig.getApplicationName() != null) ? " (" + swConfig.getApplicationName() + ")" : "");
    }

    @Override
    public String toString() {
        return "Dcu{" + "nodeNumber=" + nodeNumber + ", name=" + name + ", swConfig=" + swConfig + ", addressSize="
                + addressSize + ", boardStn=" + boardStn + ", cycleTime=" + cycleTime + '}';
    }

    /**
     * DCUs are equal when their node numbers are.
     */
    @Override
    public int hashCode() {
        return 17 * 7 + nodeNumber;
    }

    @Override
    public boolean equals(Object obj) {
        return obj != null && getClass() == obj.getClass() && nodeNumber == ((Dcu) obj).nodeNumber;
    }
}
