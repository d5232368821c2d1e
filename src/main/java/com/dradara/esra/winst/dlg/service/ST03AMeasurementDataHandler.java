/*
 * Routes measurement output from the service layer into the dialog layer. Data written for a
 * channel goes to that channel's own writeData. Every error message goes to the shared
 * MeasurementErrorHandler instance.
 */
package com.dradara.esra.winst.dlg.service;

import com.dradara.data.Data;
import com.dradara.esra.service.measurement.data.ErrorMessageContainer;
import com.dradara.esra.service.measurement.properties.IDataHandler;
import com.dradara.esra.service.measurement.properties.IMeasurementChannel;
import com.dradara.esra.winst.dlg.MeasurementErrorHandler;
import com.dradara.esra.winst.dlg.channelselection.Channel;
import com.dradara.esra.winst.dlg.visualization.MeasuredDataOutputStream;

import java.io.Serializable;

public class ST03AMeasurementDataHandler implements IDataHandler, Serializable {

    public ST03AMeasurementDataHandler(MeasuredDataOutputStream outputStream) {        
    }

   

    /**
     * The cast means every channel handed to this handler must be a Channel, or a
     * ClassCastException is thrown.
     */
    @Override
    public void writeData(IMeasurementChannel channel, Data data) {
        ((Channel)channel).writeData(data);
    }

    @Override
    public void forwardErrorMessage(String messageText, Exception e) {
        MeasurementErrorHandler.getInstance().showError(messageText, e);
    }

    @Override
    public void forwardErrorMessage(String messageText) {
        // Uses the same showError path as the two-argument overload, with null as the exception.
        MeasurementErrorHandler.getInstance().showError(messageText, null);
    }

    @Override
    public void forwardErrorMessage(ErrorMessageContainer message, Exception e) {
        // Container messages use showMeasurementError instead of showError.
        MeasurementErrorHandler.getInstance().showMeasurementError(message, e);
    }
    
}
