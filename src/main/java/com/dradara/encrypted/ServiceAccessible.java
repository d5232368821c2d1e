package com.dradara.encrypted;

/**
 * Marks an action that uses a device service; the framework grants one such action
 * access to the service at a time (FrameWork.requestAccess).
 */
public interface ServiceAccessible {
}
