/*
 * Flag set that enables single-datalog handling and trigger handling unconditionally.
 */
package com.dradara.esra.winst.dlg;

public class DefaultDlgFlags implements DlgFlags {

	@Override
	public boolean isLogEnabled() {
		return true;
	}

	@Override
	public boolean isTriggerEnabled() {
		return true;
	}

}
