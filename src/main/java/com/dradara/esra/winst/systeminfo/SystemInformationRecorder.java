package com.dradara.esra.winst.systeminfo;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the tasks that read information from the control units for the system information
 * record.
 */
public class SystemInformationRecorder {

    private static SystemInformationRecorder instance = null;

    private final CopyOnWriteArrayList<WinstInformationTask> tasks = new CopyOnWriteArrayList<WinstInformationTask>();

    private SystemInformationRecorder() {
    }

    public static synchronized SystemInformationRecorder getInstance() {
        if (instance == null) {
            instance = new SystemInformationRecorder();
        }
        return instance;
    }

    /**
     * Adds a task; a task already held is not added again.
     */
    public void addTask(WinstInformationTask task) {
        tasks.addIfAbsent(task);
    }

    public void removeTask(WinstInformationTask task) {
        tasks.remove(task);
    }
}
