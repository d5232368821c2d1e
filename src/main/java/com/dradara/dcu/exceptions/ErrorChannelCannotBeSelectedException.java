/*
 * Signals that the error channel cannot be selected for a DCU, keeping the DCU and building a
 * localized message from its full name.
 */
package com.dradara.dcu.exceptions;

import com.dradara.dcu.configurationdata.datasource.dcudatasource.Dcu;
import com.dradara.measurement.exceptions.MeasurementException;
import com.dradara.util.KBResourceBundle;

public class ErrorChannelCannotBeSelectedException extends MeasurementException {

    private final Dcu dcu;

    public ErrorChannelCannotBeSelectedException(Dcu dcu) {
        // The DCU is dereferenced before the field is set, so a null dcu throws
        // NullPointerException during construction.
        super(KBResourceBundle.getBundle("com.dradara.dcu.handlers.configurationdatahandlers.dcudatasource.DcuDataSourceMLS").getString("ErrorChannaleCannotBeSelected<0>", new Object[]{dcu.getFullName()}));
        this.dcu = dcu;
    }

    /**
     * @return the dcu
     */
    public Dcu getDcu() {
        return dcu;
    }
}
