/*
 * Describes one node of the measurement project: its node number, name, software configuration,
 * address size, station text and current cycle time, plus net variable scope and size, sniffed
 * channels and a slave event flag. Each board creates its own ErrorChannel when it is built,
 * passing it the project data source and the board itself. Identity rests on the node number
 * alone: equals compares only nodeNumber, and hashCode is derived from it and cached, so two
 * boards with the same node number act as the same key in sets and maps. getAvailableSampleTimes
 * adds sample times to a base set according to the address size.
 */
package com.dradara.esra.configurationdata.datasource.projectdatasource;

import com.dradara.measurement.data.SampleTimes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * A board of the measurement project
 */
public class Board implements Serializable
{

    private final int nodeNumber;
    private final String name;
    private SWConfig swConfig;
    private final int addressSize;
    private final String boardStn;
    /**
     * Current cycle time of the board
     */
    private SampleTimes cycleTime;
    /**
     * common error channel for this board
     */
    ErrorChannel errorChannel;

    private NetVar.NetVarScope netvarScope = NetVar.NetVarScope.LOCAL;
    private int netVarSize = 0;

    private List<SniffedChannel> sniffedChannels = new ArrayList<>();

    /**
     * if a slave node is used as event node for a master board
     */
    private boolean slaveEventBoard;

    private boolean hashCalculated = false;
    private int hashCode;

    public Board(ProjectDataSource pds, int nodeNumber, String name, SWConfig swConfig, int addressSize,
        String boardStn, SampleTimes cycleTime)
    {
        this.nodeNumber = nodeNumber;
        this.name = name;
        this.swConfig = swConfig;
        this.addressSize = addressSize;
        this.boardStn = boardStn;
        this.cycleTime = cycleTime;

        // The error channel is created after nodeNumber is set, because the ErrorChannel
        // constructor calls board.getNodeNumber() to build its name.
        this.errorChannel = new ErrorChannel(pds, this);
    }

    public int getNodeNumber()
    {
        return nodeNumber;
    }

    public String getName()
    {
        return name;
    }

    public SWConfig getSwConfig()
    {
        return swConfig;
    }

    public void setSwConfig(SWConfig swConfig)
    {
        this.swConfig = swConfig;
    }

    public int getAddressSize()
    {
        return addressSize;
    }

    public String getBoardStn()
    {
        return boardStn;
    }

    public SampleTimes getCycleTime()
    {
        return cycleTime;
    }

    public void setCycleTime(SampleTimes cycle)
    {
        this.cycleTime = cycle;
    }

    public ErrorChannel getErrorChannel()
    {
        return errorChannel;
    }

    public String getFullName()
    {
        // Example: name X, node 3 and application App give X-3 (App); with no SWConfig, or no
        // application name, the suffix is dropped and the result is X-3.
        return (name + "-" + nodeNumber
            + ((swConfig != null && swConfig.getApplicationName() != null) ? " (" + swConfig.getApplicationName() + ")"
                : ""));
    }

    @Override
    public String toString()
    {
        return "Board{" + "nodeNumber=" + nodeNumber + ", name=" + name + ", swConfig=" + swConfig + ", addressSize="
            + addressSize + ", boardStn=" + boardStn + ", cycleTime=" + cycleTime + '}';
    }

    public Set<SampleTimes> getAvailableSampleTimes()
    {
        // A TreeSet keeps the result ordered by the natural order of SampleTimes, and adding the
        // same value twice has no effect.
        TreeSet<SampleTimes> sampleTimes = new TreeSet<>();
        sampleTimes.add(SampleTimes.SAMPLE_10MS);
        sampleTimes.add(SampleTimes.SAMPLE_20MS);
        sampleTimes.add(SampleTimes.SAMPLE_50MS);
        sampleTimes.add(SampleTimes.SAMPLE_100MS);
        sampleTimes.add(SampleTimes.SAMPLE_200MS);
        sampleTimes.add(SampleTimes.SAMPLE_500MS);
        // Address sizes 16 and 24 add 40 ms, and 32 adds 5 ms and 1 s; any other size keeps only
        // the six base times from 10 ms to 500 ms.
        switch (addressSize) {
            case 16:
            case 24:
                sampleTimes.add(SampleTimes.SAMPLE_40MS);
                break;
            case 32:
                sampleTimes.add(SampleTimes.SAMPLE_5MS);
                sampleTimes.add(SampleTimes.SAMPLE_1S);
                break;
            default:
        }

        return sampleTimes;
    }

    public NetVar.NetVarScope getNetvarScope()
    {
        return netvarScope;
    }

    public void setNetvarScope(NetVar.NetVarScope netvarScope)
    {
        this.netvarScope = netvarScope;
    }

    public int getNetVarSize()
    {
        return netVarSize;
    }

    public void setNetVarSize(int netVarSize)
    {
        this.netVarSize = netVarSize;
    }

    public List<SniffedChannel> getSniffedChannels()
    {
        // Returns the live list, so a caller that modifies it changes this board's sniffed
        // channels directly.
        return sniffedChannels;
    }

    public void setSniffedChannels(List<SniffedChannel> sniffedChannels)
    {
        this.sniffedChannels = sniffedChannels;
    }

    public boolean isSlaveEventBoard()
    {
        return slaveEventBoard;
    }

    public void setSlaveEventBoard(boolean slaveEventBoard)
    {
        this.slaveEventBoard = slaveEventBoard;
    }

    @Override
    public int hashCode()
    {
        // computed once and cached; depends on the node number only
        if (!hashCalculated) {
            // The cached value is 17*7 + nodeNumber, so node 5 gives 124; nodeNumber is final, so
            // the cached value cannot go stale.
            hashCode = 7;
            hashCode = 17 * hashCode + this.nodeNumber;
            hashCalculated = true;
        }

        return hashCode;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj == null) {
            return false;
        }
        // Comparing exact classes means an instance of a subclass is never equal to a plain Board,
        // even with the same node number.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final Board other = (Board) obj;
        if (this.nodeNumber != other.nodeNumber) {
            return false;
        }
        return true;
    }

}
