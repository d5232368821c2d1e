package com.dradara.esra.winst.dlg.browser;

/**
 * Implemented by components that can close the window holding them.
 */
public interface DialogCloseable
{

    /**
     * Closes the dialog / frame containing this component.
     */
    void close();
}
