/*
 * Defines the shared base for memory read/write services: subclasses supply readMemory,
 * writeMemory and the three progress getters, while the base stores the service and command IDs,
 * an optional recording view and an interrupt flag that read loops poll. showProgress starts a
 * background thread that copies the progress getters into an attached IProgressPanel until
 * progress reaches the maximum. The running and stop flags are static, so all instances share one
 * progress thread; a new call first raises stop and waits for the previous thread to finish.
 * setPanel must be called before showProgress for anything to be displayed.
 */
package com.dradara.esra.service.rwmemory.service;

import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.service.rwmemory.IProgressPanel;
import com.dradara.esra.service.rwmemory.IRWMemoryView;
import com.dradara.esra.service.rwmemory.data.Memory;
import com.dradara.esra.service.rwmemory.data.MemoryInfo;
import com.dradara.esra.service.rwmemory.exception.ReadWriteMemoryException;

public abstract class RWMemoryBaseService
{
    /**
     * Largest number of values per request; subclasses split reads and writes into chunks of this
     * many values.
     */
    public static final int DEFAULT_PACKET_SIZE = 58;
    protected short  serivceID;
    protected short  readCommandID;
    protected short  writeCommandID;

    protected boolean interrupt = false; //flag to indicate the interruption of the reading loop
    protected IRWMemoryView dataRecordingView = null;

    private IProgressPanel panel = null;
    /**
     * Static, so shared by every instance: true while a progress thread is running.
     */
    private static volatile boolean isRuning = false;
    /**
     * Static signal telling the running progress thread to leave its loop; that thread resets it
     * in its finally block.
     */
    private static volatile boolean stop = false;

    protected RWMemoryBaseService(short serviceID,short readCmdID, short wrietCmdID,boolean registerDataRecording,IRWMemoryView dataRecordingView)
    {
        // The field is still null at this point, so the view is stored whenever
        // registerDataRecording is true and otherwise stays null.
        if (registerDataRecording)
        {
            if (this.dataRecordingView == null)
                this.dataRecordingView = dataRecordingView;

        }
        this.serivceID = serviceID;
        this.readCommandID = readCmdID;
        this.writeCommandID = wrietCmdID;
    }

    public abstract short[] readMemory(MemoryInfo memorySelection) throws ReadWriteMemoryException, CommunicationException;

    public abstract void writeMemory(Memory memory) throws ReadWriteMemoryException, CommunicationException;

    public abstract int getProgressMax();
    public abstract int getProgressMin();
    public abstract int getProgress();

    /**
     * Only sets the flag; RWMemoryService.readMemory checks it around each request, clears it and
     * throws ReadInterruptedException.
     */
    public void interruptReading()
    {
        interrupt=true;
    }

    public void setPanel(IProgressPanel panel)
    {
        this.panel=panel;
    }

    protected void showProgress()
    {
        //if stop thread does not stop after a mximum waiting time change implementation
        if(panel!=null)
        {
            // Raises stop and waits in 1 ms steps until the previous thread has cleared isRuning,
            // so the old thread is finished before a new one starts.
            while(isRuning)
            {
                stop=true;
                try
                {
                    Thread.sleep(1);
                }
                catch(InterruptedException ex)
                {
                    ex.printStackTrace();
                }
            }
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    isRuning=true;
                    // The panel is reset to min before polling, so a value left from an earlier
                    // run is not shown.
                    int min=getProgressMin();
                    panel.setProgressMax(getProgressMax());
                    panel.setProgressMin(min);
                    panel.setProgress(min);
                    try
                    {
                        // Polls every millisecond; the loop ends when getProgress() equals
                        // getProgressMax() or another showProgress call raises stop.
                        while(getProgressMax()!=getProgress() && !stop)
                        {
                            panel.setProgress(getProgress());
                            Thread.sleep(1);
                        }
                        // Final update, so the panel shows the last value even when the loop ended
                        // because of stop.
                        panel.setProgress(getProgress());
                    }
                    catch(InterruptedException ex)
                    {
                        ex.printStackTrace();
                    }
                    finally
                    {
                        // Reset in finally, so a waiting showProgress call is released even after
                        // an InterruptedException.
                        isRuning=false;
                        stop=false;
                    }
                }
            },"RW Memory progress bar").start();
        }
    }

}
