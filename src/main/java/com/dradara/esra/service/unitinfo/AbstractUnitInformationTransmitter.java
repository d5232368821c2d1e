/*
 * Base for the unit-information broadcasters. Each listener method here forwards the call to every
 * element that Transmitter's elements returns for the matching view interface. Progress calls go
 * to IProgressView elements, status text to IStatusView, clearUI to IUnitInformationView, and the
 * reading state and error messages to IUnitInformationRecordingView. The addUnitInformation
 * overloads are left to the subclasses.
 */
package com.dradara.esra.service.unitinfo;

import com.dradara.util.IProgressView;
import com.dradara.util.IStatusView;
import com.dradara.util.Transmitter;

public abstract class AbstractUnitInformationTransmitter extends Transmitter implements IUnitInformationListener {


    @Override
    public void startProgress() {
        // An element that implements several view interfaces receives each call through the
        // interface that declares it.
        for (IProgressView e : elements(IProgressView.class)) {
            e.startProgress();
        }
    }

    @Override
    public void setProgressPercent(int newPercent) {
        for (IProgressView e : elements(IProgressView.class)) {
            e.setProgressPercent(newPercent);
        }
    }

    @Override
    public void finishProgress() {
        for (IProgressView e : elements(IProgressView.class)) {
            e.finishProgress();
        }
    }

    @Override
    public void clearUI() {
        // clearUI is sent to the unit-information views, not the progress views.
        for (IUnitInformationView e : elements(IUnitInformationView.class)) {
            e.clearUI();
        }
    }

    @Override
    public void setStatusText(String newText) {
        for (IStatusView e : elements(IStatusView.class)) {
            e.setStatusText(newText);
        }
    }

    @Override
    public void setReading(boolean isReading) {
        for (IUnitInformationRecordingView e : elements(IUnitInformationRecordingView.class)) {
            e.setReading(isReading);
        }
    }

    @Override
    public void addErrorMessage(String text) {
        for (IUnitInformationRecordingView e : elements(IUnitInformationRecordingView.class)) {
            e.addErrorMessage(text);
        }
    }


}
