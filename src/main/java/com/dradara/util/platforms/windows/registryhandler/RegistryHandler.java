package com.dradara.util.platforms.windows.registryhandler;

import com.dradara.util.LibraryLoader;

/** The class RegistryHandler provides methods to manipulate
 * Windows registry entries.
 * The methods use wrapped Windows library functions which
 * are executed by a native DLL (jni).
 * The DLL must be on the path or known to the system. 
 */

public class RegistryHandler
{
	// pre-defined registry hive constants
	public static final int HKEY_CURRENT_USER  = 0;
	/**
	 * Hive codes passed as rootKey to the native methods. The javadocs list 0 and 1, but 2 is
	 * defined as well.
	 */
	public static final int HKEY_LOCAL_MACHINE = 1;
	public static final int HKEY_CLASSES_ROOT  = 2;
	
	// subfolder in user registry root for this product
	protected static String CURRENT_USER_FOLDER  = "Software\\Knorr-Bremse\\RegistryHandler\\0.0.0";
	
	// subfolder in machine registry root for this product
	protected static String LOCAL_MACHINE_FOLDER = "SOFTWARE\\Knorr-Bremse\\RegistryHandler\\0.0.0";

	// load the native libray
	static {
		try {
			// A load failure is only printed. Every native method below then throws
			// UnsatisfiedLinkError when called.
			LibraryLoader.load("RegistryHandler");
		} catch (Throwable t) {
			t.printStackTrace();
		}	
	}

	/**
	 * Rebases both product folders onto the given name and version. For example, init("Tool",
	 * "1.2") gives folders ending in "\Tool\1.2". Helpers called before init use the default
	 * folders.
	 */
	public static void init(String productName, String productVersion)
	{
		CURRENT_USER_FOLDER  = "Software\\Knorr-Bremse\\" + productName + "\\" + productVersion;
		LOCAL_MACHINE_FOLDER = "SOFTWARE\\Knorr-Bremse\\" + productName + "\\" + productVersion;
	}

	/** Write a value to the registry.
	 * If the path doesn't exist, it will be created.
	 * The method will find out the type of value to store.
	 * Supported types are String, Integer, Float, Boolean, and Byte Array (byte[]).
	 *
	 * The main root of the registry is either HKEY_CURRENT_USER or HKEY_LOCAL_MACHINE, which is
	 * set by using certian methods.
	 *
	 * @param rootKey 0 for user, 1 for machine key.
	 * @param subkey what subkey to write the data in (use registry style).
	 * @param valueName name of the value to write, must be unique in the subkey.
	 * @param value data to write.
	 */
	native public static void writeToRegistry(int rootKey, String subkey, String valueName, Object value);

	/** Read a value from the registry.
	 * If the value doesn't exist or is totally corrupt, return the default value.
	 * The default value is automatically returned if any non-specified or unsupported type are found.
	 * @param rootKey 0 for user, 1 for machine key.
	 * @param subkey what subkey to read data from (use registry style).
	 * @param valueName name of the value to read, must be unique in the subkey.
	 * @param defaultValue the value to return if something goes wrong reading the registry.
	 * @return the read data.
	 */
	native public static Object readFromRegistry(int rootKey, String subkey, String valueName, Object defaultValue);

	/** Delete a single value from the registry.
	 * @param rootKey 0 for user, 1 for machine key.
	 * @param subkey the name of the key (use registry style).
	 * @param valueName the value to delete in the key speified in subkey.
	 * @return 0 = ok, 1 = unspecified error, 2 = value name not valid, 5 = access denied, 6 = invalid handle
	 * 7 = key corrupt
	 */
	native public static int deleteValueFromRegistry(int rootKey, String subkey, String valueName);

	/** Delete a registry key (with all its subkeys and values !) to the registry.
	 * @param rootKey 0 for user, 1 for machine key.
	 * @param subkey the key to delete (use registry style).
	 * @return 0 = ok, 1 = unspecified error, 5 = access denied, 6 = invalid handle
	 */
	native public static int deleteKeyFromRegistry(int rootKey, String subkey);

	/** Returns all names of the values in a registry key.
	 * @param rootKey 0 for user, 1 for machine key.
	 * @param subkey the registry key to list names for (use registry style).
	 * @return an array of strings cotaining the value names in alphabetical order.
	 */
	native public static String[] listValueNames(int rootKey, String subkey);

	/** Returns all names of the subkeys in a registry key.
	 * @param rootKey 0 for user, 1 for machine key.
	 * @param subkey the registry key to list names for (use registry style).
	 * @return an array of strings cotaining the subkey names in alphabetical order.
	 */
	native public static String[] listSubKeyNames(int rootKey, String subkey);

	/** Returns all names of the subkeys in a registry key.
	* @param rootKey 0 for user, 1 for machine key.
	* @param subkey the registry key to list names for (use registry style).
	* @param str the filter string.
	* @return an array of strings cotaining the subkey names in alphabetical order.
	*/
	native public static String[] listSubKeyNamesForString(int rootKey, String subkey, String str);

