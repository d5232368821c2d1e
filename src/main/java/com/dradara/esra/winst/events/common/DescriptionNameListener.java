package com.dradara.esra.winst.events.common;

/**
 * Receives the show-description-as-name switch from DescriptionNameBroadcaster.
 */
public interface DescriptionNameListener {

    /**
     * Switch on view of event names, according to the description
     */
    public void enableDescriptionAsName();

    /**
     * Switch off view of event names, according to the description
     */
    public void disableDescriptionAsName();

}
