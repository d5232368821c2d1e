package com.dradara.util.platforms.windows.servicecontrol;

import com.dradara.util.LibraryLoader;

/**
 * Interface for the Windows Service Control Manager (SCM).
 * 
 */
public class ServiceControl
{
	/**
	 * Static construktor; loads the native library if it can be found.
	 */
	static {
		try {
			// A load failure is only printed. Each native method then throws UnsatisfiedLinkError
			// on its first call instead of returning false.
			LibraryLoader.load("ServiceControl.dll");
		} catch (Throwable e) {
			e.printStackTrace();
		}	
	}

	/**
	 * Install a service. It must be valid an application residing on local disk.
	 * @param serviceName short name of the service
	 * @param displayName full long name of the service (visible in Control panel)
	 * @param binaryPath path of the service to install
	 * @param dependencies dependencies of the service or empty string
	 * @return true if service was installed, false otherwise
	 */
	public static native boolean installService(String serviceName, String displayName, String binaryPath, String dependencies);

	/**
	 * Remove a service from the service database.
	 * @param serviceName short name of the service to remove.
	 * @return true if service was removed, false otherwise
	 */
	public static native boolean removeService(String serviceName);

	/**
	 * Start service (must be a short name and matching a service installed).
	 * @param serviceName a short name of an installed service.
	 * @return true if service was started, false otherwise
	 */
	public static native boolean startService(String serviceName);

	/**
	 * Stop service (must be a short name and matching a service installed).
	 * @param serviceName a short name of an installed service.
	 * @return true if service was stopped, false otherwise
	 */
	public static native boolean stopService(String serviceName);

	/**
	 * Test if the service name is an installed service.
	 * @param serviceName a short name of an installed service.
	 * @return true if installed, false otherwise
	 */
	public static native boolean isInstalledService(String serviceName);
	
	/**
	 * Test if the service name is running.
	 * @param serviceName a short name of an installed service.
	 * @return true if running, false otherwise
	 */
	public static native boolean isRunning(String serviceName);

	/**
	 * Send a custom command to a running service.
	 * @param serviceName a short name of an installed service.
	 * @param cmd command, 128 <= cmd <= 255
	 * @return true if running, false otherwise
	 */
	public static native boolean sendCustomCommand(String serviceName, int cmd);

	/**
	 * Returns the time in milliseconds since the midnight Jan 1, 1970 GMT.
	 * @return time in milliseconds.
	 */
	public static native long getCurrentTime();
}
