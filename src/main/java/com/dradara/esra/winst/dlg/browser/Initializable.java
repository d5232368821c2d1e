package com.dradara.esra.winst.dlg.browser;

/**
 * Interface for a class that can be initialized.
 */
public interface Initializable
{

    /**
     * Initializes this object.
     */
    public void initialize();
}
