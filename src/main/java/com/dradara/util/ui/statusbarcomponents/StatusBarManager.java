/*
 * Builds the status bar. It owns one handler object per element type and a communication checker
 * tied to the connection-status handler. The text and connection handlers are created once in the
 * constructor. Each buildStatusPanel call first swaps in new chart-bound handlers through
 * setChartGroup, then creates one StatusPanel section per requested icon, clearing and recreating
 * that handler's component. Stopping the checker also empties the handler list.
 */
package com.dradara.util.ui.statusbarcomponents;

import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.measurement.ui.display.ErrorLabel;
import com.dradara.util.statusbar.StatusPanel;
import com.dradara.util.ui.ResolutionHandler;
import com.dradara.util.ui.chart.ui.ChartGroup;
import com.dradara.util.ui.statusbarcomponents.handler.AbstractStatusBarElementHandler;
import com.dradara.util.ui.statusbarcomponents.handler.ConnectionStatusHandler;
import com.dradara.util.ui.statusbarcomponents.handler.DrawingIndicatorHandler;
import com.dradara.util.ui.statusbarcomponents.handler.ErrorIndicatorHandler;
import com.dradara.util.ui.statusbarcomponents.handler.OnlineOfflineHandler;
import com.dradara.util.ui.statusbarcomponents.handler.StatusTextHandler;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

public class StatusBarManager {

    /**
     * Lookup returns the first handler of a class. Each build replaces the chart-group handlers,
     * so a second build uses the handlers of its own chart group.
     */
    private ArrayList<AbstractStatusBarElementHandler> handlers = new ArrayList<>();

    private CommunicationCheckerThread communicationCheckerThread;

    private final ErrorLabel errorIndicator;

    public StatusBarManager(StatusBarManagerProperty property, MeasurementContainer mc, ErrorLabel errorLabel) {
        ConnectionStatusHandler connectionStatus = new ConnectionStatusHandler();
        this.errorIndicator = errorLabel;

        handlers.add(StatusTextHandler.newInstance());
        handlers.add(connectionStatus);

        // The checker is created here but not started; startCommunicationCheckerThread starts it.
        communicationCheckerThread = property.createCommunicationStateChecker(connectionStatus, mc);
    }

    public StatusPanel buildStatusPanel(ChartGroup cg, List<Icons> icons) {
        setChartGroup(cg);

        int i = 0;

        // Weights are read in list order, so section i gets the weight of the i-th icon.
        double[] weights = new double[icons.size()];
        for (Icons iconItem : icons) {
            weights[i++] = iconItem.getWeight();
        }

        StatusPanel sp = new StatusPanel(icons.size(), weights);

        //Add each element to its own section
        i = 0;
        for (Icons icon : icons) {

            AbstractStatusBarElementHandler handler = getHandlerForClass(icon.getHandlerClass());

            // Clears the components made by an earlier build before creating a new one, since the
            // text and connection handlers survive across builds.
            handler.clearUIElements();

            Component component = handler.createUIElement();

            //Resize the component
            component.setPreferredSize(new Dimension(ResolutionHandler.calcSizeForResolution(component.getPreferredSize().width),
                    ResolutionHandler.calcSizeForResolution(component.getPreferredSize().height)));

            sp.addSectionComponent(component, i++);
        }

        return sp;
    }

    public <E> E getHandlerForClass(Class<E> handlerClass) {

        for (AbstractStatusBarElementHandler abstractStatusBarElementHandler : handlers) {
            // Matches the exact runtime class, so a subclass of the requested handler is not
            // found. Returns null when no handler is registered.
            if (abstractStatusBarElementHandler.getClass().equals(handlerClass)) {
                return (E) abstractStatusBarElementHandler;
            }
        }

        return null;
    }

    public void startCommunicationCheckerThread() {
        communicationCheckerThread.start();
    }

    public void stopCommunicationCheckerThread() {
        communicationCheckerThread.stopThread();
        // Removes every handler, including the text and connection ones; a later build restores
        // only the three chart-group handlers.
        handlers.clear();
    }

    private void setChartGroup(ChartGroup cg) {
        // On the first build each lookup returns null, and removing null leaves the list
        // unchanged.
        handlers.remove(getHandlerForClass(ErrorIndicatorHandler.class));
        handlers.remove(getHandlerForClass(OnlineOfflineHandler.class));
        handlers.remove(getHandlerForClass(DrawingIndicatorHandler.class));

        handlers.add(new ErrorIndicatorHandler(cg,errorIndicator));
        handlers.add(new OnlineOfflineHandler(cg));
        handlers.add(new DrawingIndicatorHandler(cg));
    }

}
