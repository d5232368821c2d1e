package com.dradara.measurement.configurationdata.datasource.expression.eval;

/**
 * It has no methods, so implementing it adds a type tag and no behaviour.
 */
public interface DoubleOperation {
	// Note: this interface is used to distinguish DoubleOperation objects from other operations
}
