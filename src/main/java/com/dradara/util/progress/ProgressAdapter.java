/*
 * Ignores every progress callback, but reports canceled as true.
 */
package com.dradara.util.progress;

import java.util.List;

public class ProgressAdapter implements IProgressListener  {
    @Override
    public void startProgress() {
    }
    @Override
    public void startProgress(Thread thread, boolean showDescription) {
    }
    @Override
    public void setProgressPhases(List<ProgressPhase> phases) {
    }
    @Override
    public void setPercent(int phase, int percent) {
    }
    @Override
    public void setPercent(int phase, int from, int to, long time) {
    }
    @Override
    public void finishProgress() {
    }
    @Override
    public boolean isCanceled() {
        // Always true, so callers that check isCanceled stop at their first check.
        return true;
    }
}
