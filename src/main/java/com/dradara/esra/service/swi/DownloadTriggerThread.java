/*
 * Background thread that sends a download trigger to every board in its list through the device,
 * about once every 2500 ms. It starts suspended, so run blocks on suspendLock until resumeSending
 * is called. stopSending clears running and wakes both waits so the loop ends. Each round of sends
 * holds suspendLock, so resumeSending blocks until the round has finished. suspendSending only
 * sets a flag that is read on the next pass. A failed send is logged and the round goes on to the
 * next board.
 */
package com.dradara.esra.service.swi;

import com.dradara.esra.comm.directcan.EsraDevice;
import com.dradara.esra.comm.directcan.ICommunicatonTrigger;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.util.LogViewTransmitter;

import java.util.ArrayList;
import java.util.List;
import com.dradara.util.ILogView;

class DownloadTriggerThread extends Thread implements ICommunicatonTrigger {

    private final static int PERIOD = 2500;
    private List<BoardInfo> boards;

    private boolean running = true;
    private boolean isSuspended = false;		// the running DS-Download is temporarily suspended --> send no trigger..

    private Object waitLock = new Object(); 	// lock for the 2500 msec timer
    private Object suspendLock = new Object();	// lock for the temporary suspend

    private EsraDevice device;
    
    DownloadTriggerThread(EsraDevice device) {
        super("CANDownloadService.DownloadTriggerThread");
        this.device = device;
        setPriority(Thread.NORM_PRIORITY);
        boards = new ArrayList<BoardInfo>();
        // The default list covers nodes 29 down to 0, so triggers go out from the highest node to
        // the lowest.
        for (int i = 0; i < 30; i++) {
            boards.add(new BoardInfo(29 - i));
        }

        // thread startet immer im suspended modus
        isSuspended = true;
    }

    DownloadTriggerThread(EsraDevice device, List<BoardInfo> nodes) {
        super("CANDownloadService.DownloadTriggerThread");
        this.device = device;
        setPriority(Thread.NORM_PRIORITY);
        // The given list is used as it is, with no boards added.
        boards = nodes;

        // thread startet immer im suspended modus
        isSuspended = true;
    }

    public void run() {

        // Starting at 1 makes the first pass wait only 1 ms before it checks for suspension.
        long waitTime = 1;
        while (running) {
            if (waitTime > 0) {
                // wait for next action
                synchronized (waitLock) {
                    try {
                        waitLock.wait(waitTime);
                    } catch (InterruptedException ie) {
                    }
                }
            }

            synchronized (suspendLock) {
                // wait until resumed
                if (isSuspended && running) {
                    try {
                        suspendLock.wait();
                    } catch (InterruptedException ie) {
                    }
                    waitTime = 0;	// neuer durchgang ohne warten

                }
            }

            synchronized (suspendLock) {
                // send a message for each board
                long startTime = System.currentTimeMillis();

                for (BoardInfo boardInfo : boards) {
                    // Checked before each board, so stopSending takes effect in the middle of a
                    // round.
                    if (!running) {
                        break;
                    }

                    try {
                        device.sendDownloadTrigger(boardInfo.getNodeNumber(), false);
                    } catch (CommunicationException ce) {
                        // The failure is only logged, and the loop goes on with the next board.
                        LogViewTransmitter.create().println(ILogView.PROGRAMMER, "Download trigger to node "
                                + boardInfo.getNodeNumber() + " could not be sent. (" + ce.getMessage() + ")");
                    }
                }
                if (running) {
                    // Keeps the start of each round about 2500 ms apart, with at least 100 ms
                    // between rounds. For example, a 400 ms round waits 2100 ms, while a 2450 ms
                    // or 3000 ms round waits 100 ms.
                    waitTime = Math.max(100, PERIOD - (System.currentTimeMillis() - startTime));
                }
            }
        }
    }

    public void stopSending() {
        // running is cleared under waitLock, so the notify wakes a timed wait. The second notify
        // wakes a thread parked in the suspend wait.
        synchronized (waitLock) {
            running = false;
            waitLock.notify();
        }
        synchronized (suspendLock) {
            suspendLock.notify();
        }
    }

    /**
     * Takes no lock. The flag is only seen at the next suspend check, after the current round and
     * its wait.
     */
    public void suspendSending() {
        // will be acted on when the loop is done..
        isSuspended = true;
    }

    public void resumeSending() {
        synchronized (suspendLock) {
            isSuspended = false;
            suspendLock.notify();
        }
    }
  
}
