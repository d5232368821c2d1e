package com.dradara.esra.service.eventhistory;

import com.dradara.util.IProgressListener;

import java.util.List;

/**
 * This listener can be attached to the EventHistoryService in order to recieve progress information.
 */
public interface IEventHistoryListener extends IProgressListener {

	/** 
	 * Fill the event-list with objects of type HSPEvent.
	 */
	public void setEventList(java.util.List<HSPEvent> evList);
	
	/**
	 * Adds an event to the event-list.
	 */
	public void addEvent(HSPEvent evs);
	
	/**
	 * Adds a list of events to the event-list.
	 * @param evList
	 */
	public void addEventList(java.util.List<HSPEvent> evList);
	
	/**
	 * Clears the event-list.
	 */
	public void clearEventList();
	
	/** 
	 * Gets called to inform the listener that it should display a text.
	 */
	public void setStatusText(String newText);
	
	/**
	 * Sets a descriptor identifying the current action.
	 * @param actityIndicator - a ID for an action
	 */	
	default void setActityDescriptor(String actityIndicator){};
    
    /**
     * Sets the main activity for the received progress information. The given String should give a hint what
     * operation of the application is currently performed which took place while the given percentages where valid.
     * @param activity main activity for the received progress information.
     */
    @Override
    default  void setMainActivity(String activity){};

    /**
     * Gets called to inform the listener that he should display
     * the given fixed progress value percent.
     */
    @Override
    default  void setPercent(int percent){};
    
    /**
     * Gets called to inform the listener that he should display
     * a progress value.
     * @param from the start percentage of the progress value.
     * @param to the end percentage of the progress value.
     */
    @Override
    default  void setPercent(int from, int to, int duration){};

    /** 
     * Gets called to inform the listener that the application has
     * finished the progress. 
     */
    @Override
    default  void finishProgress(){};
    
       
}
