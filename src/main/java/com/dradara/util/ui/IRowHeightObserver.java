/*
 * Receives a row height in pixels or units through a single setter.
 */
package com.dradara.util.ui;

public interface IRowHeightObserver
{
    void setRowHeight(int rh);
}
