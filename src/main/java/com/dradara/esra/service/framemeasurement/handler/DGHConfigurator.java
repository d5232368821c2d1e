/*
 * Starts a DGH03 measurement and sets up each selected analog channel's scaling from data the
 * device reports. sendStartRequest checks the connection, stops any running measurement, reads the
 * unit text, starts the measurement to get the calibration bytes, and then gives each selected
 * channel a linear transformation and a unit. A failure is forwarded as one error message until
 * add resets the flag, and each failed attempt pauses before returning false.
 */
package com.dradara.esra.service.framemeasurement.handler;

import com.dradara.comm.dgh03.Dgh03Exception;
import com.dradara.comm.dgh03.Dgh03Native;
import com.dradara.esra.comm.AbstractConnection;
import com.dradara.esra.service.framemeasurement.properties.DGH03MeasurementServicePropertyHandler;
import com.dradara.esra.service.framemeasurement.service.mock.IDGH03AnalogChannel;
import com.dradara.measurement.data.ErrorData;
import com.dradara.measurement.service.handlers.IConfiguratorListener;
import com.dradara.util.KBResourceBundle;

public class DGHConfigurator extends ESRAAbstractConfiguratorHandler {

    private DGH03MeasurementServicePropertyHandler property;
    /**
     * Keeps repeated failed start attempts from forwarding the same error again; cleared by add.
     */
    private boolean errorReported = false;
    private String connectionIdentifier;
    private static final long CONNECTION_SETUP_TOLERANCE = 2000;
    private KBResourceBundle bundle = KBResourceBundle.getBundle("com/dradara/esra/service/framemeasurement/MeasurementServiceResourceBundle");
    private AbstractConnection connection;

    public DGHConfigurator(DGH03MeasurementServicePropertyHandler property, AbstractConnection connection, String connectionIdentifier, IConfiguratorListener listener) {
        super(listener);
        this.property = property;
        this.connectionIdentifier = connectionIdentifier;
        this.connection = connection;
    }

    @Override
    protected boolean sendStartRequest(int node) {
        try {
            if (checkConnectionState(connection, CONNECTION_SETUP_TOLERANCE) == false) {
                throw new Dgh03Exception(bundle.getString("Measurement_cannot_be_start_because_the_connection_is_not_established"));
            }

            // Any running measurement is stopped before the unit text is read and a new
            // measurement is started.
            Dgh03Native.get().stopMeasurement();

            // Get DGH03 units infos
            String unitsStr = new String(Dgh03Native.get().getUnit());
            unitsStr = unitsStr.replace("\r\n", "\n");

            if (unitsStr.length() < 2) {
                // The catch below picks the general communication-problem message because this
                // exception has no text of its own.
                throw new Dgh03Exception(); // Dgh03Exception().getMessage() returns null.
            }

            byte[] calibr = Dgh03Native.get().startMeasurement(property.getSampleTime().getSampleTime());

            // Fifteen slots, one per line of the unit text, indexed by channel id; once the text
            // runs out, every remaining slot gets an empty string.
            String[] units = new String[15];

            int end = 0;
            for (int i = 0; i < 15; i++) {

                end = unitsStr.indexOf('\n');
                if (end < 0) {
                    end = unitsStr.length();
                }

                // An empty line (end == 0) gives an empty slot, which is rejected below.
                units[i] = unitsStr.substring(0, end).trim();
                // Drops the line and its newline; Math.min keeps the last line, which has no
                // newline, from moving the start past the end.
                unitsStr = unitsStr.substring(Math.min(end + 1, unitsStr.length()));
            }

            for (IDGH03AnalogChannel ch : property.getSelectedAnalogChannels()) {

                // Each channel has eight calibration bytes starting at offset 6, read as four
                // big-endian signed 16-bit values; channel 2, for instance, reads bytes 22 to 29.
                int id = ch.getChannelId() * 8 + 6;

                short Xo = (short) (((calibr[id] & 0xff) << 8) | ((calibr[id + 1] & 0xff)));
                short Xok = (short) (((calibr[id + 2] & 0xff) << 8) | ((calibr[id + 3] & 0xff)));
                short Xm = (short) (((calibr[id + 4] & 0xff) << 8) | ((calibr[id + 5] & 0xff)));
                short Xmk = (short) (((calibr[id + 6] & 0xff) << 8) | ((calibr[id + 7] & 0xff)));

                String unit = units[ch.getChannelId()];

                // The line must be a number, a space, then the unit, as in "10 mV"; a non-numeric
                // first token throws NumberFormatException, caught below.
                String[] splitUnit = unit.split(" ");

                if (splitUnit.length >= 2) {
                    double multiplier = 1.0f;
                    multiplier = Double.parseDouble(splitUnit[0].trim());

                    // The number only picks a decimal scale: 1000 or more gives 1, 100 gives 0.1,
                    // 10 gives 0.01, 1 gives 0.001, anything below 1 gives 0.0001; "10 mV" thus
                    // scales by 0.01.
                    if (multiplier >= 1000) {
                        multiplier = 1.0f;
                    } else if (multiplier >= 100) {
                        multiplier = 0.1;
                    } else if (multiplier >= 10) {
                        multiplier = 0.01;
                    } else if (multiplier >= 1) {
                        multiplier = 0.001;
                    } else {
                        multiplier = 0.0001;
                    }

                    // The line maps raw Xo to multiplier*Xok and raw Xm to multiplier*Xmk. With
                    // Xo=0, Xok=0, Xm=1000, Xmk=500 and multiplier 0.01, factor is 0.005 and
                    // offset 0, so a raw 1000 reads as 5.
                    double factor_st = multiplier * ((double)(Xmk - Xok) / (Xm - Xo));
                    double offset_st = -1.0f * (factor_st * Xo - multiplier * Xok);

                    ch.setTransformation(factor_st, offset_st);
                    ch.setUnit(splitUnit[1]);

                } else {
                    throw new Dgh03Exception(bundle.getString("Failed_to_read_unit_from_DGH03"));
                }

            }

            return true;

        } catch (Dgh03Exception e) {
            if (errorReported == false) {
                property.getDataHandler().forwardErrorMessage(new ErrorData(((e.getMessage() == null) ? bundle.getString("Start_measurement_failed_with_DGH03_because_of_communication_problems.") : e.getMessage()), connectionIdentifier));
                errorReported = true;
            }

            // The failed attempt waits up to 500 ms on the inherited lock, less if notified,
            // before returning false; an interrupt only cuts the wait short.
            synchronized (lock) {
                try {
                    lock.wait(500);
                } catch (InterruptedException ex) {
                    // nothing
                }
            }

            return false;

        } catch (NumberFormatException nfe) {
            if (errorReported == false) {
                property.getDataHandler().forwardErrorMessage(new ErrorData(bundle.getString("Failed_to_read_unit_from_DGH03"), connectionIdentifier));
                errorReported = true;
            }

            synchronized (lock) {
                try {
                    lock.wait(500);
                } catch (InterruptedException ex) {
                    // nothing
                }

            }

            return false;
        }
    }

    @Override
    public void add(int nodeNumber) {
        super.add(nodeNumber);

        // A node added again may report its start failure anew.
        this.errorReported = false;

    }

    @Override
    protected void logNonExpectedMessage(String message) {
        // nothing
    }

}
