package com.dradara.encrypted;

/**
 * Marks an action that opens a data log window: before it starts, FrameWork.checkAccess
 * asks the data log windows that are open to close.
 */
public interface DataLogExitCheck {
}
