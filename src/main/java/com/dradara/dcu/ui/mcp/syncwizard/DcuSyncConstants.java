package com.dradara.dcu.ui.mcp.syncwizard;

/**
 * Holds constants shared by the synchronization wizard classes.
 */
public class DcuSyncConstants {

	// resource key of the text for entries to be deleted when synchronized
	public static final String WILL_BE_DELETED = "Will_be_deleted";
}
