/*
 * Defines the contract KBScheduler runs. When isCancelNeed returns true, submitting the task
 * cancels every task already queued.
 */
package com.dradara.util;

public interface IKBSchedulerTask {
    void cancel();
    boolean isCanceled();
    boolean isDone();
    void run();
    String getName();
    boolean isCancelNeed();
}
