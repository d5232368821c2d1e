package com.dradara.brick.framework.statusbarcomponents;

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

/**
 * The Icons are the available status bar elements (see {@link AbstractStatusBarElementHandler}).
 * 
 * An Icon can be assigned a weight which defines how much space in the final panel
 * is assigned to this element.
 * 
 * All Icons listed here have a {@link AbstractStatusBarElementHandler} which can be retrieved by the
 * method {@link #getHandler()}.
 */
public enum Icons {
    /**
     * Declaration order is not display order. createStatusPanel lays elements out in the order of
     * its arguments.
     */
    STATUS_TEXT(StatusTextHandler.class),
    PROGRESSBAR(ProgressBarHandler.class),
    SU06A(SU06AHandler.class),
    DGH(DGHHandler.class),
    BUSLOAD(BusLoadHandler.class),

    CONNECTED_SYSTEM(ConnectedSystemHandler.class),
    CONNECTION_TYPE(ConnectionTypeHandler.class),
    CONNECTION_STATUS(ConnectionStatusHandler.class),

    SERVICE_MODE(ServiceModeHandler.class),
    OFFLINE_MODE(OfflineModeTextHandler.class);

    /**
     * The handler is found by exact class match, so a subclass of the named handler class is not
     * found.
     */
    Icons(Class<? extends AbstractStatusBarElementHandler> handlerClass) {
        this.handlerClass = handlerClass;
    }

    Class<? extends AbstractStatusBarElementHandler> handlerClass;

    /**
     * The weight lives on the single enum constant, so withWeight changes it for every later use
     * of that constant. It defaults to 0.
     */
    double weight = 0d;

    /**
     * This method can be chained to a status bar element to set its weight.
     * 
     * @param weight The weight on how much space this element gets in the final status panel.
     * @return returns itself to allow chaining
     */
    public Icons withWeight(double weight) {
        this.weight = weight;
        return this;
    }

    double getWeight() {
        return weight;
    }

    /**
     * Returns the AbstractStatusBarElementHandler of this status bar element.
     */
    AbstractStatusBarElementHandler getHandler() {
        // Calling this creates the StatusBarManager singleton on first use and starts its checker
        // thread. It returns null if the handler was never created, e.g. DGH when the property
        // disables it.
        return StatusBarManager.getInstance().getHandlerForClass(handlerClass);
    }

}
