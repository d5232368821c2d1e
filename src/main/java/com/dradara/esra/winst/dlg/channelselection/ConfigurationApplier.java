/*
 * Applies a measurement configuration over a caller-given start-to-end range.
 */
package com.dradara.esra.winst.dlg.channelselection;

public interface ConfigurationApplier {
    
    void apply(final MeasurementConfiguration config, final int start, final int end);
}
