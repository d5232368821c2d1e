package com.dradara.encrypted;

/**
 * Marks a measurement action whose enabled state follows the connection life cycle
 * (connect, disconnect, refresh).
 */
public interface ActionLifecycle {
}
