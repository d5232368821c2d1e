package com.dradara.encrypted;

/**
 * Marks an action that works on the DCU hardware; before it starts, FrameWork.checkAccess
 * closes the running views of this kind.
 */
public interface DcuHardwareAware {
}
