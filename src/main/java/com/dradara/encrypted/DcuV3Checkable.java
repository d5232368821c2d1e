package com.dradara.encrypted;

/**
 * Marks an action that works on a DCU V3 unit; the framework grants one such action
 * access at a time (FrameWork.hasAccess).
 */
public interface DcuV3Checkable {
}
