package com.dradara.measurement.handlers.chart.checker;

import com.dradara.util.checker.Checker;

/**
 * A Checker that is used to check whether the MeasurementRun is in one of the given temporal states.
 *
 */
public class MeasurementRunChecker extends Checker{

    /**
     * Static, so one state is shared by every checker in the JVM, and setState changes the result
     * of check() for all instances at once.
     */
    private static STATE state;

    public static enum STATE {
        STARTING, STARTED, STOPPING, STOPPED;
    }

    private final MeasurementRunChecker.STATE[] okSTATES;

    /**
     * An array passed directly as the varargs argument is kept, not copied. An empty list makes
     * check() always return false.
     */
    public MeasurementRunChecker(MeasurementRunChecker.STATE... okSTATES) {
        this.okSTATES = okSTATES;
    }

    public static MeasurementRunChecker.STATE getState() {
        return state;
    }

    public static void setState(MeasurementRunChecker.STATE state) {
        MeasurementRunChecker.state = state;
    }

    /**
     * Reference comparison is fine for enum constants. An unset (null) state matches only if null
     * was passed as an allowed state.
     */
    @Override
    public final boolean check() {
        for (MeasurementRunChecker.STATE s : okSTATES) {
            if (s == state) {
                return true;
            }
        }

        return false;
    }
}
