/*
 * Describes a trigger channel of the DLG trigger data source: a condition expression, recording
 * settings (pre and post trigger time with their units, resolution, edge mode, ignore-unchanged
 * flag) and the channels assigned to it. Assignments are kept in three forms: the ordered
 * Assignment list, and sets of their ManagedChannels and IDSChannels. setAssignments rebuilds all
 * three together, so it is the one call that keeps them in step. The dependencies map records
 * which channels the condition uses, and getUsedChannels exposes its keys.
 * getConditionMemoryLayout turns the stored IMemoryLayout operation into bytes, and clone copies
 * the settings and collections but leaves that operation unset.
 */
package com.dradara.esra.configurationdata.datasource.projectdatasource;

import com.dradara.esra.configurationdata.datasource.projectdatasource.dlg.enums.Resolution;
import com.dradara.esra.configurationdata.datasource.projectdatasource.dlg.enums.TriggerRecordingModeType;
import com.dradara.esra.configurationdata.datasource.projectdatasource.dlg.enums.Unit;
import com.dradara.esra.ui.mcp.tabs.properties.dlgtrigger.operation.IMemoryLayout;
import com.dradara.esra.ui.mcp.tabs.properties.dlgtrigger.operation.Operator;
import com.dradara.measurement.configurationdata.IChannel;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.configurationdata.datasource.TransformedDSChannel;
import com.dradara.measurement.configurationdata.datasource.expression.eval.ExpressionParserException;
import com.dradara.util.io.KBByteArray;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A channel of DlgTrigger dataSource.
 */
public class DlgTriggerChannel extends TransformedDSChannel
{

    protected IDataSource dataSource;
    public static final int PRE_MAX_TIME_IN_MS = Integer.MAX_VALUE;
    public static final int POST_MAX_TIME_IN_MS = Integer.MAX_VALUE;

    /**
     * Max. number of assigned channels
     */
    public static int MAX_ASSIGNED_CHANNEL = 4000;

    /**
     * Max. number of channels to measure (includes everything)
     */
    public static int MAX_MEASURED_CHANNEL = 10000;

    /**
     * Max. number of trigger in total
     */
    public static int MAX_NUMBER_OF_TRIGGER = 256;

    private int triggerId;
    /**
     * Defaults are 5 s before and 10 s after the trigger, 1 ms resolution, falling-edge mode,
     * unchanged data ignored and an empty condition.
     */
    private int preTriggerTime = 5;
    private Unit preTimeUnit = Unit.SEC;
    private int postTriggerTime = 10;
    private Unit postTimeUnit = Unit.SEC;
    private Resolution resolution = Resolution.RESOLUTION_1MS;
    private TriggerRecordingModeType mode = TriggerRecordingModeType.FALLING_EDGE_SENSITIVE;
    private boolean ignoreUnchangedData = true;
    private String condition = "";
    private IMemoryLayout operation;
    private int errorPos;
    /**
     * Maps each channel used by the condition to a list of strings; setDependencies replaces the
     * whole map, so anyone holding the old map no longer sees updates.
     */
    private HashMap<IChannel, List<String>> dependencies = new HashMap<>();
    private boolean evaluated = false;
    /**
     * This list and the two sets below mirror each other; adding to getChannelAssignments alone
     * leaves the sets unchanged, while setAssignments updates all three.
     */
    private ArrayList<Assignment> channelAssignments = new ArrayList<>();
    private Set<IDSChannel> assignedDSChannels = new HashSet<>();
    private Set<ManagedChannel> assignedManagedChannels = new HashSet<>();
    private boolean evaluatedForUsedChannels = false;

    /**
     * Create a new channel descriptor.
     *
     * @param name channel name
     * @param dataSource dataSource that this channel belongs to
     */
    public DlgTriggerChannel(String name, IDataSource dataSource)
    {
        super(name, 2);
        this.dataSource = dataSource;

        // arbitrary original name: trigger_ + current millis
        setOriginalName("trigger_" + System.currentTimeMillis());
    }

    public HashMap<IChannel, List<String>> getDependencies()
    {
        return dependencies;
    }

