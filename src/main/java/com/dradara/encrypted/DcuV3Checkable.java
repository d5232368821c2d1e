package com.dradara.encrypted;

/**
 * Marks an action that works on a DCU V3 unit; before it starts, FrameWork.checkAccess
 * closes the running views of this kind.
 */
public interface DcuV3Checkable {
}
