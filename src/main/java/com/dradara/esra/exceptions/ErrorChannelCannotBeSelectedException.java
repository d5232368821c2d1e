/*
 * Measurement error tied to a board. The message comes from the ESRA measurement resource bundle,
 * with the board's full name as its only argument. The board itself stays available to handlers.
 */
package com.dradara.esra.exceptions;

import com.dradara.esra.configurationdata.datasource.projectdatasource.Board;
import com.dradara.measurement.exceptions.MeasurementException;
import com.dradara.util.KBResourceBundle;

public class ErrorChannelCannotBeSelectedException extends MeasurementException {

    private final Board board;

    /**
     * board must be non-null, because getFullName is called while the super arguments are being
     * built.
     */
    public ErrorChannelCannotBeSelectedException(Board board) {
        super(KBResourceBundle.getBundle("com/dradara/esra/ESRAMeasurementResourceBundle").getString("Error_channel_for_board_cannot_be_selected",
                new Object[]{board.getFullName()}));
        this.board = board;
    }

    public Board getBoard() {
        return board;
    }

}
