package com.dradara.esra.winst.rwmemory;

/**
 * Shows memory as binary bytes.
 */
public class RWBinaryPanel extends ReadWriteMemoryPanel {
}
