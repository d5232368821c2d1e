package com.dradara.encrypted;

/**
 * Marks the actions that start a measurement.
 */
public interface ActionLifecycle {
}
