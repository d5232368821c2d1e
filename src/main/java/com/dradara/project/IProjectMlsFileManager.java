package com.dradara.project;

import java.util.Properties;

/**
 * This interface should be implemented by the MlsFileManager. It gives the
 * RcmController access to the properties to implement the switch navigation.
 *
 */
public interface IProjectMlsFileManager
{
	/**
	 * Returns the Properties from the MLS file, if already loaded.
	 * @return	The properties from a MLS file.
	 */
	public Properties getProperty ();
}
