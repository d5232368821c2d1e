package com.dradara.measurement.configurationdata.datasource.expression.eval;

/**
 * A marker interface for Long Operations.
 */
public interface LongOperation {

}
