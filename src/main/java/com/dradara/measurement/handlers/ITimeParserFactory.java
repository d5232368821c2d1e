/*
 * Declares a single factory method that builds a FrameDataParser from a frame descriptor and a
 * measurement container.
 */
package com.dradara.measurement.handlers;

import com.dradara.measurement.handlers.datastorage.frame.FrameDataParser;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.measurement.service.FrameDataDescriptor;

public interface ITimeParserFactory {
    FrameDataParser createTimeParser(FrameDataDescriptor descriptor, MeasurementContainer timeData);
}
