package com.dradara.util.visualization;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.Action;

/**
 * Signals that are forced and switched on or off together; members are kept without duplicates.
 */
public class VisualGroup{
    private Vector<VisualSignal> groupMember = new Vector<VisualSignal>();
    private Action action;
    private boolean forced = false;
    private IForceListener actionListener;
    
    public VisualGroup(Action action){
        this.action = action;
    }
    
    /**
     * Add a group member to a group.
     * @param vSig
     */
    public void addGroupMember(VisualSignal  vSig){
        if(!this.groupMember.contains(vSig))
            this.groupMember.add(vSig);
    }
    
    /**
     * Switch the forcing mode for all group members on or off.
     * @param value true or false
     */
    public void setForceState(boolean value){
        // Only the flag is kept here; each member applies the force state itself.
        this.forced = value;
        for(int i  = 0; i < groupMember.size(); i++)
            this.groupMember.get(i).setForceState(value);
    }
    
    /**
     * Switch the signals on or off.
     * @param value true or false
     */
    public void setGroupState(boolean value){
        for(int i = 0; i < groupMember.size(); i++)
            groupMember.get(i).setSignalState(value);
    }
    
    /**
     * Check if VisualSignal is in this group.
     * @param vSig
     * @return true or false
     */
    public boolean isGroupMember(VisualSignal vSig){
        return this.groupMember.contains(vSig);
    }

    /**
     * Add all members of another group to this group.
     * @param vg
     */
    public void addGroupMembers( VisualGroup vg ) {
        // The other group is left unchanged, and its members that are already here are skipped.
        Iterator iter = vg.groupMember.iterator();
        while ( iter.hasNext() ) {
            VisualSignal element = (VisualSignal) iter.next();
            this.addGroupMember( element );
        }
    }

    /**
     * set group action
     * @param action
     */
    public void setGroupAction( Action action ) {
        this.action = action;
    }
    
    /**
     * @return group action
     */
    public Action getGroupAction() {
        return this.action;
    }
    
    public void setForceListener(IForceListener listener){
        this.actionListener = listener;
    }
    
    /**
     * Returns the live member list, so changing it changes the group.
     */
    public Vector<VisualSignal> getGroupMember(){
        return this.groupMember;
    }

    /**
     * Removing a signal that is not in the group does nothing.
     */
    public void removeGroupMember( VisualSignal vSig ){
        this.groupMember.remove( vSig );
    }
}
