package com.dradara.esra.winst.dlg.visualization;

/**
 * This class extends the AbstractKBSchedulerTask class and when it runs,
 * it waits for the delay and executes the task passed to the constructor.
 */
public class DelayedRunTask extends AbstractKBSchedulerTask {
    
    private Object lock = new Object();
    
    private int delay;
    
    private Runnable delayedTask;
    /**
     * Create a task with delay as parameter, which can gracefully be canceled
     * specifying the run Runnable implementation.
     * @param name the name of the task
     * @param delay the timeout of wait after which the task will run
     * @param delayedTask the code that is executed after the timeout
     */
    public DelayedRunTask(String name, int delay, Runnable delayedTask) {
        super(name);
        this.delay = delay;
        this.delayedTask = delayedTask;
    }
    
    /**
     * Create a task with delay as parameter, which can gracefully be canceled
     * specifying the run Runnable implementation and type of a task.
     * @param name the name of the task
     * @param type the type of the task
     * @param delay the timeout of wait after which the task will run
     * @param delayedTask the code that is executed after the timeout
     */
    public DelayedRunTask(String name, TYPE type, int delay, Runnable delayedTask) {
        super(name, type);
        this.delay = delay;
        this.delayedTask = delayedTask;
    }

    /** Cancel the task and wake up a waiting run. */
    @Override
    public void cancel() {
        super.cancel();
        synchronized (lock) {
            // Wakes a run() blocked at the wait so that cancelling takes effect at once.
            lock.notify();
        }
    }

    /** Waits for the delay, then runs the delayed task unless cancelled. */
    @Override
    public final void run() {
        synchronized (lock) {
            // The flag is checked under the lock, so a cancel arriving after this check still
            // finds the wait and wakes it.
            if (!isCanceled()) {
                try {
                    // A delay of 0 waits until notified. Only cancel() notifies, so a task with
                    // delay 0 never runs its Runnable unless it is interrupted. A negative delay
                    // throws IllegalArgumentException.
                    lock.wait(delay);
                } catch (InterruptedException e) {
                }
            }
        }
        if (!isCanceled()) {
            // If the Runnable throws, setDone is not reached. A cancelled task never reports done
            // from here either.
            delayedTask.run();
            setDone(true);
        }
    }
    
}
