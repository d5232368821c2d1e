package com.dradara.encrypted;

/**
 * Marks an action that uses a device service; before it starts, FrameWork.checkAccess
 * closes the running views of this kind.
 */
public interface ServiceAccessible {
}
