/*
 * Keeps the list of known NetVars and looks them up by id and scope, or finds a Channel by id
 * across all of them.
 */
package com.dradara.data;

import java.util.Iterator;
import java.util.Vector;

/**
 * 
 * NetVarHandler contains a vector of all available NetVars.
 * 
 */
public class NetVarHandler {
	
	
	/**
	 * 	 
	 * Contains a vector of NetVars
	 */
	private Vector<NetVar> netVars;


	public NetVarHandler(Vector<NetVar> aNetVars) {
	  // Stores the caller's vector itself, so addNetVar later changes that same vector. setNetVars
	  // stores a clone instead.
	  this.netVars = aNetVars;
	}


	/**
	 * @return
	 * @uml.property name="netVars"
	 */
	public Vector<NetVar> getNetVars() {
	  return (Vector<NetVar>)netVars.clone();
	}


	/**
	 * @param nv
	 * @uml.property name="netVars"
	 */
	public void addNetVar(NetVar nv) {
	  netVars.add(nv);
	}


	public void setNetVars(Vector netVars) {
	  this.netVars = (Vector<NetVar>)netVars.clone();
	}
	
	public NetVar getNetVar(int netVarID, int scope) {
		// Linear search that returns the first NetVar matching both id and scope, or null.
		for(NetVar nv : netVars) {
			if(nv.getNetVarID()==netVarID && nv.getScope()==scope) return nv;
		}
		return null;
	}
	
	public Channel getChannelByID(int id) {
	  // Scans NetVars in list order and each one's channels in order, returning the first channel
	  // with the id, or null if none has it.
	  for (NetVar nv : netVars) {
	    for (Iterator cit = nv.getChannels().iterator(); cit.hasNext(); ) {	      
        Channel c = (Channel)cit.next();
        if (c.getID() == id)
          return c;
      }
    }
	  return null;
	}
	
}
