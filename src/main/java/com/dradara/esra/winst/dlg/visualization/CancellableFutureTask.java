/*
 * Wraps a Callable in a FutureTask whose run executes at most once and whose cancel marks the task
 * done and cancels it without interrupting.
 */
package com.dradara.esra.winst.dlg.visualization;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class CancellableFutureTask extends FutureTask<Object>
{
    private boolean isDone = false;

    public CancellableFutureTask(Callable<Object> callable)
    {
        super(callable);
    }
    
    /* (non-Javadoc)
     * @see java.util.concurrent.FutureTask#run()
     */
    @Override
    public void run()
    {
        if (isDone) {
            return;
        }
        super.run();
        isDone = true;
    }
    
    /* (non-Javadoc)
     * @see java.util.concurrent.FutureTask#cancel(boolean)
     */
    @Override
    public boolean cancel(boolean mayInterruptIfRunning)
    {
        isDone = true;
        // The caller's mayInterruptIfRunning is ignored, so a callable that is already running
        // keeps running.
        return super.cancel(false);
    }
}