    /**
     * Returns all channels used by the trigger channel as set
     *
     * @return set of IChannel objects
     */
    public Set<IChannel> getUsedChannels()
    {
        // Returns the live key set of the current map; after setDependencies, a key set obtained
        // earlier still reflects the old map, not the new one.
        return dependencies.keySet();
    }

    @Override
    public String getDescription()
    {
        return getName();
    }

    public boolean isEvaluatedForUsedChannels()
    {
        return evaluatedForUsedChannels;
    }

    public void setEvaluatedForUsedChannels(boolean evaluatedForUsedChannels)
    {
        this.evaluatedForUsedChannels = evaluatedForUsedChannels;
    }

    /**
     * Clone this channel
     *
     * @return the new instance with the same properties
     */
    @Override
    public IChannel clone()
    {
        DlgTriggerChannel clonedCh = new DlgTriggerChannel(getName(), dataSource);
        // Hash state is carried over so the clone hashes like the source; triggerId and
        // evaluatedForUsedChannels are not copied and stay at 0 and false, and the constructor
        // gives the clone a fresh original name.
        clonedCh.setHashCalculated(isHashCalculated());
        clonedCh.setHashCode(getHashCode());
        clonedCh.setCondition(condition);
        // New lists and sets are built from the source's contents, so adding or removing entries
        // on either channel does not affect the other; the Assignment objects themselves are
        // shared.
        clonedCh.setAssignments(new ArrayList<Assignment>(channelAssignments));
        clonedCh.assignedDSChannels = new HashSet<>(assignedDSChannels);
        clonedCh.assignedManagedChannels = new HashSet<>(assignedManagedChannels);

        // Each dependency list is copied while the IChannel keys are shared; filling the map after
        // handing it to setDependencies works because that setter stores the reference, not a
        // copy.
        HashMap<IChannel, List<String>> newDep = new HashMap<>();
        clonedCh.setDependencies(newDep);
        for (IChannel ch : dependencies.keySet()) {
            newDep.put(ch, new ArrayList<String>(dependencies.get(ch)));
        }

        clonedCh.setErrorPos(errorPos);
        // The clone starts unevaluated and with no operation, so getConditionMemoryLayout returns
        // null for it until an operation is set.
        clonedCh.setEvaluated(false);
        clonedCh.setIgnoreUnchangedData(ignoreUnchangedData);
        clonedCh.setMode(mode);
        clonedCh.setOperation(null);
        clonedCh.setPostTimeUnit(postTimeUnit);
        clonedCh.setPostTriggerTime(postTriggerTime);
        clonedCh.setPreTimeUnit(preTimeUnit);
        clonedCh.setPreTriggerTime(preTriggerTime);
        clonedCh.setResolution(resolution);

        return clonedCh;
    }

    /**
     * Creates a new trigger channel with the same name and data source.
     *
     * @return the new trigger channel
     */
    public IDSChannel cloneIDSChannel()
    {
        // Unlike clone, this carries over only the name and data source; all settings are at their
        // defaults, and there are no assignments or dependencies.
        return new DlgTriggerChannel(getName(), dataSource);
    }

    @Override
    public String[] getPath()
    {
        // Example: [source name, DLG_TRIGGER folder name, channel name]; getOriginalPath differs
        // only in using the original name as the last element.
        return new String[]{getDataSource().getName(), ProjectChannelType.DLG_TRIGGER.getFolderName(), getName()};
    }

    @Override
    public String[] getOriginalPath()
    {
        final String[] originalPath = {getDataSource().getName(), ProjectChannelType.DLG_TRIGGER.getFolderName(),
            getOriginalName()};

        return originalPath;
    }

    /**
     * Provides the data source this channel belongs to.
     *
     * @return data source
     */
    @Override
    public IDataSource getDataSource()
    {
        return dataSource;
    }

    public int getPreTriggerTime()
    {
        return preTriggerTime;
    }

    public void setPreTriggerTime(int preTriggerTime)
    {
        this.preTriggerTime = preTriggerTime;
    }

    public Unit getPreTimeUnit()
    {
        return preTimeUnit;
    }

    public void setPreTimeUnit(Unit preTimeUnit)
    {
        this.preTimeUnit = preTimeUnit;
    }

