package com.dradara.util.ui.chart.ui;

import com.dradara.measurement.data.ErrorData;

/**
 * The Interface IErrorListener to forward error messages.
 */
public interface IErrorListener {

	/**
	 * Informs the listener about a new error messages.
	 *
	 * @param error the error
	 */
	public void addError(ErrorData error);
}
