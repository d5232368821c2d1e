package com.dradara.measurement.handlers.xml;

import com.dradara.measurement.handlers.FileManager;
import com.dradara.measurement.handlers.datastorage.IMeasurementDB;
import com.dradara.measurement.handlers.datastorage.MeasurementDBContainer;
import com.dradara.measurement.property.MeasuredChannelMap;

/**
 * Generic interface for all Db types to store/read measurement results
 */
public interface IXMLDBFileHandler {

    /**
     * Writes XML object that represents the access channel to the persistence
     * storage
     *
     * @param frameData data object from which the db measurement result is
     * written to XML
     */
    public void write(MeasurementDBContainer frameData, FileManager fm);

    /**
     * Reads a XML storage and creates the measurement result db type.
     *
     * @return the measurement result db type
     */
    public IMeasurementDB read(MeasuredChannelMap channelMap, FileManager fm, MeasurementDBContainer files);

}
