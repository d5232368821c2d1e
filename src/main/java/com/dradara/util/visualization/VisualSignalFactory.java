package com.dradara.util.visualization;

import java.awt.Color;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.SwingUtilities;

/**
 * Factory to create VisualSignals
 *
 */
public class VisualSignalFactory{

    /**
     * Created lazily on the first get(); all callers share one instance.
     */
    private static VisualSignalFactory instance = null;
    /**
     * Per-channel list of every signal shown for that channel, across all controls.
     */
    private HashMap<Object,Vector<VisualSignal>> signals             = new HashMap<Object,Vector<VisualSignal>>();
    /**
     * Maps a name to its channel; a name reused on another channel points to the latest one.
     */
    private HashMap<String,Object> signalsObject   = new HashMap<String,Object>();
    private Vector<VisualGroup> groups = new Vector<VisualGroup>();
    private HashMap<Object,VisualSignalConstraint> constrains           = new HashMap<Object,VisualSignalConstraint>();
    
    private VisualSignalFactory() {
    }

    /**
     * get VisualSignalFactory instance
     * @return instance to visual signal factory
     */
    public static VisualSignalFactory get() {
        if ( instance == null ) {
            instance = new VisualSignalFactory();
        }
        return instance;
    }
    
    /**
     * Create a Visual Signal on the given control and add it to the group of its channel
     * @param signalColor
     * @param channel the channel of the signal
     * @param name
     * @param forcible
     * @param p_control the parent control
     * @param action
     * @param isNotDefaultNorTemporaryOperatorLicense
     * @return the created signal
     */
    public VisualSignal createSignal(Color signalColor, Object channel, String name, boolean forcible, VisualControl p_control, Action action, boolean isNotDefaultNorTemporaryOperatorLicense){
        VisualSignal ret = null;
        Vector<VisualSignal> v = this.signals.get( channel );
        // The constraint is created on first use of the channel, or earlier by setChannelBound or
        // setChannelPrecision, and is then shared by every signal of the channel.
        VisualSignalConstraint v_cons = this.constrains.get( channel );
        if ( v == null ) {
            v = new Vector<VisualSignal>();
            this.signals.put( channel, v );
        }
        if ( v_cons == null ) {
            v_cons = new VisualSignalConstraint();
            this.constrains.put( channel, v_cons );
        }
        // The control builds the concrete signal; the signal is not added to the control here.
        ret = p_control.createSignal(name, signalColor, forcible, channel, isNotDefaultNorTemporaryOperatorLicense );
        ret.setConstrain( v_cons );
        this.signalsObject.put( name, channel );
        VisualGroup vg;
        // A signal joins the group of the channel's first signal, and the group action is filled
        // in only if it is still missing.
        if ( v.size() > 0 ) {
            vg = this.getGroup( v.get( 0 ) );
        }
        else {
            vg = new VisualGroup( action );
            groups.add( vg );
        }
        if ( vg.getGroupAction() == null )
            vg.setGroupAction( action );
        vg.addGroupMember( ret );
        v.add( ret );
        return ret;
    }
    
    /**
     * get a list of visual signals
     * @param channel the channel
     * @return list of visual signals with the same channel number.
     */
    public Vector<VisualSignal> getSignals(Object channel){
        return this.signals.get(channel);
    }

    /**
     * get a list of visual signals
     * @param name Signal Name
     * @return list of visual signals with the same signal name.
     */
    public Vector<VisualSignal> getSignals(String name){
        return this.getSignals(this.signalsObject.get(name));
    }
    
    /**
     * make two signals into one group
     * @param vSig1
     * @param vSig2
     */
    public void group(VisualSignal vSig1, VisualSignal vSig2){
        // Merging moves all members of the second group into the first and drops the second; if
        // only one signal has a group, the other signal is added to it.
        VisualGroup sg1 = this.getGroup(vSig1);
        VisualGroup sg2 = this.getGroup(vSig2);
        // Also returns when neither signal has a group, since both lookups are then null.
        if(sg1 == sg2) 
            return;
        if(sg2 != null && sg1 != null){
            sg1.addGroupMembers( sg2 );
            this.groups.remove( sg2 );
        }
        else if(sg2 != null){
            sg2.addGroupMember(vSig1);
        }
        else
            sg1.addGroupMember(vSig2);
    }

