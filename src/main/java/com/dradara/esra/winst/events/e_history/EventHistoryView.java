/*
 * Base class for event-history windows: it keeps a single shared view in a static field, owns the
 * save, erase, refresh and stop actions, and enables or disables them as the connection state and
 * recording state change. createInstance builds either EventHistoryView2 or an EventHistoryEHLView
 * without a create action, registers it for connection state changes and returns that same object
 * until close resets the field. Subclasses call createActions to build the actions and register
 * them with the FrameWork, and implement closeView, loadFile and saveFile. Progress percent and
 * status text go to the FrameWork status bar.
 */
package com.dradara.esra.winst.events.e_history;

import com.dradara.brick.framework.FrameWork;
import com.dradara.brick.framework.IPanelContainer;
import com.dradara.data.BSWConfig;
import com.dradara.data.EHLFeature;
import com.dradara.data.FMNFeature;
import com.dradara.data.FMNLFeature;
import com.dradara.esra.comm.AbstractConnection;
import com.dradara.esra.comm.IConnectionStateListener;
import com.dradara.esra.service.eventhistory.HSPEvent;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.comm.WinstConnectionManager;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.KBErrorDialog;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

public abstract class EventHistoryView implements IConnectionStateListener, EventHistoryCommands, EventHistoryListener, EventHistoryProgressView {

    /**
     * Set only by createInstance and reset to null by close; standalone viewers built directly
     * never appear here.
     */
    protected static EventHistoryView instance = null;

    /**
     * All four stay null until createActions runs, which is why stateChanged and the recording
     * callbacks check them.
     */
    protected EventHistorySaveAction saveAction = null;
    protected EventHistoryEraseAction eraseAction = null;
    protected EventHistoryRefreshAction refreshAction = null;
    protected EventHistoryStopAction stopAction = null;
    protected IPanelContainer panelContainer;

    public abstract void loadFile(String fileName) throws IOException;
    public abstract void saveFile(String fileName, String comment) throws FileNotFoundException, IOException;
    public abstract void toFront();
    abstract void closeView();

    public static EventHistoryView getInstance(int accessRight) {
        // Always passes 2, so when no view exists yet it builds the EHL view.
        return createInstance(2,accessRight);
    }

    public static EventHistoryView createInstance(int bswNumber, int accessRight) {
        // Once an instance exists, later calls return it and ignore both arguments, including a
        // different access right.
        if (instance == null) {
            if (bswNumber == 1) {
                instance = new EventHistoryView2(accessRight);
            } else {
                instance = new EventHistoryEHLView(null,accessRight);
            }
            AbstractConnection.addConnectionStateListener(instance);
        }
        return instance;
    }

    protected void createActions(int accessRight) {
       // Erase and refresh start enabled only if the device is connected when the actions are
       // built.
       boolean initState = WinstConnectionManager.getInstance().isConnected();

        saveAction = new EventHistorySaveAction(accessRight);

        boolean erasable = false;
        for (BSWConfig bswConfig : WinstServices.getProject().getBSWConfigs()) {
            EHLFeature ehl = (EHLFeature) bswConfig.getFeature("EHLFeature");
            FMNLFeature fmnl = (FMNLFeature) bswConfig.getFeature("FMNLFeature");
            FMNFeature fmn = (FMNFeature) bswConfig.getFeature("FMNFeature");
            // Because && binds tighter than ||, this reads as: an EHL feature whose
            // clear-permission bits overlap accessRight, or no EHL feature but both FMNL and FMN
            // present with FMN's bits overlapping. For example, permission 0b0110 with accessRight
            // 0b0100 gives 0b0100 > 0, so the view is erasable. A single matching config is
            // enough.
            if ((ehl != null) && ((ehl.getAllClearPermission() & accessRight) > 0) || ehl == null && fmnl != null && fmn != null && (fmn.getAllClearPermission() & accessRight) > 0) {
                erasable = true;
            }

        }

        if (erasable) {
            eraseAction = new EventHistoryEraseAction();
        }
        // Stop is always built and starts enabled whatever the connection state, unlike erase and
        // refresh.
        stopAction = new EventHistoryStopAction();
        refreshAction = new EventHistoryRefreshAction();

        refreshAction.addListener(this);
        if (eraseAction != null) {
            eraseAction.setEnabled(initState);
            FrameWork.getInstance().addAction(eraseAction);
        }
        stopAction.setEnabled(true);
        refreshAction.setEnabled(initState);

        FrameWork.getInstance().addAction(refreshAction);
        FrameWork.getInstance().addAction(stopAction);
        FrameWork.getInstance().addAction(saveAction);
    }

