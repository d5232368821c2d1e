package com.dradara.encrypted;

/**
 * Marks an action that hosts its own window or dialog. The framework lets only one
 * registered ActionHost show its window at a time (FrameWork.register / lockAction).
 */
public interface ActionHost {
}
