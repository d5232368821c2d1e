/*
 * Measurement error for too many channels at one sample time on a board. Unlike the sibling
 * exceptions, the message arguments are the sample time, the current count and the maximum, with
 * no board name. The board is still stored for handlers, but the sample time is not kept after
 * construction.
 */
package com.dradara.esra.exceptions;

import com.dradara.esra.configurationdata.datasource.projectdatasource.Board;
import com.dradara.measurement.data.SampleTimes;
import com.dradara.measurement.exceptions.MeasurementException;
import com.dradara.util.KBResourceBundle;

public class MeasuredChannelsOverTheLimitForCycleTimeException extends MeasurementException {

    private final Board board;
    private final int currentNumber;
    private final int max;

    /**
     * sampleTime is passed to the bundle as an object, so how it appears in the text depends on
     * the bundle's formatting of it.
     */
    public MeasuredChannelsOverTheLimitForCycleTimeException(Board board, int currentNumber, int max, SampleTimes sampleTime) {
        super(KBResourceBundle.getBundle("com/dradara/esra/ESRAMeasurementResourceBundle").getString("Too_many_channels_are_configured_on_board",
                new Object[]{sampleTime, currentNumber, max}));
        this.board = board;
        this.currentNumber = currentNumber;
        this.max = max;
    }

    public int getCurrentNumber() {
        return currentNumber;
    }

    public int getMax() {
        return max;
    }

    public Board getBoard() {
        return board;
    }
}
