/*
 * Maps each supported sampling period, in milliseconds, to a display id, a numeric code, and four
 * measurement slice ids: one for 16-bit, two for 24-bit (BSW1, BSW2) and one for 32-bit address
 * sizes. The two static lookups convert between a constant and its slice id, picking the column
 * from the address size. toString builds a localized label from the period, and parse finds a
 * constant by its id.
 */
package com.dradara.esra.service.measurement.properties.data;

import com.dradara.util.KBResourceBundle;

import java.io.Serializable;

/**
 * Sampletimes and their corresponding measurement slice ids
 *
 */
public enum SampleTimes implements Serializable {

    /*
     * naming convention: SAMPLE_ + SampleTime + Unit.
     */
    SAMPLE_1MS(1, "1ms", 1, 0, -1, -1, -1),
    /**
     * A slice id of -1 appears in many rows and columns, so a reverse lookup for -1 returns the
     * first such constant in declaration order. For example, 16-bit lookup of -1 gives SAMPLE_5MS.
     */
    SAMPLE_5MS(5, "5ms", 2, -1, -1, -1, 1),
    SAMPLE_10MS(10, "10ms", 3, 1, 1, 2, 2),
    SAMPLE_20MS(20, "20ms", 4, 2, 2, 3, 3),
    /**
     * SAMPLE_40MS takes slice ids 7/7/8 between the 20ms and 50ms entries and has none for 32-bit.
     */
    SAMPLE_40MS(40, "40ms", 5, 7, 7, 8, -1),
    SAMPLE_50MS(50, "50ms", 6, 3, 3, 4, 4),
    SAMPLE_100MS(100, "100ms", 7, 4, 4, 5, 5),
    SAMPLE_200MS(200, "200ms", 8, 5, 5, 6, 6),
    SAMPLE_500MS(500, "500ms", 9, 6, 6, 7, 7),
    SAMPLE_1S(1000, "1s", 10, -1, -1, -1, 8),
    SAMPLE_2S(2000, "2s", 11, -1, -1, -1, -1),
    SAMPLE_5S(5000, "5s", 12, -1, -1, -1, -1),
    SAMPLE_10S(10000, "10s", 13, -1, -1, -1, -1),
    SAMPLE_20S(20000, "20s", 14, -1, -1, -1, -1),
    SAMPLE_30S(30000, "30s", 15, -1, -1, -1, -1),
    SAMPLE_1_MIN(60000, "1min", 16, -1, -1, -1, -1),
    SAMPLE_2_MIN(120000, "2min", 17, -1, -1, -1, -1),
    SAMPLE_5_MIN(300000, "5min", 18, -1, -1, -1, -1),
    /**
     * The period of -1 is what toString tests to choose the channel-dependent label.
     */
    CHANNEL_DEPENDENT(-1, "Channel_dependent", -1, -1, -1, -1, -1);

    /**
     * Sampling period in milliseconds, as returned by getSampleTime.
     */
    private final int sample;
    /**
     * Exact text matched by parse, e.g. "20ms".
     */
    private final String id;
    private final int code;
    private final int measurementSliceID_16;
    private final int measurementSliceID_24_BSW1;
    private final int measurementSliceID_24_BSW2;
    private final int measurementSliceID_32;

    private SampleTimes(int sample, String id, int code, int measurementSliceID_16, int measurementSliceID_24_BSW1, int measurementSliceID_24_BSW2, int measurementSliceID_32) {
        this.sample = sample;
        this.id = id;
        this.code = code;
        this.measurementSliceID_16 = measurementSliceID_16;
        this.measurementSliceID_24_BSW1 = measurementSliceID_24_BSW1;
        this.measurementSliceID_24_BSW2 = measurementSliceID_24_BSW2;
        this.measurementSliceID_32 = measurementSliceID_32;
    }

