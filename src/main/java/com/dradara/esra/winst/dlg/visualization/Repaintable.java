/*
 * Contract for objects offering a no-argument repaint2 call.
 */
package com.dradara.esra.winst.dlg.visualization;

public interface Repaintable
{
    public void repaint2();
}