	/** Write a value to the in user registry.
	 * Writes a value in a folder under the key
	 * HKEY_CURRENT_USER\Software\Knorr-Bremse\product name\version
	 *
	 * The value of product name and version is set using the init method.
	 *
	 * @param subkey what subkey to write the data in (use registry style).
	 * @param valueName name of the value to write, must be unique in the subkey.
	 * @param value data to write.
	 * @see RegistryHandler#writeToRegistry
	 */
	public static void writeToUserRegistry(String subkey, String valueName, Object value)
	{
		// The subkey is appended directly to the folder, so it should start with a backslash.
		// "\Settings" gives "...\1.2\Settings", but "Settings" gives "...\1.2Settings".
		writeToRegistry(HKEY_CURRENT_USER, CURRENT_USER_FOLDER + subkey, valueName, value);
	}

	/** Read a value from the registry.
	 * If the value doesn't exist or is totally corrupt, return the default value.
	 * The default value is automatically returned if any non-specified or unsupported type are found.
	 * Reads a value from a folder under the key
	 * HKEY_CURRENT_USER\Software\Knorr-Bremse\product name\version
	 *
	 * The value of product name and version is set using the init method.
	 *
	 * @param subkey what subkey to read data from (use registry style).
	 * @param valueName name of the value to read, must be unique in the subkey.
	 * @return the read data.
	 * @see RegistryHandler#readFromRegistry
	 */
	public static Object readFromUserRegistry(String subkey, String valueName, Object defaultValue)
	{
		// Same concatenation rule as the write: the subkey needs a leading backslash to become a
		// child key.
		return readFromRegistry(HKEY_CURRENT_USER, CURRENT_USER_FOLDER + subkey, valueName, defaultValue);
	}

	/** Write a value to the in user registry.
	 * Writes a value in a folder under the key
	 * HKEY_LOCAL_MACHINE\SOFTWARE\Knorr-Bremse\product name\version
	 *
	 * The value of product name and version is set using the init method.
	 *
	 * @param subkey what subkey to write the data in (use registry style).
	 * @param valueName name of the value to write, must be unique in the subkey.
	 * @param value data to write.
	 * @see RegistryHandler#writeToRegistry
	 */
	public static void writeToMachineRegistry(String subkey, String valueName, Object value)
	{
		// Same rule as the user variant, but written under the local machine hive.
		writeToRegistry(HKEY_LOCAL_MACHINE, LOCAL_MACHINE_FOLDER + subkey, valueName, value);
	}

	/** Read a value from the registry.
	 * If the value doesn't exist or is totally corrupt, return the default value.
	 * The default value is automatically returned if any non-specified or unsupported type are found.
	 * Reads a value from a folder under the key
	 * HKEY_LOCAL_MACHINE\SOFTWARE\Knorr-Bremse\product name\version
	 *
	 * The value of product name and version is set using the init method.
	 *
	 * @param subkey what subkey to read data from (use registry style).
	 * @param valueName name of the value to read, must be unique in the subkey.
	 * @return the read data.
	 * @see RegistryHandler#readFromRegistry
	 */
	public static Object readFromMachineRegistry(String subkey, String valueName, Object defaultValue)
	{
		return readFromRegistry(HKEY_LOCAL_MACHINE, LOCAL_MACHINE_FOLDER + subkey, valueName, defaultValue);
	}

	/** Read a value from the registry.
	 * If the value doesn't exist or is totally corrupt, return the default value.
	 * The default value is automatically returned if any non-specified or unsupported type are found.
	 * Reads a value from a folder under the key
	 * HKEY_CURRENT_USER\
	 *
	 * @param subkey what subkey to read data from (use registry style).
	 * @param valueName name of the value to read, must be unique in the subkey.
	 * @return the read data.
	 * @see RegistryHandler#readFromRegistry
	 */
	public static Object readFromRootUserRegistry(String subkey, String valueName, Object defaultValue)
	{
		// The subkey is a full path below the hive, and no product folder is prepended.
		return readFromRegistry(HKEY_CURRENT_USER, subkey, valueName, defaultValue);
	}

	/** Read a value from the registry.
	 * If the value doesn't exist or is totally corrupt, return the default value.
	 * The default value is automatically returned if any non-specified or unsupported type are found.
	 * Reads a value from a folder under the key
	 * HKEY_LOCAL_MACHINE\
	 *
	 * @param subkey what subkey to read data from (use registry style).
	 * @param valueName name of the value to read, must be unique in the subkey.
	 * @return the read data.
	 * @see RegistryHandler#readFromRegistry
	 */
	public static Object readFromRootMachineRegistry(String subkey, String valueName, Object defaultValue)
	{
		return readFromRegistry(HKEY_LOCAL_MACHINE, subkey, valueName, defaultValue);
	}

	/**
	 * Empty entry point that does nothing.
	 */
	public static void main(String[] args) 
	{
	}
}
