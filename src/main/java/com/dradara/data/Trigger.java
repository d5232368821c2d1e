package com.dradara.data;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Trigger class for CAN logging.
 *
 */
public class Trigger implements Serializable
{
    /** the id */
    private int id;

    /** the log pattern id which was configured with this trigger */
    private int configuredLogs;

    /** the displayName for the logs */
    private String displayName;

    /** the id to read state of the trigger (runtime log) */
    private int idToRead;

    /** the description */
    private String description;

    /** a vector of all channels belonging to this trigger */
    private Vector channels = new Vector();

    /** the next freeId for a trigger */
    private static int freeId = 0;

    /** the permission */
    private Permission permission = null;

    /**
     * This constructor creates an object from the class Trigger.
     * @param id The ID
     * @param idToRead the index of the trigger to read its state
     * @param permission Permission of the trigger
     */
    public Trigger(int id, int idToRead, Permission permission)
    {
        // The class lock guards the static freeId against concurrent construction.
        synchronized (Trigger.class)
        {
            this.idToRead = idToRead;
            // freeId stays one above the highest id seen, e.g. ids 5 and then 3 leave it at 6;
            // lower or duplicate ids are accepted unchanged.
            if (id >= freeId)
            {
                // freeId is static, so all triggers share it and it is not written when a trigger
                // is serialized.
                freeId = id + 1;
                this.id = id;
            }
            else
            {
                this.id = id;
            }
        }

        // A null permission is stored as null; no default Permission is created.
        setPermission(permission);

    }

    /**
     * Initializes this object
     * @param displayName the display name
     * @param description the description
     */
    public void init(String displayName, String description)
    {
        // Until init is called, getName and getDescription return null.
        this.displayName = displayName;
        this.description = description;
    }

    /**
     * This method adds a channel to this trigger.
     * @param c a LoggedChannel
     */
    public void add(LoggedChannel c)
    {
        // Channels are not checked for duplicates; a channel added twice is also visited twice.
        channels.add(c);
    }

    /**
     * Returns the trigger id.
     *
     * @return the trigger id
     */
    public int getId()
    {
        return id;
    }

    /**
     * Returns the id of the trigger to read state of trigger.
     *
     * @return the id of the trigger to read
     */
    public int getIdToRead()
    {
        return idToRead;
    }

    /**
     * Returns the displayName.
     *
     * @return the displayName
     */
    public String getName()
    {
        return displayName;
    }

    /**
     * Returns the description.
     *
     * @return the description
     */
    public String getDescription()
    {
        return description;
    }

    /**
     * Returns the vector with the channels.
     *
     * @return the vector with the channels
     */
    public Vector getChannels()
    {
        // Returns the live Vector, so changes made by callers alter this trigger's channels.
        return channels;
    }


    /**
     * @see com.dradara.data.Container#accept
     * @param v Visitor
     */
    public void accept(Visitor v)
    {
         v.visitTrigger(this);

         // The trigger is visited first, then its channels in insertion order.
         Enumeration e = channels.elements();
         while(e.hasMoreElements())
         {
            ((LoggedChannel) e.nextElement()).accept(v);
         }
    }

    /**
     * Sets the permission
     * @param permission the permission
     */
	private void setPermission(Permission permission)
	{
		this.permission = permission;
	}

	/**
	 * Gets the permission
	 * @return the permission
	 */
    public Permission getPermission()
    {
		return permission;
	}

	/**
	 * This method returns the log pattern id which was configured with this trigger.
	 * @return the log pattern id
	 */
	public int getConfiguredLogs()
	{
		return configuredLogs;
	}

	/**
	 * This method sets the log pattern id which was configured with this trigger.
	 * @param configuredLogs the log pattern id
	 */
	public void setConfiguredLogs(int configuredLogs)
	{
		this.configuredLogs = configuredLogs;
	}
}
