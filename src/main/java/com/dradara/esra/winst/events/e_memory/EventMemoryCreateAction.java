package com.dradara.esra.winst.events.e_memory;

import com.dradara.brick.framework.CreateAction;
import com.dradara.brick.framework.ExitAction;
import com.dradara.brick.framework.FrameWork;
import com.dradara.brick.framework.IPanelContainer;
import com.dradara.encrypted.ActionChecker;
import com.dradara.encrypted.ActionHost;
import com.dradara.esra.service.eventhistory.FMNFilter;
import com.dradara.esra.service.eventmemory.EventListwithMasters;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.events.e_memory.actions.EventMemoryClearAction;
import com.dradara.esra.winst.events.e_memory.actions.EventMemoryDetailView;
import com.dradara.esra.winst.events.e_memory.actions.EventMemoryFilterAction;
import com.dradara.esra.winst.events.e_memory.actions.EventMemoryPauseAction;
import com.dradara.esra.winst.events.e_memory.actions.EventMemoryReadCounter;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.KBAbstractAction;
import com.dradara.util.ui.KBJToolBar;

import java.awt.BorderLayout;


/**
 * Opens the event memory view of the boards of the project: the events present on the boards are
 * read cyclically; reading can be paused, the memories erased and the shown events chosen.
 */
public class EventMemoryCreateAction extends CreateAction implements ActionHost {

    private final int esraLevel;
    private final int dcuLevel;
    private IPanelContainer container = null;
    private TimeScale panel = null;
    private ExitAction exitAction = null;

    public EventMemoryCreateAction(int esraLevel, int dcuLevel, ActionChecker checker) {
        super(WinstServices.getResourceBundle().getString("Service") + "."
                + KBResourceBundle.getBundle("com/dradara/esra/winst/criticalerror/CriticalErrorResourceBundle").getString("Events")
                + ".DefaultCreateActionGroup", checker);
        this.esraLevel = esraLevel;
        this.dcuLevel = dcuLevel;
        putValue(NAME, WinstServices.getResourceBundle().getString("Event_Memory"));
        setHelpIDString("ser_eventmemory");
    }

    /**
     * @return the access right the events are read and erased with
     */
    int getAccessRight() {
        return WinstServices.isEsraService() ? esraLevel : dcuLevel;
    }

    @Override
    public void create() {
        if (container != null) {
            container.toFront();
            return;
        }
        if (WinstServices.getProject() == null || !FrameWork.getInstance().checkAccess(this, ActionHost.class)) {
            return;
        }
        EventListwithMasters events = new EventListwithMasters(WinstServices.getProject());
        FMNFilter filter = new FMNFilter(getAccessRight());
        filter.setEventsVisibilityFromSettings(events);
        panel = new TimeScale(events, filter, getAccessRight());

        String category = getActionCategory();
        // pause, read counter and detail view are switched on and off
        EventMemoryPauseAction pauseAction = new EventMemoryPauseAction(panel, KBAbstractAction.TWO_STATE_ACTION, category);
        EventMemoryFilterAction filterAction = new EventMemoryFilterAction(panel, 0, category);
        filterAction.setEvents(events);
        KBJToolBar toolBar = new KBJToolBar();
        toolBar.setFloatable(false);
        // the read counter and detail view have no icon: their buttons show their names
        toolBar.setOnlyIcon(false);
        toolBar.setButtonDimension(null);
        toolBar.createActionButton(pauseAction);
        toolBar.createActionButton(new EventMemoryClearAction(panel, 0, category, pauseAction));
        toolBar.createActionButton(filterAction);
        toolBar.createActionButton(new EventMemoryReadCounter(panel, KBAbstractAction.TWO_STATE_ACTION, category));
        toolBar.createActionButton(new EventMemoryDetailView(KBAbstractAction.TWO_STATE_ACTION, category));

        container = FrameWork.getInstance().createPanelContainer();
        container.setTitle((String) getValue(NAME));
        container.getContentPane().setLayout(new BorderLayout());
        container.getContentPane().add(toolBar, BorderLayout.NORTH);
        container.getContentPane().add(panel, BorderLayout.CENTER);
        exitAction = new ExitAction(this, category, (String) getValue(NAME)) {
            @Override
            protected void terminate() {
                closeView();
            }
        };
        container.addExitAction(exitAction);
        FrameWork.getInstance().addExitAction(exitAction);
        container.pack();
        container.setVisible(true);
        panel.setRunning(true);
        panel.start(true);
    }

    /**
     * Stops reading and closes the view.
     */
    void closeView() {
        if (panel != null) {
            panel.close();
            panel = null;
        }
        if (container != null) {
            container.dispose();
            container = null;
        }
        FrameWork.getInstance().removeExitAction(exitAction);
        FrameWork.getInstance().refresh();
    }

    @Override
    public boolean isVisibleOnToolbar() {
        return false;
    }
}
