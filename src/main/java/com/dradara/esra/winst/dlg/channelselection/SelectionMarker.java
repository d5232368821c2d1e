package com.dradara.esra.winst.dlg.channelselection;

/**
 * This is a marker interface.
 */
public interface SelectionMarker {
}
