package com.dradara.encrypted;

/**
 * Marks an action that works on the DCU hardware; the framework grants one such action
 * access to the hardware at a time (FrameWork.requestAccess).
 */
public interface DcuHardwareAware {
}
