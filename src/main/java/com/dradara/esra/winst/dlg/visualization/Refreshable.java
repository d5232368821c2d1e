package com.dradara.esra.winst.dlg.visualization;

/**
 * Interface for components that can be refreshed.
 */
public interface Refreshable {

    /**
     * Recalculates and redraws the implementor.
     */
    void refresh();
}
