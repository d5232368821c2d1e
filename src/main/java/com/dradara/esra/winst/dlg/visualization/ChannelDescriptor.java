package com.dradara.esra.winst.dlg.visualization;

import java.io.Serializable;

/**
 * Identity of a recorded channel in a MeasuredDataOutputStream: the channel id
 * (the hash code of the channel), its alias name and its data type
 * (0 = long, 1 = double, 2 = boolean, 3 = trigger).
 */
public class ChannelDescriptor implements Serializable
{
	private static final long serialVersionUID = 1L;

	int id;
	String name;
	int type;

	public int getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	public int getType()
	{
		return type;
	}

	public void setType(int type)
	{
		this.type = type;
	}
}
