/*
 * Keeps one shared map from a path-and-filter key to the actions registered for it. A native watch
 * starts when a key gets its first action, and the native removal is called once no keys remain.
 * eventOccuredAction rebuilds the same key and calls each stored action in the order it was added.
 */
package com.dradara.util.platforms.windows.filesystem;

import com.dradara.util.LibraryLoader;

import java.util.HashMap;
import java.util.Vector;

/** 
 * If an event occured, you can add some actions to your application, for the event. 
 **/
public class WindowsFileEventWatcher 
{
	/**
	 * Flags can be ORed into one filter; FILE_NAME | LAST_WRITE gives 0x11, which appears in keys
	 * as "17".
	 */
	static public final int FILE_NOTIFY_CHANGE_FILE_NAME   = 0x00000001;
	static public final int FILE_NOTIFY_CHANGE_DIR_NAME    = 0x00000002;
	static public final int FILE_NOTIFY_CHANGE_SIZE        = 0x00000008;
    static public final int FILE_NOTIFY_CHANGE_LAST_WRITE  = 0x00000010;
    
    private static WindowsFileEventWatcher instance = null;
    
    private HashMap<String, Vector<FileSystemAction> > listeners = new HashMap<String, Vector<FileSystemAction> >();
        
	native private static boolean watchTheEventNative(String path, int action);
	native private static boolean removeEventWatcher();

    /// get instance
    private static WindowsFileEventWatcher get()
    {
    	// The instance is created on first use without locking; a failed library load is only
    	// printed, and the instance is still created and cached.
    	if (instance == null)
    	{
    		try 
    		{
    			LibraryLoader.load("FileSystem");
   			} 
    		catch (Throwable e) 
    		{
    			e.printStackTrace();
    		}
    		instance = new WindowsFileEventWatcher();
    	}
    	
    	return instance;
    }    
    
	public static void addFileSystemAction(FileSystemAction action, String path, int filter) 
	{
		get().addFileSystemActionP(action, path, filter);
	}
	
	public static void removeFileSystemAction(FileSystemAction action, String path, int filter) 
	{
		get().removeFileSystemActionP(action, path, filter);
	}
	
    private WindowsFileEventWatcher() 
    {
    }
    
    private void addFileSystemActionP(FileSystemAction action, String path, int filter) 
    {
    	// Path and filter must match exactly on add, remove and dispatch; for example "C:\\tmp"
    	// with filter 0x11 gives key "C:\\tmp-17".
    	String key = path + "-" + filter;
    	Vector<FileSystemAction> actions = listeners.get(key);

    	if (actions == null) 
    	{
    		actions = new Vector<FileSystemAction>();
    		listeners.put(key, actions);
   			// Watching starts only for a key's first action, and the boolean result is ignored.
   			watchTheEventNative(path, filter);
    	} 
    	
    	// Duplicates are kept, so an action added twice is called twice per event.
    	actions.add(action);
	}
	
	private void removeFileSystemActionP(FileSystemAction action, String path, int filter) 
	{
    	String key = path + "-" + filter;
    	Vector<FileSystemAction> actions = listeners.get(key);

    	if (actions != null) 
    	{
    		// Removes only one occurrence, so a twice-added action needs two removals before its
    		// key is dropped.
    		actions.remove(action);
    		
    		// if there are no more actions, remove the listener
    		if (actions.isEmpty()) 
    		{
    			listeners.remove(key);

    			// if there are no more listeners, remove the watcher
    			if (listeners.isEmpty()) {
    				// Runs only after the last key is dropped; the call takes no path or filter.
    				removeEventWatcher();
    			}
    		}
    	}
	}
   
    public void eventOccuredAction(String path, int filter) 
    {
    	String key = path + "-" + filter;
    	Vector<FileSystemAction> actions = listeners.get(key);
    	
    	if (actions != null) 
    	{
    		// size() is reread on each pass, so the loop follows the list's current length.
    		for (int n = 0; n < actions.size(); n++)
    			actions.get(n).fileSystemEventOccuredAction(path, filter);
    	}
    }

    public void eventOccuredAction(int filter) {
    	// An empty path gives the key "-" plus the filter, such as "-17", so only actions added
    	// with path "" receive these events.
    	eventOccuredAction("", filter);
    }
}
