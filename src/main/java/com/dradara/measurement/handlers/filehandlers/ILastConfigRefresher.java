package com.dradara.measurement.handlers.filehandlers;

/**
 * Callback invoked after the last measurement configuration was stored.
 */
public interface ILastConfigRefresher {
    /**
     * Refreshes whatever depends on the stored last configuration.
     */
    void refreshLastConfigurationAction();
}
