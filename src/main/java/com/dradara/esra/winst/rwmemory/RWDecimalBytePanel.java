package com.dradara.esra.winst.rwmemory;

/**
 * Shows memory as decimal bytes.
 */
public class RWDecimalBytePanel extends ReadWriteMemoryPanel {
}
