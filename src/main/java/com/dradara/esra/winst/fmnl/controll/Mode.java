package com.dradara.esra.winst.fmnl.controll;

/**
 * How the fault management window works: ONLINE reads the log of the connected board, OFFLINE
 * shows a saved log file.
 */
public enum Mode {
    ONLINE, OFFLINE
}
