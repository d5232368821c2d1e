/*
 * Signals an invalid expression, either with the caller's message or with the localized default
 * text from the expression resource bundle.
 */
package com.dradara.measurement.configurationdata.datasource.expression.eval;

import com.dradara.measurement.configurationdata.datasource.expression.ExpressionResourceBundle;
import com.dradara.measurement.exceptions.MeasurementException;

public class InvalidExpressionException extends MeasurementException {
	public InvalidExpressionException() {
		super(ExpressionResourceBundle.getString("Illegal_expression."));
	}

	public InvalidExpressionException(String msg) {
		super(msg);
	}
}
