package com.dradara.esra.winst.comm;

/**
 * Listener interface for the configuration file reload
 *
 */
public interface ReloadListener {

    /**
     * Performs actions on reload
     */
    void onReload();

}
