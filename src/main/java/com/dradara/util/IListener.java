package com.dradara.util;

/**
 * Marker interface for listeners.
 * 
 *
 */
public interface IListener {
}
