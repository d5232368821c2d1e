package com.dradara.brick.framework.statusbarcomponents;

import com.dradara.brick.framework.FrameWork;
import com.dradara.brick.framework.StatusPanel;
import com.dradara.brick.framework.statusbarcomponents.handler.AbstractStatusBarElementHandler;
import com.dradara.brick.framework.statusbarcomponents.handler.BusLoadHandler;
import com.dradara.brick.framework.statusbarcomponents.handler.ConnectedSystemHandler;
import com.dradara.brick.framework.statusbarcomponents.handler.ConnectionStatusHandler;
import com.dradara.brick.framework.statusbarcomponents.handler.ConnectionTypeHandler;
import com.dradara.brick.framework.statusbarcomponents.handler.DGHHandler;
import com.dradara.brick.framework.statusbarcomponents.handler.OfflineModeTextHandler;
import com.dradara.brick.framework.statusbarcomponents.handler.ProgressBarHandler;
import com.dradara.brick.framework.statusbarcomponents.handler.SU06AHandler;
import com.dradara.brick.framework.statusbarcomponents.handler.ServiceModeHandler;
import com.dradara.brick.framework.statusbarcomponents.handler.StatusTextHandler;
import com.dradara.util.LogViewTransmitter;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import com.dradara.util.ILogView;

/**
 * Manages the different status bar elements and handlers and provides
 * a uniform API for managing/retrieving them.
 * 
 * It also starts a background connection-check thread and updates some of the status bar items while connected to a board.
 * 
 * 
 */
public class StatusBarManager {
    /**
     * Created lazily by the first getInstance() call.
     */
    private static StatusBarManager instance;
    /**
     * Holds one handler per class. DGHHandler is present only when the property enables it.
     */
    private ArrayList<AbstractStatusBarElementHandler> handlers = new ArrayList<>();
    private CommunicationCheckerThread communicationCheckerThread;

    /**
     * 
     * @param property A property which enables/disables optional status bar elements
     */
    private StatusBarManager(StatusBarManagerProperty property) {
        // Kept as locals because the checker thread must update these same instances that sit in
        // the handler list, or the status bar would never show its changes.
        ConnectedSystemHandler connectedSystem = new ConnectedSystemHandler();
        ConnectionStatusHandler connectionStatus = new ConnectionStatusHandler();
        ConnectionTypeHandler connectionType = ConnectionTypeHandler.create(property.isIsDeviceSelectionNeeded());

        /* non optional status bar elements */
        handlers.add(StatusTextHandler.create());
        handlers.add(BusLoadHandler.create());
        handlers.add(connectedSystem);
        handlers.add(connectionStatus);
        handlers.add(connectionType);
        handlers.add(ServiceModeHandler.create());
        handlers.add(SU06AHandler.create());

        /* optional status bar elements */
        if (property.isDGHAvailable()) {
            handlers.add(DGHHandler.create());
        }

        handlers.add(new ProgressBarHandler());
        handlers.add(OfflineModeTextHandler.create());

        // Created through the property so that a subclass can supply its own thread. It is not
        // started here. getInstance() starts it once the constructor has returned.
        communicationCheckerThread = property.createCommunicationCheckerThread(connectedSystem, connectionStatus, connectionType);
    }

    /**
     * @return returns a singleton instance of the StatusBarManager
     */
    public static StatusBarManager getInstance() {
        // The first call needs FrameWork to supply its StatusBarManagerProperty. The thread is
        // started only on this first creation.
        if (instance == null) {
            instance = new StatusBarManager(FrameWork.getInstance().getStatusBarManagerProperty());
            instance.startCommunicationCheckerThread();
        }
        return instance;
    }

    /**
     * After retrieving the StatusBarManager via {@link #getInstance()}, this method creates the status panel
     * with the provided visible status bar elements
     * 
     * @param x an array of Icons (see {@link Icons}) which should be assigned a handler and shown in the status panel.
     * @return The final StatusPanel to be used in the BrICk GUI
     */
    public StatusPanel createStatusPanel(Icons... x) {
        // Weights are collected first because StatusPanel needs them at construction. Section i
        // gets the weight of x[i]. An empty x gives a panel with no sections.
        int index = 0;
        double[] weights = new double[x.length];

        for (Icons icon : x) {
            weights[index++] = icon.getWeight();
        }

        StatusPanel panel = new StatusPanel(x.length, weights);

        index = 0;
        for (Icons icon : x) {
            // Every Icons passed needs an existing handler. DGH has one only when the property
            // enables it.
            AbstractStatusBarElementHandler handler = icon.getHandler();
            Component element = handler.createUIElement();
            element.setPreferredSize(new Dimension(ResolutionHandler.calcSizeForResolution(element.getPreferredSize().width), ResolutionHandler.calcSizeForResolution(element.getPreferredSize().height)));
            panel.addSectionComponent(element, index++);
        }

        return panel;
    }

    /**
     * Refreshes all status bar elements, to reflect e.g. a language change
     */
    public void refresh() {
        // Also refreshes handlers whose elements are not shown in any panel.
        for (AbstractStatusBarElementHandler abstractStatusBarElementHandler : handlers) {
            abstractStatusBarElementHandler.refreshAll();
        }
    }

    /**
     * Retrieve a given status bar element handler of a certain class
     * 
     * @param c The class of the given handler (see {@link AbstractStatusBarElementHandler})
     * @return returns the the given handler if it exists, otherwise null
     */
    @SuppressWarnings("unchecked")
    public <E> E getHandlerForClass(Class<E> c) {
        // Exact class match, and the first match wins.
        for (AbstractStatusBarElementHandler abstractStatusBarElementHandler : handlers) {
            if (abstractStatusBarElementHandler.getClass().equals(c)) {
                return (E) abstractStatusBarElementHandler;
            }
        }
        return null;
    }

    /*
     * Some of the most common methods of status bar elements can be accessed here a little bit more easier.
     */
    public void setStatusText(String message) {
        // message must not be null. An empty string clears the shown text but is not logged.
        getHandlerForClass(StatusTextHandler.class).setStatusText(message);

        if (message.length() > 0) {
            LogViewTransmitter.create().println(ILogView.CUSTOMER, message);
        }
    }

    public void setProgressBarValue(int percent) {
        // These shortcuts use only handlers that are always created, so the lookup finds them.
        getHandlerForClass(ProgressBarHandler.class).setProgressBarValue(percent);
    }

    public void resetProgressBar() {
        getHandlerForClass(ProgressBarHandler.class).hideProgressBars();
    }

    public void setBusLoadActive(boolean b) {
        getHandlerForClass(BusLoadHandler.class).setBarEnabled(b);
    }

    private void startCommunicationCheckerThread() {
        communicationCheckerThread.start();
    }
}
