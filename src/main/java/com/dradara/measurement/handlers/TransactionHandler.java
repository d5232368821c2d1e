/*
 * Keeps one in-memory snapshot of a measurement configuration as bytes from Java object
 * serialization, and builds a new object from those bytes on request. Each storeMeasurement call
 * overwrites the earlier snapshot. Each restoreMeasurement call deserializes a fresh copy, so
 * changing a restored object never alters the stored bytes.
 */
package com.dradara.measurement.handlers;

import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.util.io.KBByteArray;
import com.dradara.util.io.KBByteArrayInputStream;
import com.dradara.util.io.KBByteArrayOutputStream;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class TransactionHandler {

    /**
     * Null until the first successful store; a failed store keeps the previous bytes, because the
     * assignment runs only after serialization returns.
     */
    private byte[] storedMeasurement;

    public void storeMeasurement(MeasurementConfigurationData mcd) throws IOException {
        storedMeasurement = serializeConfiguration(mcd);
    }

    public MeasurementConfigurationData restoreMeasurement() {
        return deserializeConfiguration();
    }

    private byte[] serializeConfiguration(MeasurementConfigurationData mcd) throws IOException {
        KBByteArrayOutputStream out = new KBByteArrayOutputStream();
        try (ObjectOutputStream os = new ObjectOutputStream(out)) {
            os.writeObject(mcd);
        } finally {
            out.close();
        }
        // read the bytes only after the object stream has been closed and flushed
        return out.getBuffer().getBytes();
    }

    /**
     * Returns null when nothing has been stored or when reading fails; the error is printed, not
     * thrown.
     */
    private MeasurementConfigurationData deserializeConfiguration() {
        MeasurementConfigurationData mcd = null;
        ObjectInputStream is = null;

        if (storedMeasurement != null) {
            try {
                KBByteArrayInputStream in = new KBByteArrayInputStream(new KBByteArray(storedMeasurement));

                is = new ObjectInputStream(in);
                mcd = (MeasurementConfigurationData) is.readObject();
                in.close();
            } catch (IOException | ClassNotFoundException ex) {
                ex.printStackTrace();
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                }
            }
        }

        return mcd;
    }

    /**
     * Also false for an empty array, which a real serialized object never yields.
     */
    public boolean hasStoredConfiguration() {
        return storedMeasurement != null && storedMeasurement.length > 0;
    }
}
