package com.dradara.esra.comm;

/**
 * Listener handed along with a terminal channel request; every caller passes null.
 */
public interface ITCHListener {
}