    @Override
    public String toString() {
        // Picks the largest whole unit below the next threshold. 500 gives the ms key with 500,
        // 30000 gives the s key with 30, and 120000 gives the min key with 2. Integer division
        // truncates any remainder.
        if (sample == -1) {
            return KBResourceBundle.getBundle("com/dradara/esra/service/measurement/MeasurementServiceResourceBundle")
                    .getString("Channel_dependent");
        } else if (sample < 1000) {
            return KBResourceBundle.getBundle("com/dradara/esra/service/measurement/MeasurementServiceResourceBundle")
                    .getString("<value>_ms", new Object[]{sample});
        } else if (sample < 60000) {
            return KBResourceBundle.getBundle("com/dradara/esra/service/measurement/MeasurementServiceResourceBundle")
                    .getString("<value>_s", new Object[]{sample / 1000});
        } else {
            return KBResourceBundle.getBundle("com/dradara/esra/service/measurement/MeasurementServiceResourceBundle")
                    .getString("<value>_min", new Object[]{sample / 60000});
        }
    }

    public int getMeasurementSliceID_16() {
        return measurementSliceID_16;
    }

    public int getMeasurementSliceID_24_BSW1() {
        return measurementSliceID_24_BSW1;
    }

    public int getMeasurementSliceID_24_BSW2() {
        return measurementSliceID_24_BSW2;
    }

    public int getMeasurementSliceID_32() {
        return measurementSliceID_32;
    }

    /**
     * Get sampling time in [ms]
     *
     * @return Sampling time in milliseconds, e.g. 100
     */
    public int getSampleTime() {
        return sample;
    }

    public int getCode() {
        return code;
    }

    /**
     * Returns a sample time enum representation of a given sample time
     * identifier
     *
     * @param sample Time as id
     * @return SampleTimes enum
     * @throws IllegalArgumentException if no sample time is corresponding to
     * the given identifier
     */
    public static SampleTimes parse(String sample) throws IllegalArgumentException {
        // The comparison is case-sensitive and exact. A null argument matches nothing, because
        // String.equals(null) is false, so it reaches the exception.
        for (SampleTimes v : values()) {
            if (v.id.equals(sample)) {
                return v;
            }
        }
        throw new IllegalArgumentException(sample);
    }

    /**
     * Returns the string representation of the sample time
     *
     * @return string e.g. "20ms"
     */
    public String getId() {
        return this.id;
    }

    /**
     * Reverse of getIDFromSampleTimeAndAddressSize. Address size 24 searches only the BSW1 column,
     * 32 searches the 32-bit column, and any other size searches the 16-bit column. The first
     * match in declaration order wins, and an id with no match yields SAMPLE_100MS. For example,
     * id 7 gives SAMPLE_40MS for 24 or 16, but SAMPLE_500MS for 32.
     */
    public static SampleTimes getByIdAndAddressSize(int id, int addressSize) {
        SampleTimes result = SAMPLE_100MS;
        switch (addressSize) {
            case 24:
                for (SampleTimes sTime : SampleTimes.values()) {
                    if (sTime.getMeasurementSliceID_24_BSW1() == id) {
                        result = sTime;
                        break;
                    }
                }
                break;
            case 32:
                for (SampleTimes sTime : SampleTimes.values()) {
                    if (sTime.getMeasurementSliceID_32() == id) {
                        result = sTime;
                        break;
                    }
                }
                break;
            default:
                for (SampleTimes sTime : SampleTimes.values()) {
                    if (sTime.getMeasurementSliceID_16() == id) {
                        result = sTime;
                        break;
                    }
                }
                break;
        }
        return result;
    }

    /**
     * Uses the same column choice as getByIdAndAddressSize, so BSW2 ids are never returned here.
     * The initial 0 is always replaced, since every branch assigns. Constants without a slice for
     * the chosen size return -1.
     */
    public static int getIDFromSampleTimeAndAddressSize(SampleTimes st, int addressSize) {
        int id = 0;
        switch (addressSize) {
            case 24:
                id = st.getMeasurementSliceID_24_BSW1();
                break;
            case 32:
                id = st.getMeasurementSliceID_32();
                break;
            default:
                id = st.getMeasurementSliceID_16();
                break;
        }
        return id;
    }
}
