/*
 * Runs submitted tasks one at a time, in submission order, on its own thread. submit appends a
 * task under lock, and the worker loop takes the head, runs it outside the lock, then removes it.
 * stop cancels every queued task, wakes the worker and waits up to 5 s for the loop to end.
 */
package com.dradara.util;

import com.dradara.util.ui.KBSwingExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class KBScheduler {

    private List<IKBSchedulerTask> tasks = new ArrayList<>();
    private Thread schdulerThread;
    private Object lock = new Object();
    private Object stopLock = new Object();
    private boolean isRunning = false;
    private boolean isStopped = false;
    private boolean log = false;
    private String name;

    public KBScheduler(String name) {
        this(name, false);
    }

    public KBScheduler(String name, boolean log) {

        this.log = log;
        this.name = name;
        schdulerThread = new Thread(name) {
            @Override
            public void run() {
                KBScheduler.this.run();
            }
        };
    }

    public synchronized void start() {
        // The thread can only start once; after stop, start does nothing.
        if (!isRunning && !isStopped) {
            isRunning = true;
            schdulerThread.start();
        }
    }

    public synchronized void stop() {
        synchronized (stopLock) {
            isRunning = false;
            isStopped = true;
            synchronized (lock) {
                if (tasks != null) {
                    tasks.stream().forEach(t -> {
                        t.cancel();
                    });
                }

                lock.notify();

            }
            try {
                // The wait is skipped when the queue is empty. It ends on the worker's stopLock
                // notify or after 5000 ms, and waiting releases stopLock so the worker can take
                // it.
                if (!tasks.isEmpty())
                    stopLock.wait(5000);
            } catch (InterruptedException e) {
            }
        }
    }

    public void submit(IKBSchedulerTask newTask) {
        synchronized (lock) {
            // Tasks that are already canceled are dropped without being queued.
            if (!newTask.isCanceled()) {

                if (newTask.isCancelNeed()) {
                    // The task still running sits at index 0, so it is canceled too. For example,
                    // with A running and B queued, submitting C cancels A and B, and C runs after
                    // them.
                    tasks.stream().forEach(t -> {
                        t.cancel();
                        if (log) {
                            Logger.getLogger(KBScheduler.class.getName()).log(Level.INFO, name + ", Cancel: " + t.getName() + " because " + newTask.getName());
                        }
                    });
                }
                tasks.add(newTask);
                if (log) {
                    Logger.getLogger(KBScheduler.class.getName()).log(Level.INFO, name + ", Schedule: " + newTask.getName() + " Hash: " + newTask.hashCode() + " Queue: " +  tasks.size());
                }
                lock.notify();
            }
        }
    }

    /**
     * The runnable is skipped if the scheduler has stopped by the time Swing executes it.
     */
    public void executeOnSwing(Runnable r) {
        KBSwingExecutor.execute(() -> {
            if (isRunning) {
                r.run();
            }
        });
    }

    private void run() {
        IKBSchedulerTask currentTask = null;
        while (isRunning) {
            currentTask = null;
            synchronized (lock) {
                // Sleeps until submit or stop notifies the lock.
                if (tasks.isEmpty()) {
                    try {
                        if (isRunning) {
                            lock.wait();
                        }
                    } catch (InterruptedException ex) {
                    }
                } else {
                    // The head is read but not removed, so the running task stays in the list
                    // where submit and stop can cancel it.
                    currentTask = tasks.get(0);
                }
            }

            if (isRunning && currentTask != null) {

                try {
                    if (log) {
                        Logger.getLogger(KBScheduler.class.getName()).log(Level.INFO, name + ", Run: " + currentTask.getName() + " Hash: " + currentTask.hashCode());
                    }

                    // Runs outside the lock so submit and cancel are not blocked while a task
                    // runs.
                    currentTask.run();

                    if (log) {
                        if (currentTask.isDone() || currentTask.isCanceled()) {
                            Logger.getLogger(KBScheduler.class.getName()).log(Level.INFO, name + "," + currentTask.getName() + ", Done: " + currentTask.isDone() + ", Canceled: " + currentTask.isCanceled() + " Hash: " + currentTask.hashCode());
                        }
                    }
                } catch (Throwable t) {
                    Logger.getLogger(KBScheduler.class.getName()).log(Level.SEVERE, name + " Running: \"" + currentTask.getName() + "\" exception was detected.", t);
                }

                synchronized (lock) {
                    // The head is removed even when run threw, because Throwable is caught above
                    // and the loop continues.
                    tasks.remove(0);
                }
            }

        }
        synchronized (stopLock) {
            stopLock.notify();
        }
    }
}
