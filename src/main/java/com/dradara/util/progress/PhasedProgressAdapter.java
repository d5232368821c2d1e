/*
 * Does nothing on every callback and reports that nothing was canceled, so work can run without
 * showing progress.
 */
package com.dradara.util.progress;

import java.util.List;

public class PhasedProgressAdapter implements IProgressListener {

    @Override
    public void startProgress() {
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
        // False, so callers that poll for cancellation keep going.
        return false;
    }
    @Override
    public void startProgress(Thread thread, boolean showDescription) {
    }
}
