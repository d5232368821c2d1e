/*
 * Callback invoked with the path and filter of each dispatched event.
 */
package com.dradara.util.platforms.windows.filesystem;

public interface FileSystemAction
{
	void fileSystemEventOccuredAction(String path, int action);
}
