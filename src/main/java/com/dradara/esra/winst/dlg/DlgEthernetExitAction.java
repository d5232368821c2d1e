/*
 * Hidden exit action that shuts down its owning data log action: terminate removes itself from the
 * framework, closes the owner when it is a DlgCreateAction, detaches the current measurement
 * configuration's output stream from the recording controller, clears the transmitter's
 * configuration and then refreshes the DataLogExitCheck checkables.
 */
package com.dradara.esra.winst.dlg;

import com.dradara.brick.framework.CreateAction;
import com.dradara.brick.framework.ExitAction;
import com.dradara.brick.framework.FrameWork;
import com.dradara.encrypted.DataLogExitCheck;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.data.transfer.DataRecordingController;
import com.dradara.esra.winst.dlg.channelselection.AbstractConfigurationException;
import com.dradara.esra.winst.dlg.channelselection.MeasurementTransmitter;
import com.dradara.util.KBResourceBundle;

/**
 * Exit action which closes the owning data log action and
 * releases the measurement transmission.
 */
public class DlgEthernetExitAction extends ExitAction {

    public DlgEthernetExitAction( CreateAction createAction) {
        super(createAction, DlgEthernetExitAction.getCategory(), DlgEthernetExitAction.getName());
    }


    @Override
    public boolean isVisibleOnMenu() {
        return false;
    }

    @Override
    public boolean isVisibleOnToolbar() {
        return false;
    }

    @Override
    protected void terminate() {

        // Framework
        FrameWork.getInstance().removeExitAction(this);
        // close
        if (this.owner instanceof DlgCreateAction) {
            ((DlgCreateAction)this.owner).close();
            // A configuration exception ends this block early, so the transmitter keeps its
            // configuration when reading it fails; the refresh below still runs.
            try {
                if (MeasurementTransmitter.getInstance().getConfiguration() != null) {
                    DataRecordingController.getInstance().removeOutputStream(MeasurementTransmitter.getInstance().getConfiguration().getMeasuredDataOutputStream());
                }
                MeasurementTransmitter.getInstance().setConfiguration(null);
            } catch (AbstractConfigurationException e) {
            }
        }

        // Runs for any owner type, after the cleanup.
        FrameWork.getInstance().refresh(new Class[]{ DataLogExitCheck.class });
    }


    static String getCategory() {
        // The category is Service, a dot, then the data logs category.
        return KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Service") + "." + WinstServices.getDataLogsCategory();
    }

    static String getName() {
        return KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle")
            .getString("Close"); //$NON-NLS-1$
    }
}
