/*
 * Close action for the event history view that ties the view's lifetime to the framework and to
 * data recording. Constructing it registers a new EventHistoryRecorder with the recording
 * controller and registers itself as a framework exit action. terminate closes the view and undoes
 * both registrations.
 */
package com.dradara.esra.winst.events.e_history;

import com.dradara.brick.framework.CreateAction;
import com.dradara.brick.framework.ExitAction;
import com.dradara.brick.framework.FrameWork;
import com.dradara.esra.winst.data.transfer.DataRecordingController;
import com.dradara.util.KBResourceBundle;

public class EHLViewExitAction extends ExitAction{
    private CreateAction owner;
    private EventHistoryEHLView view = null;
    private EventHistoryRecorder recordingView;


    public EHLViewExitAction(CreateAction owner, EventHistoryEHLView view) {
       super(owner,  KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Event_History.Category") + ".ExitAction", KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Close"));
        this.owner = owner;
        this.view = view;
        recordingView = new EventHistoryRecorder();
        DataRecordingController.getInstance().addRecordingView(recordingView);        
        FrameWork.getInstance().addExitAction(this);
    }



    @Override
    protected void terminate() {
        view.close();
        // Undoes both constructor registrations, so neither the framework nor the recording
        // controller keeps referring to this action or its recorder once the view is closed.
        FrameWork.getInstance().removeExitAction(this);
        DataRecordingController.getInstance().removeRecordingView(recordingView);

        System.gc();
    }

}
