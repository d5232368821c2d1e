package com.dradara.esra.winst.dlg.visualization;

/**
 * Classes that implement this listener can receive the autoscale command.
 */

public interface AutoScaleListener {
    /**
     * Called when the receiver should scale itself automatically.
    */
    void autoScale();
}
