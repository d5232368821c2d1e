package com.dradara.esra.winst.dlg;

/**
 * Flags describe how the DLG module should handle certain functions.<br>
 */
public interface DlgFlags {

	/**
	 * Whether you can edit/display single datalogs
	 */
	boolean isLogEnabled();

	/**
	 * Whether you can edit/exec a trigger
	 */
	boolean isTriggerEnabled();
}
