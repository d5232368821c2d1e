/*
 * Wraps one ManagedChannel with two flags that record whether it was assigned by hand or by a
 * condition; both flags start false.
 */
package com.dradara.esra.configurationdata.datasource.projectdatasource;

import com.dradara.measurement.configurationdata.ManagedChannel;

import java.io.Serializable;

/**
 * This class links to a ManagedChannel.
 * It provides additional information about the assignment
 */
public class Assignment implements Serializable
{

    /**
     * The assigned ManagedChannel
     */
    private ManagedChannel assignedChannel;
    /**
     * Was this assignement made by hand?
     */
    private boolean assignedByHand = false;
    /**
     * Was this assignment made by the evaluation of a condition?
     */
    private boolean assignedByCondition = false;

    public Assignment(ManagedChannel assignedChannel)
    {
        this.assignedChannel = assignedChannel;
    }

    /**
     * Copy constructor: it shares the same ManagedChannel reference but copies both flags, so
     * changing a flag on the copy leaves the source untouched.
     */
    public Assignment(Assignment assignement)
    {
        assignedChannel = assignement.getAssignedChannel();
        assignedByHand = assignement.isAssignedByHand();
        assignedByCondition = assignement.isAssignedByCondition();
    }

    @Override
    protected Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

    public ManagedChannel getAssignedChannel()
    {
        return assignedChannel;
    }

    public boolean isAssignedByHand()
    {
        return assignedByHand;
    }

    public void setAssignedByHand(boolean assignedByHand)
    {
        this.assignedByHand = assignedByHand;
    }

    public boolean isAssignedByCondition()
    {
        return assignedByCondition;
    }

    public void setAssignedByCondition(boolean assignedByCondition)
    {
        this.assignedByCondition = assignedByCondition;
    }

    @Override
    public String toString()
    {
        // Reads the name and id through the wrapped channel's getChannel(), so a null
        // assignedChannel given to the first constructor makes this throw a NullPointerException.
        return "Assignment{" + assignedChannel.getChannel().getName() + " - " + assignedChannel.getChannel().getId()
            + '}';
    }

}
