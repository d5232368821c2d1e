package com.dradara.esra.winst.dlg.ui;

/**
 * Implemented by components whose data can be validated.
 */
public interface Validatable {

	/**
	 * Validates the component
	 *
	 * @return true, if internal data was valid; false other-wise
	 */
	boolean isValid();
}
