/*
 * Prints each progress event to standard output, prefixed with the milliseconds elapsed since
 * startProgress. The phases come as a list, and setPercent moves one forward-only iterator until
 * it reaches the phase whose id matches, so phases must be reported in list order. Call
 * setProgressPhases before the first setPercent. Call startProgress before it too, because until
 * then startTime is 0 and the printed value is the raw clock.
 */
package com.dradara.esra.service.swi;

import com.dradara.util.progress.IProgressListener;
import com.dradara.util.progress.ProgressPhase;

import java.util.Iterator;
import java.util.List;

public class DefaultCanDownloadServiceController implements IProgressListener {

    private List<ProgressPhase> progressPhases;
    private Iterator<ProgressPhase> phaseIterator;
    private ProgressPhase currentPhase;
    long startTime;

    /**
     * Always false, so a download driven by this listener is never canceled from here.
     */
    public boolean isCanceled() {
        return false;
    }

    public void startProgress() {
        System.out.println("startProgress");
        startTime = System.currentTimeMillis();
    }

    public void setProgressPhases(List<ProgressPhase> phases) {
        progressPhases = phases;
        phaseIterator = progressPhases.iterator();
    }

    public void setPercent(int phase, int percent) {
        setCurrentPhase(phase);
        System.out.println(System.currentTimeMillis() - startTime + ": " + currentPhase.getProgressName() + ": " + percent + "%");
    }

    /**
     * The from, to and time arguments are ignored; only the elapsed time and the phase name are
     * printed.
     */
    public void setPercent(int phase, int from, int to, long time) {
        setCurrentPhase(phase);
        System.out.println(System.currentTimeMillis() - startTime + ": " + currentPhase.getProgressName());
    }

    public void finishProgress() {
        System.out.println(System.currentTimeMillis() - startTime + ": finished");
    }

    // advances the phase iterator until the phase with the given id is reached
    private void setCurrentPhase(int phase) {
        // On the first call no phase is selected yet, so the first list entry is taken before the
        // id is compared.
        if (currentPhase == null) {
            currentPhase = phaseIterator.next();
        }
        // The iterator never goes back. An id that is not at or after the current phase runs it to
        // the end, and Iterator.next then throws NoSuchElementException.
        while (currentPhase.getPhaseId() != phase) {
            currentPhase = phaseIterator.next();
        }
    }

    /**
     * Empty overload: the thread and the description flag are ignored.
     */
    public void startProgress(Thread thread, boolean showDescription) {
    }
}
