/*
 * Lists the status bar sections. Each constant names the handler class that StatusBarManager looks
 * up for it, and carries a weight that becomes that section's share in StatusPanel.
 */
package com.dradara.util.ui.statusbarcomponents;

import com.dradara.util.ui.statusbarcomponents.handler.AbstractStatusBarElementHandler;
import com.dradara.util.ui.statusbarcomponents.handler.ConnectionStatusHandler;
import com.dradara.util.ui.statusbarcomponents.handler.DrawingIndicatorHandler;
import com.dradara.util.ui.statusbarcomponents.handler.ErrorIndicatorHandler;
import com.dradara.util.ui.statusbarcomponents.handler.OnlineOfflineHandler;
import com.dradara.util.ui.statusbarcomponents.handler.StatusTextHandler;

public enum Icons {



    STATUS_TEXT(StatusTextHandler.class),
    DRAWING_INDICATOR(DrawingIndicatorHandler.class),
    CONNECTION_STATUS(ConnectionStatusHandler.class),
    ONLINE_OFFLINE_MODE(OnlineOfflineHandler.class),
    ERROR(ErrorIndicatorHandler.class)
    ;

    /**
     * Compared by exact class in StatusBarManager.getHandlerForClass.
     */
    Class<? extends AbstractStatusBarElementHandler>  handler;

    Icons(Class<? extends AbstractStatusBarElementHandler> handlerClass){
        handler = handlerClass;
    }

    /**
     * The weight defaults to 0. Since enum constants are single shared instances, setWeight
     * changes the weight for every later panel build, not just one. It returns the constant so
     * calls can be chained.
     */
    double weight = 0;
    public Icons setWeight(double weight){
        this.weight = weight;
        return this;
    }

    double getWeight(){
        return weight;
    }

    public Class<? extends AbstractStatusBarElementHandler> getHandlerClass(){
        return handler;
    }
}
