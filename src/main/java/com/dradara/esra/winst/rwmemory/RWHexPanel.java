package com.dradara.esra.winst.rwmemory;

/**
 * Shows memory as hexadecimal bytes.
 */
public class RWHexPanel extends ReadWriteMemoryPanel {
}
