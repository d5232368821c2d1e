/*
 * Supplies a default name, which here is always empty.
 */
package com.dradara.esra.winst.dlg.channelselection;

public class NameSupplier {

	public NameSupplier() {
	}
	
	public String getDefaultName() {
		return "";
	}
}
