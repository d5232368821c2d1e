/*
 * Holds one typed value. The plain getters return the transformed value, the Raw getters return it
 * as set, and the chart type is reported separately.
 */
package com.dradara.measurement.handlers.datastorage;

import com.dradara.util.ui.chart.data.Value;

public interface IDataTransformer {
    Value.TYPE getChartValueType();
    void setDoubleValue(double d);
    void setLongValue(long l);
    void setBooleanValue(boolean b);
    double getDouble();
    long getLong();
    boolean getBoolean();
    
    double getRawDouble();
    long getRawLong();
    boolean getRawBoolean();
}
