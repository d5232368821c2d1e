package com.dradara.brick.framework;

import java.util.Date;

/**
 * An interface for providing additional information about a PlugIn.
 */
public interface IPlugInInformation extends ICreateActionName
{

	/** Gets the version of the PlugIn.
	 * @return The version of the PlugIn.
	 */
	public String getVersion();

	/** Gets the description of the PlugIn.
	 * @return The description of the PlugIn.
	 */
	public String getDescription();

	/** Gets the creation date of the PlugIn.
	 * @return The date when the PlugIn has been created.
	 */
	public Date getCreationDate();
}
