/*
 * Redraws scales and drawable objects on a KBScheduler: it prepares the drawings of all scales,
 * then of the drawable objects, and then activates them in the same order. Completeness of every
 * channel range is checked before drawing. Complete data runs the optional completion task.
 * Incomplete data waits briefly and submits a copy of the task to the same scheduler, so redraws
 * repeat until the data is complete or the task is canceled. cancel() and nonComplete() share a
 * monitor so a cancel ends that wait early.
 */
package com.dradara.util.ui.chart.ui;

import com.dradara.util.AbstractKBSchedulerTask;
import com.dradara.util.KBScheduler;
import com.dradara.util.ui.chart.data.ChannelRangeData;
import com.dradara.util.ui.chart.data.DisplayData;

import java.util.List;

/**
 * This task will repaint all views/scales for all channels having complete lowest values.
 * For all channels without having complete data no redraw will be done.
 * If for one channel not complete data is detected the task will schedule itself again.
 * After a successfull repaint an end task will be invoked.
 */
public class CompleteRedrawTask extends AbstractKBSchedulerTask {

    protected List<IDrawableObject> drawableObject;

    protected List<IDrawableObject> scales;

    protected KBScheduler scheduler;

    protected DisplayData dd;

    /**
     * Monitor that nonComplete waits on and cancel notifies.
     */
    private Object lock = new Object();

    private IRedrawTaskListener listener;

    /**
     * Run only on the complete path, after all drawings are activated.
     */
    private Runnable invokerTask;

    /**
     * Type given to each resubmitted task, as both its type and its subtype.
     */
    private TYPE subType;

    /**
     * The public constructors create a NON_INTERRUPTABLE task whose retries are INTERRUPTABLE
     * unless a subtype is given.
     */
    public CompleteRedrawTask(String name, List<IDrawableObject> scales, List<IDrawableObject> drawableObject, IRedrawTaskListener listener,
            KBScheduler scheduler, DisplayData dd) {
        this(name, scales, drawableObject, listener, scheduler, dd, TYPE.NON_INTERRUPTABLE, TYPE.INTERRUPTABLE, null);
    }

    public CompleteRedrawTask(String name, List<IDrawableObject> scales, List<IDrawableObject> drawableObject, IRedrawTaskListener listener,
            KBScheduler scheduler, DisplayData dd, Runnable completeTask) {
        this(name, scales, drawableObject, listener, scheduler, dd, TYPE.NON_INTERRUPTABLE, TYPE.INTERRUPTABLE, completeTask);
    }

    public CompleteRedrawTask(String name, List<IDrawableObject> scales, List<IDrawableObject> drawableObject, IRedrawTaskListener listener,
            KBScheduler scheduler, DisplayData dd, Runnable completeTask, TYPE subtype) {
        this(name, scales, drawableObject, listener, scheduler, dd, TYPE.NON_INTERRUPTABLE, subtype, completeTask);
    }

    protected CompleteRedrawTask(String name, List<IDrawableObject> scales, List<IDrawableObject> drawableObject, IRedrawTaskListener listener,
            KBScheduler scheduler, DisplayData dd, TYPE type, TYPE subType, Runnable invoker) {
        super(name, type);
        this.drawableObject = drawableObject;
        this.scales = scales;
        this.scheduler = scheduler;
        this.dd = dd;
        this.listener = listener;
        this.invokerTask = invoker;
        this.subType = subType;
    }

    @Override
    public void run() {
        // With no drawable list, or a task canceled before it starts, nothing runs, not even the
        // listener callbacks.
        if (drawableObject != null && !isCanceled()) {
            listener.started();
            // Completeness is taken before drawing, so data that completes while drawings are
            // prepared still leads to one more redraw.
            boolean isComplete = isComplete();

            if (scales != null) {
                for (IDrawableObject ido : scales) {
                    if (isCanceled()) {
                        break;
                    }
                    ido.prepareDrawings();
                }
            }
            if (drawableObject != null) {
                for (IDrawableObject ido : drawableObject) {
                    if (isCanceled()) {
                        break;
                    }
                    ido.prepareDrawings();
                }
            }
            // Activation has no cancel check, so whatever was prepared before a cancel is still
            // activated.
            if (scales != null) {
                for (IDrawableObject ido : scales) {
                    ido.activateDrawings();
                }
            }
            if (drawableObject != null) {
                for (IDrawableObject ido : drawableObject) {
                    ido.activateDrawings();
                }
            }
            if (!isCanceled()) {
                // listener.finished() follows complete() or nonComplete(), so it also waits out
                // nonComplete's delay of up to 50 ms.
                isDone = true;
                if (isComplete) {
                    complete();
                } else {
                    nonComplete();
                }
            } else {
                canceled();
            }
            listener.finished();
        }
    }

    protected void canceled() {
    }

    /**
     * Returns false at the first incomplete range of any id, and true when there are no ids.
     */
    protected boolean isComplete() {
        for (int id : dd.getIds()) {
            for (ChannelRangeData cdd : dd.getData(id).getValues()) {
                if (!cdd.isComplete()) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void cancel() {
        super.cancel();
        synchronized (lock) {
            // Wakes a nonComplete that is waiting on the lock, so it sees the cancel and skips
            // resubmitting instead of waiting the full 50 ms.
            lock.notify();
        }
    }

    /**
     * Waits up to 50 ms, woken early by cancel(), then, unless canceled or interrupted, submits a fresh task with the same lists
     * and completion task, typed as the subtype. This repeats while the data stays incomplete.
     */
    protected void nonComplete() {
        synchronized (lock) {
            try {
                lock.wait(50);
            } catch (InterruptedException e) {
                // Restores the thread's interrupt flag so the executing thread can still see the
                // interruption, and submits no retry.
                Thread.currentThread().interrupt();
                return;
            }
        }
        if (isCanceled()) {
            return;
        }
        // Because the subtype is passed as both type and subtype, every further retry keeps that
        // same type.
        scheduler.submit(new CompleteRedrawTask(getName(), scales, drawableObject, listener, scheduler, dd, subType, subType, invokerTask));
    }

    /**
     * Runs the completion task on the thread running this task, and only if one was given.
     */
    private void complete() {
        if (invokerTask != null) {
            invokerTask.run();
        }
    }

}
