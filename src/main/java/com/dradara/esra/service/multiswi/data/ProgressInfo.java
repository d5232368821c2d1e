/*
 * Tracks progress through an ordered list of weighted phases. It turns a percent within one phase
 * into an overall percentage and an estimated end time. Each phase owns a slice of the total
 * weight; selecting a phase sums the weights of the phases before it, and setPercent places the
 * given percent inside that phase's slice. The timer starts at construction through init. Elapsed
 * time, remaining time and the remaining-time text are all measured from that start.
 */
package com.dradara.esra.service.multiswi.data;

import com.dradara.util.progress.ProgressPhase;

import java.util.ArrayList;
import java.util.List;

public class ProgressInfo {

    private List<ProgressPhase> phases = new ArrayList<ProgressPhase>();
    private ProgressPhase currentPhase;
    private long startTime;
    private long endTime;
    private double percentage;

    /**
     * Sum of all phase weights, recomputed by setPhases. It is the divisor of the overall
     * percentage.
     */
    private long totalWeight = 0;

    /**
     * Sum of the weights of the phases before the current one, which is where the current phase's
     * slice begins.
     */
    private long currentPhaseMinWeight;

    public ProgressInfo(List<ProgressPhase> phases) {
        setPhases(phases);

        init();
    }

    public ProgressInfo(ProgressPhase... phase) {
        List<ProgressPhase> pp = new ArrayList<ProgressPhase>();
        for (ProgressPhase p : phase) {
            pp.add(p);
        }

        setPhases(pp);

        init();
    }

    /** @return elapsed time in milliseconds **/
    public long getElapsed() {
        return System.currentTimeMillis() - startTime;
    }

    /** @return (estimated) remaining time in milliseconds **/
    public long getRemaining() {
        // Before any positive percent has been set, endTime is still zero and the result is
        // negative.
        return endTime - System.currentTimeMillis();
    }

    /** @return current progress in percentage **/
    public int getPercentage() {
        return (int) percentage;
    }

    /** @return the current phase **/
    public ProgressPhase getCurrentPhase() {
        return currentPhase;
    }

    /**
     * Set the current progress phase by id
     *
     * @param id
     * @throws IllegalArgumentException
     *             if the phase is unknown
     */
    public void setCurrentPhase(int id) {
        // Selecting the phase that is already current returns early and leaves
        // currentPhaseMinWeight unchanged.
        if (currentPhase != null && id == currentPhase.getPhaseId()) {
            return;
        }

        currentPhaseMinWeight = 0;
        for (ProgressPhase p : phases) {
            if (p.getPhaseId() == id) {
                currentPhase = p;
                return;
            }

            currentPhaseMinWeight += p.getPhaseWeight();
        }

        // Reached only when no phase has the given id.
        throw new IllegalArgumentException("Unknown phase id: " + id);

    }

    /** Initialize the progress info and start the progress timer **/
    public synchronized void init() {
        startTime = System.currentTimeMillis();
    }

    /**
     * Set the current progress phase
     *
     * @param phase
     * @throws IllegalArgumentException
     *             if the phase is unknown
     */
    public void setCurrentPhase(ProgressPhase phase) {

        // Phases are compared by identity here and in the offset loop, while contains uses the
        // list's equality check.
        if (phase != currentPhase) {
            if (!phases.contains(phase)) {
                throw new IllegalArgumentException("Unknown phase: " + phase.toString());
            }
            currentPhaseMinWeight = 0;
            currentPhase = phase;

            for (ProgressPhase p : phases) {
                if (p == phase) {
                    return;
                }
                currentPhaseMinWeight += p.getPhaseWeight();
            }
        }
    }

    public List<ProgressPhase> getPhases() {
        return phases;
    }

    public void setPhases(List<ProgressPhase> phases) {
        // The list must not be empty, because its first phase becomes current and the offset
        // resets to zero. The list itself is kept, not copied.
        currentPhase = phases.get(0);
        currentPhaseMinWeight = 0;

        totalWeight = 0;
        for (ProgressPhase phase : phases) {
            totalWeight += phase.getPhaseWeight();
        }

        this.phases = phases;

    }

    public long getTotalWeight() {
        return totalWeight;
    }

    public void setPercent(int phase, int percent) {
        this.setCurrentPhase(phase);
        setPercent(percent);
    }

    public void setPercent(ProgressPhase phase, int percent) {
        this.setCurrentPhase(phase);
        setPercent(percent);
    }

    private void setPercent(int percent) {

        // Example: with weights 30 and 70, the second phase current and percent 50, the result is
        // (100 * (30 + 50 * 70 / 100)) / 100 = 65.
        double p = (100 * (currentPhaseMinWeight + ((double) percent * currentPhase.getPhaseWeight()) / 100.0))
            / totalWeight;

        percentage = p;

        if (p > 0) {
            // Extrapolates linearly from the elapsed time. For example, 13 s elapsed at 65 percent
            // gives an end 20 s after the start, so 7 s remain.
            endTime = (long) (startTime + (System.currentTimeMillis() - startTime) * (100.0 / p));
        }
    }

    public String getPhaseText() {
        String result = "";
        if (currentPhase != null) {
            result = currentPhase.getProgressName();
        }

        return result;

    }

    /**
     * Last remaining time shown, in milliseconds, used to keep the displayed estimate from jumping
     * upward. It starts at 1000000.
     */
    private transient long lastRemaining = 1000000;

    public String getRemainingString() {
        String remainingTime = "";
        long remaining = getRemaining();

        // remove too many time jumps --> keep time always decreasing
        // however account for the fact that if the thread hogs the cpu,
        // the estimated time increases rapidly

        if (remaining < lastRemaining + 5000 || remaining < lastRemaining * 1.1) {
            // Example: with a last value of 10000 ms, a new 12000 ms is below 15000, so 10000 is
            // shown again. A new 20000 ms passes neither test and is shown as is.
            remaining = Math.min(remaining, lastRemaining);
        }
        lastRemaining = remaining;

        // show at least one second
        if (remaining < 1000) {
            // The text never shows less than one second.
            remaining = 1000;
        }

        // Example: 125 s gives "02:05"; 3725 s gives "01:02:05".
        remaining /= 1000;

        // seconds...
        remainingTime = longToString(remaining % 60);
        remaining /= 60;
        remainingTime = longToString(remaining % 60) + ":" + remainingTime;
        remaining /= 60;

        // Hours are added only when nonzero, and longToString keeps only their last two digits.
        if (remaining > 0) {
            remainingTime = longToString(remaining) + ":" + remainingTime;
        }

        return remainingTime;
    }

    private static String longToString(long l) {
        String s = Long.toString(l);

        if (s.length() < 2) {
            s = "0" + s;
        }

        // Pads to two digits and keeps the last two, so 5 gives "05" and 123 gives "23".
        return s.substring(s.length() - 2);
    }

}
