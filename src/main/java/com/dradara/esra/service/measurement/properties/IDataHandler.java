package com.dradara.esra.service.measurement.properties;

import com.dradara.data.Data;
import com.dradara.esra.service.measurement.data.ErrorMessageContainer;

/**
 * Handler which is responsible for serializing/parsing measurement data
 * 
 */
public interface IDataHandler {
    /**
     * Writes the parameter to the file
     * 
     * @param writer
     *            channel to write
     * @param data
     *            to be written
     */
    void writeData(IMeasurementChannel writer, Data data);

    /**
     * Caches the error message and forwards it to the log
     * 
     * @param msg
     *            to be displayed
     */
    void forwardErrorMessage(String msg);

    /**
     * Caches the error message and forwards it to the log
     * 
     * @param msg
     *            to be displayed
     * @param t
     *            throwable
     */
    void forwardErrorMessage(String msg, Exception t);

    /**
     * Caches the error message and forwards it to the log
     * 
     * @param msg
     *            to be displayed
     * @param t
     *            throwable
     */
    void forwardErrorMessage(ErrorMessageContainer msg, Exception t);
}
