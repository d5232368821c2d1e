package com.dradara.esra.winst.dlg.ui;

/**
 * Implemented by components which support refreshing.
 */
public interface Refreshable {

	/**
	 * Refreshes the content of the component.
	 */
	void refresh();
}
