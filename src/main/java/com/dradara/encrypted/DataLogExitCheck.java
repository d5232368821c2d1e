package com.dradara.encrypted;

/**
 * Marks an action that opens a data log window: before it starts, the framework asks
 * the data log windows that are open to close (FrameWork.confirmExit / canStart).
 */
public interface DataLogExitCheck {
}
