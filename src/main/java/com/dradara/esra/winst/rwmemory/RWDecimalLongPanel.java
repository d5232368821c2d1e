package com.dradara.esra.winst.rwmemory;

/**
 * Shows memory as decimal 32-bit words.
 */
public class RWDecimalLongPanel extends ReadWriteMemoryPanel {
}
