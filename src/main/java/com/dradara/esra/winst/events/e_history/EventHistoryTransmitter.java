package com.dradara.esra.winst.events.e_history;

import com.dradara.esra.service.eventhistory.HSPEvent;
import com.dradara.esra.service.eventhistory.IEventHistoryListener;
import com.dradara.util.Transmitter;

import java.util.List;

import javax.swing.Action;

/**
 * Transmitter of event history.
 * Passes event lists, progress and messages on to the registered
 * <code>EventHistoryListener</code> and <code>EventHistoryProgressView</code> objects.
 * 
 */
public class EventHistoryTransmitter extends Transmitter implements IEventHistoryListener, EventHistoryListener, EventHistoryProgressView {

    /**
     * The instance of the event history transmitter.
     */
    private static EventHistoryTransmitter instance = new EventHistoryTransmitter();

    /**
     * Constructor.
     */
    private EventHistoryTransmitter() {
        // Private, so the eagerly created instance below is the only one.
        super();
    }

    /**
     * Get the event history transmitter as singleton.
     *
     * @return the instance of this transmitter.
     */
    public static EventHistoryTransmitter getInstance() {
        // The instance is created when the class loads, so this never returns null.
        return instance;
    }

    /**
     * Sets the event list found in the eventhistory
     * @param evList a list of HSPEvents
     */
    @Override
    public void setEventList(List evList) {
        // Every listener gets the same list object. EventHistoryRecorder copies it, but
        // EventHistoryView2 keeps the reference, so a listener that changes the list affects the
        // others.
        for (EventHistoryListener ev : elements(EventHistoryListener.class)) {
            ev.setEventList(evList);
        }
    }

    /**
     * Clear the event list found in the event history.
     */
    @Override
    public void clearEventList() {

        for (EventHistoryListener ehV : elements(EventHistoryListener.class)) {
            ehV.clearEventList();
        }
    }

    /**
     * Start the display of progress in all progress views.
     */
    @Override
    public void startProgress() {

        // Progress calls reach only the registered EventHistoryProgressView objects; plain event
        // listeners do not get them.
        for (EventHistoryProgressView ehV : elements(EventHistoryProgressView.class)) {
            ehV.startProgress();
        }
    }

    /**
     * Pass the progress in percent on to all progress views.
     *
     * @param newPercent the percent to be set for the progress bar
     */
    @Override
    public void setProgressPercent(int newPercent) {

        for (EventHistoryProgressView ehV : elements(EventHistoryProgressView.class)) {
            ehV.setProgressPercent(newPercent);
        }
    }

    /**
     * Finish the progress display.
     */
    @Override
    public void finishProgress() {

        for (EventHistoryProgressView ehV : elements(EventHistoryProgressView.class)) {
            ehV.finishProgress();
        }
    }

    /**
     * Set the status text to be displayed in the status bar (if any).
     * @param newText the text to be set in the statusview
     */
    @Override
    public void setStatusText(String newText) {

        for (EventHistoryProgressView ehV : elements(EventHistoryProgressView.class)) {
            ehV.setStatusText(newText);
        }
    }

    /**
     * Display an error message to the user
     * @param errorMessage the error message to be displayed
     * @param title the title of the error message
     */
    @Override
    public void displayErrorMessage(String errorMessage, String title) {

        for (EventHistoryProgressView ehV : elements(EventHistoryProgressView.class)) {
            ehV.displayErrorMessage(errorMessage, title);
        }
    }

    /**
     * Add every event in the given list to the event history views.
     * 
     * @param events a list of HSPEvents
     */
    @Override
    public void addEventList(List<HSPEvent> events) {

        for (EventHistoryListener ehV : elements(EventHistoryListener.class)) {
            ehV.addEventList(events);
        }
    }

    /**
     * Add the given HSPEvent to the event history view.
     *
     * @param event the HSPEvent
     */
    @Override
    public void addEvent(HSPEvent event) {

        for (EventHistoryListener ehV : elements(EventHistoryListener.class)) {
            ehV.addEvent(event);
        }
    }

    /**
     * Pass the progress in percent on to all progress views.
     * @param percent EventHistoryPercent in %
     */
    public void setPercent(int percent) {

        // Does the same as setProgressPercent and reaches the same views.
        for (EventHistoryProgressView ehV : elements(EventHistoryProgressView.class)) {
            ehV.setProgressPercent(percent);
        }
    }

    /**
     * No action.
     */ 
    @Override
    public void refresh() {
    }

    /**
     * Set actions to eventhistory transmitter. No action.
     * @param actions the actions
     */
    public void setActions(Action[] actions) {
    }

    /**
     * Fire event history message to eventhistorylisteners.
     * @param message event history message as <code>String</code>
     */
    public void fireInformationMessage(String message) {

        for (EventHistoryProgressView ehProgView : elements(EventHistoryProgressView.class)) {
            // Information and warning messages both use the "Warning" title. All fire methods go
            // through displayErrorMessage and differ only in the title.
            ehProgView.displayErrorMessage(message, com.dradara.esra.winst.WinstResourceBundles.getBundle().getString("Warning"));
        }
    }

    /**
     * Fire event history error message to eventhistorylisteners. 
     * @param message event history error message as <code>String</code>
     * @param exc the cause (not used)
     */
    public void fireErrorMessage(String message, Throwable exc) {

        // The throwable is not passed on; only the message text reaches the views.
        for (EventHistoryProgressView ehProgView : elements(EventHistoryProgressView.class)) {
            ehProgView.displayErrorMessage(message, com.dradara.esra.winst.WinstResourceBundles.getBundle().getString("Error"));
        }
    }

    /**
     * Fire event history warning message to eventhistorylisteners.
     * @param message event history warning message as <code>String</code>
     */
    public void fireWarningMessage(String message) {

        for (EventHistoryProgressView ehProgView : elements(EventHistoryProgressView.class)) {
            ehProgView.displayErrorMessage(message, com.dradara.esra.winst.WinstResourceBundles.getBundle().getString("Warning"));
        }
    }

    /**
     * Internal log messages are dropped.
     */
    public void fireInternalLogMessage(String s) {
    }
}
