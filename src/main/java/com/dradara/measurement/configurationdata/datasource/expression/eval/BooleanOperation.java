package com.dradara.measurement.configurationdata.datasource.expression.eval;

/**
 * Boolean operation. B => A op C A is boolean
 */
public interface BooleanOperation {
}
