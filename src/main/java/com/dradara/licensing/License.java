package com.dradara.licensing;

import java.util.Vector;

/**
 * A license: a named set of plug-ins (level descriptors) for one product. The user may
 * deactivate it in the license tree; its plug-ins then no longer count.
 */
public class License implements Descriptor
{
	/**
	 * The product a license is for. ALL is used when asking for the highest level of both.
	 */
	public enum LICENSE_TYPE
	{
		ALL, ESRA, DCU
	}

	private String id;
	private String displayName;
	private LICENSE_TYPE productType;
	private Vector<LevelDescriptor> plugIns;
	private boolean activated = true;

	public License(String id, String displayName, LICENSE_TYPE productType, Vector<LevelDescriptor> plugIns)
	{
		this.id = id;
		this.displayName = displayName;
		this.productType = productType;
		this.plugIns = plugIns;
	}

	@Override
	public String getId()
	{
		return id;
	}

	@Override
	public String getDisplayName()
	{
		return displayName;
	}

	public LICENSE_TYPE getProductType()
	{
		return productType;
	}

	/**
	 * @return the level descriptors of this license, hidden ones included
	 */
	public Vector<LevelDescriptor> getPlugIns()
	{
		return plugIns;
	}

	@Override
	public boolean isActivated()
	{
		return activated;
	}

	@Override
	public void setActivated(boolean isActivated)
	{
		activated = isActivated;
	}
}