    public int getPostTriggerTime()
    {
        return postTriggerTime;
    }

    public void setPostTriggerTime(int postTriggerTime)
    {
        this.postTriggerTime = postTriggerTime;
    }

    public Unit getPostTimeUnit()
    {
        return postTimeUnit;
    }

    public void setPostTimeUnit(Unit postTimeUnit)
    {
        this.postTimeUnit = postTimeUnit;
    }

    public Resolution getResolution()
    {
        return resolution;
    }

    public void setResolution(Resolution resolution)
    {
        this.resolution = resolution;
    }

    public TriggerRecordingModeType getMode()
    {
        return mode;
    }

    public void setMode(TriggerRecordingModeType mode)
    {
        this.mode = mode;
    }

    public boolean isIgnoreUnchangedData()
    {
        return ignoreUnchangedData;
    }

    public void setIgnoreUnchangedData(boolean ignoreUnchangedData)
    {
        this.ignoreUnchangedData = ignoreUnchangedData;
    }

    public String getCondition()
    {
        return condition;
    }

    public void setCondition(String condition)
    {
        this.condition = condition;
    }

    /**
     * Use when adding or removing a list of new channels
     *
     * @return a list of Assignments
     */
    public ArrayList<Assignment> getChannelAssignments()
    {
        return channelAssignments;
    }

    /**
     * Use when iterating over assignments
     * 
     * @return a set of ManagedChannels
     */
    public Set<ManagedChannel> getAssignedChannels()
    {
        return assignedManagedChannels;
    }

    /**
     * Use when iterating over assignments
     * 
     * @return a set of IDSChannels
     */
    public Set<IDSChannel> getAssignedDSChannels()
    {
        return assignedDSChannels;
    }

    /**
     * @param assignments Sets a new list of assignments
     */
    public void setAssignments(Collection<Assignment> assignments)
    {
        // All three collections are cleared first, so an empty argument removes every assignment;
        // duplicates in the input stay in the list but collapse in the two sets.
        channelAssignments.clear();
        assignedManagedChannels.clear();
        assignedDSChannels.clear();
        channelAssignments.addAll(assignments);
        channelAssignments.stream().forEach(a -> {
            assignedManagedChannels.add(a.getAssignedChannel());
            // Each assignment needs a non-null ManagedChannel, because getChannel is called on it
            // here.
            assignedDSChannels.add(a.getAssignedChannel().getChannel());
        });
    }

    public IMemoryLayout getOperation()
    {
        return operation;
    }

    public void setOperation(IMemoryLayout operation)
    {
        this.operation = operation;
    }

    public int getErrorPos()
    {
        return errorPos;
    }

    public void setErrorPos(int errorPos)
    {
        this.errorPos = errorPos;
    }

    public void clearDependencies()
    {
        dependencies.clear();
    }

    public void setDependencies(HashMap<IChannel, List<String>> directDependencies)
    {
        // Stores the given map itself rather than a copy, so later changes to it show up in this
        // channel.
        this.dependencies = directDependencies;
    }

    public void setEvaluated(boolean evaluated)
    {
        this.evaluated = evaluated;
    }

    public byte[] getConditionMemoryLayout()
    {
        // Returns null when no operation is set, or when building its layout throws
        // ExpressionParserException; otherwise it returns the operation's bytes followed by the
        // bytes of the EOL operator.
        byte[] conditionMemoryLayout = null;
        if (operation != null) {
            if (operation instanceof IMemoryLayout) {
                try {
                    final KBByteArray out = new KBByteArray();
                    out.append(operation.getMemoryLayout());
                    out.append(Operator.EOL.getMemoryLayout());
                    conditionMemoryLayout = out.getBytes();

                } catch (ExpressionParserException ex) {
                    // no memory layout available, null is returned
                }
            }
        }
        return conditionMemoryLayout;

    }

    /**
     * Returns the trigger ID.
     *
     * @return the trigger id
     */
    public int getTriggerId()
    {
        return triggerId;
    }

    public void setTriggerId(int triggerId)
    {
        this.triggerId = triggerId;
    }

    /**
     * String representation of the channel.
     *
     * @return string representation of this channel
     */
    @Override
    public String toString()
    {
        return getName();
    }

}
