package com.dradara.encrypted;

/**
 * Marks an action that needs the hardware of the project; the framework checks the
 * registered actions of this kind before it lets one start (FrameWork.checkAll).
 */
public interface ProjectHardwareCheckable {
}
