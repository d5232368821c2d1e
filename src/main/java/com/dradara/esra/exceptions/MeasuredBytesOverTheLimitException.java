/*
 * Measurement error for a board configured with too many bytes. The localized message receives the
 * board's full name, the current count and the maximum as arguments 0, 1 and 2. All three values
 * stay readable for handlers.
 */
package com.dradara.esra.exceptions;

import com.dradara.esra.configurationdata.datasource.projectdatasource.Board;
import com.dradara.measurement.exceptions.MeasurementException;
import com.dradara.util.KBResourceBundle;

public class MeasuredBytesOverTheLimitException extends MeasurementException {

    private final Board board;
    private final int currentNumber;
    private final int max;

    /**
     * For example, a board with 40 configured bytes against a limit of 32 passes 40 as argument 1
     * and 32 as argument 2. The constructor does not check that currentNumber actually exceeds
     * max.
     */
    public MeasuredBytesOverTheLimitException(Board board, int currentNumber, int max) {
        super(KBResourceBundle.getBundle("com/dradara/esra/ESRAMeasurementResourceBundle").getString("Too_many_bytes_are_configured_for_board",
                new Object[]{board.getFullName(), currentNumber, max}));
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