    public void close() {
        // closeView runs first so the subclass can still use its actions and frame; after that the
        // progress bar is reset and the static field is cleared, so createInstance will build a
        // fresh view.
        closeView();
        finishProgress();
        WinstConnectionManager.getInstance().getDeviceConnection();
        AbstractConnection.removeConnectionStateListener(instance);
        instance = null;
        if (eraseAction != null)
        {
            FrameWork.getInstance().removeAction(eraseAction);
        }
        if (stopAction != null)
        {
            FrameWork.getInstance().removeAction(stopAction);
        }
        // Refresh and save are removed without a null check because createActions always creates
        // them.
        FrameWork.getInstance().removeAction(refreshAction);

        FrameWork.getInstance().removeAction(saveAction);
    }

    @Override
    public void setProgressPercent(int newPercent)
    {
        FrameWork.getInstance().getStatusBar().setProgressBarValue(newPercent);
    }

    public void setProgressBarVisible(boolean isVisible) {
         // Passing true does nothing here; only false acts, by resetting the bar.
         if (!isVisible) {
            FrameWork.getInstance().getStatusBar().resetProgressBar();
        }
    }

    @Override
    public void clearEventList() {
    }

    @Override
    public void setEventList(List<HSPEvent> eventlist)
    {
    }

    @Override
    public void stateChanged(int newState, AbstractConnection connection)
    {
        if (eraseAction != null)
        {
            // State 0 enables all three actions, and any other state disables them, stop included.
            eraseAction.setEnabled(newState==0);
        }
        if (refreshAction != null)
        {
            refreshAction.setEnabled(newState==0);
        }
        if (stopAction != null)
        {
            stopAction.setEnabled(newState==0);
        }
    }

    @Override
    public void setStatusText(String newText)
    {
        FrameWork.getInstance().getStatusBar().setStatusText(newText);
    }

    @Override
    public void startProgress()
    {
        // Progress starts at 0 with the localized "reading" text; finishProgress, which close also
        // calls, clears the text and resets the bar.
        this.setProgressPercent(0);
        this.setProgressBarVisible(true);
        this.setStatusText(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Reading_data..."));
    }

    @Override
    public void finishProgress()
    {
        this.setStatusText("");
        this.setProgressBarVisible(false);
    }

    @Override
    public void refresh() {
    }

    protected void showOpenError(Exception e) {
        // The title comes from the event-history bundle, the detail from the exception message,
        // and the exception itself goes to the dialog as well.
        String message = KBResourceBundle.getBundle("com/dradara/esra/winst/events/e_history/EventHistoryResourceBundle").getString("open_ehl_file_message");
        KBErrorDialog.showMessageDialog(message, e.getMessage(), FrameWork.getInstance().getDesktopPane(), e);
    }

    @Override
    public void displayErrorMessage(String errorMessage, String title) {
        KBErrorDialog.showMessageDialog(title, errorMessage, FrameWork.getInstance().getDesktopPane());
    }

    @Override
    public void startRecording() {
    }

    /**
     * Stop is disabled while paused and enabled again by resumeRecording or stopRecording.
     */
    @Override
    public void pauseRecording() {
        if (stopAction != null)	stopAction.setEnabled(false);
    }

    @Override
    public void resumeRecording() {
        if (stopAction != null)	stopAction.setEnabled(true);
    }

    @Override
    public void stopRecording() {
        if (stopAction != null)	stopAction.setEnabled(true);
    }
}
