/*
 * Runs a BackgroundProcess step by step on its own worker thread, started by the constructor. The
 * worker keeps calling execute() while a process is set, the gatherer is enabled and the process
 * is not done; otherwise it sleeps in wait() until setProcess or setEnabled(true) wakes it. The
 * worker holds the gatherer's monitor during each execute(), so setProcess blocks until a running
 * step ends. stop() and setEnabled(false) block until the worker reports itself idle; after exit()
 * ends the thread, every public method except isEnabled only logs an error and returns.
 */
package com.dradara.esra.winst.dlg.browser;

import com.dradara.esra.winst.dlg.ApplicationAndProjectFileInconsistencyException;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.LogViewTransmitter;
import com.dradara.util.ui.KBErrorDialog;
import com.dradara.util.ILogView;

public class DlgInformationGatherer
{

    private boolean enabled = true;
    private BackgroundProcess currentProcess = null;
    private WorkerThread worker = new WorkerThread();
    private boolean exited = false;
    private LogViewTransmitter log = LogViewTransmitter.create();

    public DlgInformationGatherer()
    {

        worker.start();
    }

    public synchronized void setProcess(BackgroundProcess process)
    {
        if (exited)
        {
            log.println(ILogView.PROGRAMMER, 
                    "Error: Method call after exit().");
            return;
        }
        
        currentProcess = process;
        if (currentProcess != null)
        {
            synchronized (worker)
            {
                // Setting wakeup before notify keeps the signal if the worker is not yet waiting:
                // it then skips its next wait() instead of missing the call.
                worker.wakeup = true;
                worker.notify();
            }
        }
    }

    public void stop()
    {
        if (exited)
        {
            log.println(ILogView.PROGRAMMER, 
                    "Error: Method call after exit().");
            return;
        }
        
        synchronized (this)
        {
            if (currentProcess != null)
            {
                currentProcess = null;

            }
        }

        // Polls until the worker has found nothing to run and entered wait(); a step already
        // executing finishes first.
        worker.awaitIdle();
    }

    public void exit()
    {
        if (exited)
        {
            log.println(ILogView.PROGRAMMER, 
                    "Error: Method call after exit().");
            return;
        }
        
        // terminate() returns only once the worker thread has died, and exited is set only after
        // that.
        worker.terminate();
        exited = true;
    }

    public void setEnabled(boolean enabled)
    {
        
        if (exited)
        {
            log.println(ILogView.PROGRAMMER, 
                    "Error: Method call after exit().");
            return;
        }
        
        if (this.enabled == enabled)
        {
            return;
        }
        this.enabled = enabled;

        if (enabled)
        {
            synchronized (worker)
            {
                worker.wakeup = true;
                worker.notify();
            }
        }
        else
        {
            // Returns once the worker sees enabled as false and goes idle.
            worker.awaitIdle();
        }
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    private class WorkerThread extends Thread
    {

        /**
         * idle is true only while the worker sits in wait(); awaitIdle polls it from other
         * threads.
         */
        private volatile boolean idle = false;
        private volatile boolean terminated = false;
        /**
         * Read and written only under the worker's monitor; a pending true makes the next idle
         * check skip wait() once.
         */
        private boolean wakeup = false;

        WorkerThread()
        {
            super(WorkerThread.class.getName());
        }

        @Override
        public void run()
        {
            while (!terminated)
            {
                // Execute process if we have one and if we are enabled etc.
                boolean wait = false; // Helper var. If true then we goto the wait() below.
                
                // Testing and executing under the gatherer's lock keeps currentProcess from
                // changing between the isDone() check and execute().
                synchronized (DlgInformationGatherer.this)
                {
                    if ((currentProcess != null) && enabled && !currentProcess.isDone())
                    {
                        // The loop continues after either exception, so a process that fails
                        // without becoming done is executed again on the next pass.
                        try
                        {
                            currentProcess.execute();
                        }
                        catch (ApplicationAndProjectFileInconsistencyException aex)
                        {
                            KBErrorDialog.showMessageDialog("Error", aex.getMessage(), null, aex);
                        }
                        catch (Exception ex)
                        {
                            log.println(ILogView.PROGRAMMER,
                                    KBResourceBundle.getBundle(
                                    "com/dradara/esra/winst/dlg/DlgResourceBundle").getString(
                                    "Exception_thrown_during_DLG_information_gathering._Exception_message:_")
                                    + ex.getMessage());
                            ex.printStackTrace();
                        }
                        
                    }
                    else
                    {
                        wait = true;
                    }
                }

                if (wait)
                {
                    // Wait if we idle...
                    synchronized (this)
                    {
                        // Rechecks wakeup and terminated under the worker's lock, so a notify sent
                        // just before this point is not lost.
                        if (!wakeup && !terminated)
                        {
                            idle = true;
                            try
                            {
                                wait();
                            }
                            catch (InterruptedException ie)
                            {
                            }
                            idle = false;
                        }
                        // Cleared whether or not the thread waited, so each wakeup is consumed by
                        // one pass.
                        wakeup = false;
                    }
                }
            }
        }

        void awaitIdle()
        {
            while (!idle)
            {
                try
                {
                    // Interrupts are ignored; polling goes on every 100 ms with no timeout.
                    Thread.sleep(100);
                }
                catch (InterruptedException ie)
                {
                }
            }
        }

        void terminate()
        {
            // The flag is set before notify so a woken worker leaves its loop; a step in progress
            // still completes first.
            terminated = true;

            synchronized (this)
            {
                notify();
            }

            while (isAlive())
            {
                try
                {
                    Thread.sleep(100);
                }
                catch (InterruptedException ie)
                {
                }
            }
        }
    }
}
