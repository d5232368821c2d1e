/*
 * No-op IRedrawTaskListener; both callbacks do nothing.
 */
package com.dradara.util.ui.chart.ui;

public class RedrawTaskListenerAdaptor implements IRedrawTaskListener
{
    @Override
    public void started()
    {
    }

    @Override
    public void finished()
    {
    }
}
