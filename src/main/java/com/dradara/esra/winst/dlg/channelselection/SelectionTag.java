package com.dradara.esra.winst.dlg.channelselection;

/*
 * Marker interface.
 */
public interface SelectionTag {
}
