/*
 * Holds connectors and net variables for an I/O feature; a NetVarHandler keeps the net variables
 * and also answers channel lookups by id.
 */
package com.dradara.data;

import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

public class IOFeature extends BSWConfigFeature {

    private Vector connectors = new Vector();
    private NetVarHandler netVarHandler = new NetVarHandler(new Vector());

    public IOFeature() {
    }
    
    public Connector getConnector(int i){
        return (Connector)connectors.get(i);
    }
    
    public Vector getConnectors(){
        // Returns a shallow copy: the vector is new but holds the same connectors.
        return (Vector)connectors.clone();
    }
    
    public void addConnector(Connector c){
        this.connectors.add(c);
    }
    
    public void setConnectors(Vector aConnectors){
        // Keeps a shallow copy, so later changes to the caller's vector do not reach this feature.
        connectors = (Vector)aConnectors.clone();
    }
        
    public void addNetVar(NetVar nv) {
        netVarHandler.addNetVar(nv);
    }
    
    public void setNetVars(Vector aNetVars) {
        // Replaces the handler rather than adding to it, so net variables added earlier are
        // dropped.
        netVarHandler = new NetVarHandler((Vector)aNetVars.clone());
    }
        
    public NetVar getNetVar(int netVarID, int scope) {
        return netVarHandler.getNetVar(netVarID, scope);
    }
    
    public Channel getChannelByID(int id) {
        return netVarHandler.getChannelByID(id);
    }
    
    public Iterator<NetVar> getNetVars() {
        return netVarHandler.getNetVars().iterator();
    }

    @Override
    public void accept(Visitor v){
        v.visitIOFeature(this);
        //Connectors
        Iterator it = new TreeSet(this.connectors).iterator();
        while(it.hasNext()){
            ((Connector)it.next()).accept(v);
        }
        //Net vars
        it = new TreeSet(this.netVarHandler.getNetVars()).iterator();
        while(it.hasNext()){
            ((NetVar)it.next()).accept(v);
        }
    }  
}
