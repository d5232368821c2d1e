/*
 * Called once per node whose data timed out, before the watchdog stops tracking it.
 */
package com.dradara.measurement.service.handlers;

public interface IWatchDogListener {
    void measurementRestarted(int node);
}
