/*
 * Each call creates a new frame data parser that reads the timestamp described by the frame
 * descriptor and transforms it into LONG chart values.
 */
package com.dradara.measurement.handlers;

import com.dradara.measurement.handlers.datastorage.DefaultDataTransformer;
import com.dradara.measurement.handlers.datastorage.frame.FrameDataParser;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.measurement.service.FrameDataDescriptor;
import com.dradara.util.ui.chart.data.Value;

public class DefaultTimeParserFactory implements ITimeParserFactory
{
    @Override
    public FrameDataParser createTimeParser(FrameDataDescriptor fdd,MeasurementContainer mc)
    {
        return(new FrameDataParser(fdd.getTimestampParseInfo(),new DefaultDataTransformer(Value.TYPE.LONG)));
    }

}
