/*
 * Marker type shared by the expression selection objects; it adds no methods.
 */
package com.dradara.measurement.configurationdata.datasource.expression.so;

import com.dradara.measurement.configurationdata.ISelectedObject;

public interface IExpressionSO extends ISelectedObject {
	
}
