/*
 * Runs drawing tasks one at a time on a single background thread. Before each new task it cancels
 * the earlier ones and waits a bounded time for an unfinished one to stop.
 */
package com.dradara.util.ui.chart.ui;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RunnableFuture;

class DrawingScheduler {

    private ExecutorService executor;

    private List<RunnableFuture> currentFutureList = new ArrayList<>();

    DrawingScheduler() {
        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * Cancels all earlier futures with interruption, then polls every 20 ms, for up to 6 seconds,
     * until the first unfinished one is done. Only after that is the new task tracked and
     * submitted.
     */
    synchronized void execute(RunnableFuture newTask) {

        if (!currentFutureList.isEmpty()) {

            currentFutureList.stream().forEach(f -> f.cancel(true));

            Optional<RunnableFuture> cf = currentFutureList.stream().filter(f -> !f.isDone()).findFirst();

            currentFutureList.clear();

            if (cf.isPresent()) {
                cf.get().cancel(true);
                long endTime = System.currentTimeMillis() + 6000;
                while (!cf.get().isDone() && endTime > System.currentTimeMillis()) {
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                    }
                }
            }
        }

        currentFutureList.add(newTask);

        executor.submit(newTask);
    }
}
