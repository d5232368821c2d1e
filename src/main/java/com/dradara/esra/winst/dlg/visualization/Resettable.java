/*
 * Contract for objects that can be reset by one call.
 */
package com.dradara.esra.winst.dlg.visualization;

public interface Resettable
{
    public void reset();
}
