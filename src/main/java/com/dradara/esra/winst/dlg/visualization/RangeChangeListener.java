package com.dradara.esra.winst.dlg.visualization;

/**
 * Objects that receive this notification update themselves for the new vertical range.
 */
public interface RangeChangeListener {
    /**
     * Called when the vertical range of the display changes.
    */
    void onVerticalRangeChanged();
}
