package com.dradara.esra.winst.rwmemory;

/**
 * Shows memory as decimal 16-bit words.
 */
public class RWDecimalWordPanel extends ReadWriteMemoryPanel {
}
