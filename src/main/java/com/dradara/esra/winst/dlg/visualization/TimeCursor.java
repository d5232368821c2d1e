/*
 * Contract to seek to a long time or pause, with two mode constants.
 */
package com.dradara.esra.winst.dlg.visualization;

public interface TimeCursor
{
    public static int MODE_FIRST = 1;
    public static int MODE_SECOND = 2;

    public void seek(long time);
    public void pause();
}
