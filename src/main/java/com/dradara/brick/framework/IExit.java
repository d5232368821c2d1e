package com.dradara.brick.framework;

import java.util.Vector;

/**
 * Interface that handles ExitAction.
 */
public interface IExit
{
    /**
     * Adds an exit action into the list.
     * @param exitAction the exit action instance.
     */
    public void addExitAction(ExitAction exitAction);

    /**
     * Removes an exit action from the assorted exit actions.
     * @param exitAction the classifier.
     */
    public void removeExitAction(ExitAction exitAction);

    /**
     * Gets all exit actions of a particular type.
     * @param mod the class of the exit actions.
     */
    public Vector getExitActions(Class mod);
    
    /**
     * Removes all exit actions within the vector from the current list of exit actions.
     */
    public boolean removeExitActions(Vector exitActions);
}
