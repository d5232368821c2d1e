/*
 * Holds the resource-bundle key for the text shown when a target will be deleted.
 */
package com.dradara.esra.ui.mcp.syncwizard;

public class SyncConstants {

	public static final String WILL_BE_DELETED = "Will_be_deleted";
	
}
