/*
 * Extends Channel with a connector and signal, power and ground pins that tie the channel's bit to
 * hardware; any of these may be null, and each is set through constructors or setters.
 */
package com.dradara.data;

public class IOChannel extends Channel{
    
    private Connector connector = null;
    private Pin signalPin = null;
    private Pin powerPin = null;
    private Pin groundPin = null;

    public IOChannel(String n,int bytePos, int bitPos){
        // Without an explicit permission, each channel gets its own new default Permission.
        super(n, bytePos, bitPos, new Permission());
    }
    
    public IOChannel(String n,int bytePos, int bitPos, int id){
        super(n, bytePos, bitPos, new Permission(), id);
    }

    public IOChannel(String n,int bytePos, int bitPos, Connector c, Pin signal, Pin power, Pin ground){
        // Chains to the three-argument constructor to get the default permission, then fills in
        // the wiring.
        this(n,bytePos,bitPos);
        this.connector = c;
        this.signalPin = signal;
        this.powerPin = power;
        this.groundPin = ground;
    }
    
    public IOChannel(String n, int bytePos, int bitPos, Permission p, Connector c, Pin signal, Pin power, Pin ground){
        // Passes the given Permission to the superclass constructor.
        super(n, bytePos, bitPos, p);
        this.connector = c;
        this.signalPin = signal;
        this.powerPin = power;
        this.groundPin = ground;
    }
    
    public Connector getConnector(){
        return this.connector;
    }
    
    public Pin getSignalPin(){
        return this.signalPin;
    }
    
    public void setSignalPin(Pin signal){
        this.signalPin = signal;
    }
    
    public Pin getPowerPin(){
        return this.powerPin;
    }
    
    public void setConnector(Connector c){
        this.connector = c;
    }
    
    public void setPowerPin(Pin power){
        this.powerPin = power;
    }
    
    public Pin getGroundPin(){
        return this.groundPin;
    }
    
    public void setGroundPin(Pin ground){
        this.groundPin = ground;
    }
 
    @Override
    public void accept(Visitor v){
        // Only the channel and its permission are visited; the connector and pins are not passed
        // to the visitor.
        v.visitIOChannel(this);
        if(permission != null) {permission.accept(v);}        
    }

}
