package com.dradara.encrypted;

/**
 * Marks an action that needs the hardware of the project; before it starts, FrameWork.checkAccess
 * closes the running views of this kind.
 */
public interface ProjectHardwareCheckable {
}
