/*
 * Holds an action together with further actions in one list, with the group itself at index zero,
 * so callers can take the primary action or all of them in order.
 */
package com.dradara.esra.winst.dlg.channelselection;

import java.util.LinkedList;

import javax.swing.AbstractAction;

/**
 * GroupAction class.
 *
 */
public abstract class GroupAction extends AbstractAction implements SelectionFlag{

        protected LinkedList<AbstractAction> actions;
        
        public GroupAction(AbstractAction[] actionsArray) {
        	super("");
        	actions = new LinkedList<AbstractAction>();
        	// Adding this first makes getPrimaryAction return the group itself, ahead of the
        	// array's actions.
        	actions.add(this);
        	for ( AbstractAction a : actionsArray)
                  
                 actions.add(a);
            
            
        }
        
        public LinkedList<AbstractAction> getActions()
        {
            return actions;
        }

        public AbstractAction getPrimaryAction()
        {
            return actions.get(0);
        }
        
}
