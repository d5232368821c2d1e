/*
 * Declares no methods; types implement it only as a tag.
 */
package com.dradara.esra.winst.dlg.channelselection;

public interface SelectionFlag {
}
