package com.dradara.esra.winst.timeslicemeasurement;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;

/**
 * Evaluates the time stamps recorded by a board in ASCII mode. Each line holds one run of a
 * process: its name (a {@link Pid}), the start and the end time in microseconds, separated by
 * blanks, tabs or semicolons. The gross time of a run is from its start to its end; its net time
 * leaves out the runs of other processes that interrupted it. Times are given in milliseconds.
 */
public class TimeSliceDataReader {

    private static final class Run {
        final Pid pid;
        final long start;
        final long end;
        long net;

        Run(Pid pid, long start, long end) {
            this.pid = pid;
            this.start = start;
            this.end = end;
            this.net = end - start;
        }
    }

    private final List<Run> runs = new ArrayList<Run>();

    /**
     * Reads the time stamps; empty lines and lines starting with "#" are skipped.
     *
     * @throws IOException if the text cannot be read or a line is not a run of a known process
     */
    public TimeSliceDataReader(Reader timestamps) throws IOException {
        BufferedReader in = new BufferedReader(timestamps);
        String line;
        int lineNumber = 0;
        while ((line = in.readLine()) != null) {
            lineNumber++;
            line = line.trim();
            if (line.length() == 0 || line.startsWith("#")) {
                continue;
            }
            String[] fields = line.split("[\\s;]+");
            try {
                Run run = new Run(Pid.valueOf(fields[0].toUpperCase(Locale.ENGLISH)), Long.parseLong(fields[1]), Long.parseLong(fields[2]));
                if (fields.length != 3 || run.end < run.start) {
                    throw new IllegalArgumentException();
                }
                runs.add(run);
            } catch (RuntimeException e) {
                throw new IOException("Invalid time stamp line " + lineNumber + ": " + line);
            }
        }
        // A run that lies within another one interrupted it; runs nested deeper are already
        // part of the run that directly interrupted.
        for (Run outer : runs) {
            for (Run inner : runs) {
                if (within(inner, outer)) {
                    boolean direct = true;
                    for (Run between : runs) {
                        if (within(inner, between) && within(between, outer)) {
                            direct = false;
                            break;
                        }
                    }
                    if (direct) {
                        outer.net -= inner.end - inner.start;
                    }
                }
            }
        }
    }

    /**
     * @return true if the inner run lies within the outer one and is not the same run
     */
    private static boolean within(Run inner, Run outer) {
        return inner != outer && inner.start >= outer.start && inner.end <= outer.end
                && (inner.start != outer.start || inner.end != outer.end);
    }

    private EnumMap<Pid, Double> evaluate(boolean net, boolean max) {
        EnumMap<Pid, Double> result = new EnumMap<Pid, Double>(Pid.class);
        for (Pid pid : Pid.values()) {
            double sum = 0;
            double highest = 0;
            int count = 0;
            for (Run run : runs) {
                if (run.pid == pid) {
                    double ms = (net ? run.net : run.end - run.start) / 1000.0;
                    sum += ms;
                    highest = Math.max(highest, ms);
                    count++;
                }
            }
            result.put(pid, max ? highest : (count == 0 ? 0 : sum / count));
        }
        return result;
    }

    public EnumMap<Pid, Double> getAverageNet() {
        return evaluate(true, false);
    }

    public EnumMap<Pid, Double> getMaxNet() {
        return evaluate(true, true);
    }

    public EnumMap<Pid, Double> getAverageGross() {
        return evaluate(false, false);
    }

    public EnumMap<Pid, Double> getMaxGross() {
        return evaluate(false, true);
    }

    /**
     * The worst case of a process: its longest net run plus the longest net runs of all processes
     * of shorter time slices, which may interrupt it.
     */
    public EnumMap<Pid, Double> getWorstCase() {
        EnumMap<Pid, Double> maxNet = getMaxNet();
        EnumMap<Pid, Double> result = new EnumMap<Pid, Double>(Pid.class);
        for (Pid pid : Pid.values()) {
            double worst = 0;
            for (Pid other : Pid.values()) {
                if (other.getInterval().getMillis() < pid.getInterval().getMillis() || other == pid) {
                    worst += maxNet.get(other);
                }
            }
            result.put(pid, worst);
        }
        return result;
    }

    /**
     * @return the net run time of the processes of the type per 1000 ms of the recording
     */
    public double getRate(Pid.ProcessType type) {
        if (runs.isEmpty()) {
            return 0;
        }
        long first = Long.MAX_VALUE;
        long last = Long.MIN_VALUE;
        double net = 0;
        for (Run run : runs) {
            first = Math.min(first, run.start);
            last = Math.max(last, run.end);
            if (run.pid.getProcessType() == type) {
                net += run.net;
            }
        }
        return last == first ? 0 : net * 1000.0 / (last - first);
    }

    /**
     * @return the values of the processes of the given type only
     */
    public EnumMap<Pid, Double> selectProcess(EnumMap<Pid, Double> values, Pid.ProcessType type) {
        EnumMap<Pid, Double> result = new EnumMap<Pid, Double>(Pid.class);
        for (Pid pid : values.keySet()) {
            if (pid.getProcessType() == type) {
                result.put(pid, values.get(pid));
            }
        }
        return result;
    }

    /**
     * @return a copy of the values without the given processes
     */
    public static EnumMap<Pid, Double> excludePids(EnumMap<Pid, Double> values, Pid... excluded) {
        EnumMap<Pid, Double> result = new EnumMap<Pid, Double>(values);
        for (Pid pid : excluded) {
            result.remove(pid);
        }
        return result;
    }
}
