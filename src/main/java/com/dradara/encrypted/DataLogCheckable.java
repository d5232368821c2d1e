package com.dradara.encrypted;

/**
 * Marks an action that must not run while a data log window is open; the framework
 * checks the registered data log actions before it lets such an action start.
 */
public interface DataLogCheckable {
}
