package com.dradara.encrypted;

/**
 * Marks an action that hosts its own window or dialog. Before it starts,
 * FrameWork.checkAccess closes the windows of the other ActionHosts.
 */
public interface ActionHost {
}