    /**
     * get group of a visual signal
     * @param vSig visual signal
     * @return the group of the signal
     */
    public VisualGroup getGroup(VisualSignal vSig){
        // The first group containing the signal wins; returns null if there is none.
        VisualGroup ret = null;
        for(int i = 0; i < this.groups.size(); i ++){
            if(this.groups.get(i).isGroupMember(vSig)){
                ret = this.groups.get(i);
                break;
            }
        }
        return ret;
    }
    
    /** 
     * initialize value to a channel
     * @param channel
     * @param value
     */
    public void initValue(Object channel, double value){
        // The channel must have been created by createSignal, or this throws NullPointerException.
        // Initial values do not switch the signals on.
        Vector<VisualSignal> v = this.signals.get(channel);
        for(int i  = 0; i < v.size(); i ++)
            v.get(i).setCurrentValue( value, false);            
            
    }
    
    /**
     * Set the value to a channel. The new value is broadcasted among all UI components
     * @param channel A channel
     * @param value new value to be set
     */
    public void setCurrentValue(Object channel, double value){
        // Each signal on the channel is also switched on by this call.
        Vector<VisualSignal> v = this.signals.get(channel);
        for(int i  = 0; i < v.size(); i ++)
            v.get(i).setCurrentValue( value);            
    }

    /**
     * Set the value to a channel. The new value is broadcasted among all UI components
     * @param channel
     * @param value new string value to be set
     */
    public void setCurrentValue(Object channel, String value){
        Vector<VisualSignal> v = this.signals.get(channel);
        for(int i  = 0; i < v.size(); i ++)
            v.get(i).setCurrentValue( value);            
    }

    
    /**
     * forcing value
     * @param channel the channel
     * @param value VisualSignalValue to set
     */
    public void setForceValue(final Object channel, final double value){
        // The value is applied directly on the event dispatch thread and otherwise queued to it.
        // The list is read when the task runs, so signals added in the meantime also get the
        // value.
        if(SwingUtilities.isEventDispatchThread()){
            Vector<VisualSignal> v = this.signals.get(channel);
            for(int i  = 0; i < v.size(); i ++)
                v.get(i).setForcibleValue(value);
        }else{
            // The Thread is used only as a Runnable and is never started.
            SwingUtilities.invokeLater( new Thread(){
                @Override
                public void run() {
                    Vector<VisualSignal> v = signals.get(channel);
                    for(int i  = 0; i < v.size(); i ++)
                        v.get( i ).setForcibleValue( value );
                }
            } );
        }
    }
    
    /**
     * set the signal state of all signals of a channel
     * @param channel
     */
    public void setGroupState(Object channel, boolean enabled){
       Vector<VisualSignal> v = this.signals.get(channel);
       for(int i  = 0; i < v.size(); i ++)
           v.get(i).setSignalState(enabled);
    }

    /**
     * set Channel constraint range of value 
     * @param channel
     * @param lowerBound
     * @param higherBound
     */
    public void setChannelBound(Object channel, double lowerBound, double higherBound){
        VisualSignalConstraint v_cons = this.constrains.get(channel);
        if(v_cons == null){
            v_cons = new VisualSignalConstraint();
            this.constrains.put(channel, v_cons);
        }
        // Both bounds apply at once to all signals on the channel, because the constraint object
        // is shared.
        v_cons.setHigherBound( higherBound );
        v_cons.setLowerBound( lowerBound );
    }
    
    /**
     * set precision of value 
     * @param channel
     * @param precision
     */
    public void setChannelPrecision(Object channel, int precision){
        VisualSignalConstraint v_cons = this.constrains.get(channel);
        if(v_cons == null){
            v_cons = new VisualSignalConstraint();
            this.constrains.put(channel, v_cons);
        }
        v_cons.setSignalPrecision(precision);
    }

    /**
     * Removes the signal from its group and its channel list; the name mapping and the constraint
     * remain.
     */
    void removeVisualSignal( VisualSignal v_sig ) {
        VisualGroup gp = this.getGroup( v_sig );
        if ( gp != null ) {
            gp.removeGroupMember( v_sig );
        }

        Vector<VisualSignal> v = this.signals.get( v_sig.getChannel() );
        if ( v != null )
            v.remove( v_sig );
    }

}
