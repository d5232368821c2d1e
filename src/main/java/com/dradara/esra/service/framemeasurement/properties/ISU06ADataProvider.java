/*
 * Supplies an expression value for a given SU06A output channel, with init available for any
 * preparation beforehand.
 */
package com.dradara.esra.service.framemeasurement.properties;

import com.dradara.esra.service.framemeasurement.properties.data.ExpressionValue;
import com.dradara.esra.service.framemeasurement.service.ISU06AOutputChannel;

public interface ISU06ADataProvider {
	public void init();
	public ExpressionValue getData(ISU06AOutputChannel channel);
}
