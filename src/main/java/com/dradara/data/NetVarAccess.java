/*
 * Models one kind of access to a NetVar (read, write, internal, broadcast or relative) together
 * with the ChannelAccess entries it covers. Adding a channel access links it back to this object
 * and records its Channel in a subset list, which isSubset and containsChannel consult. Names, ids
 * and scope come from the wrapped NetVar. accept walks this object first and then each channel
 * access with the same Visitor.
 */
package com.dradara.data;

import java.util.Iterator;
import java.util.Vector;

/**
 * NetVarAccess represents a type of access to a network variable, e.g. READ or READ_INT.
 *
 */
public class NetVarAccess implements Comparable {

  /**
   * These are the access type codes. getTypeString maps each one to its name and returns null for
   * any other value, and the constructor does not check the code it is given.
   */
  public static final int READ                =    0x0;
  public static final int WRITE               =    0x1;
  public static final int READ_INT            =    0x2;
  public static final int WRITE_INT           =    0x3;
  public static final int BROAD               =    0x4;
  public static final int READ_REL            =    0x5;
  public static final int WRITE_REL           =    0x6;

  private class NetVarAccessVariation {
    private int type;
    public NetVarAccessVariation(int typ) {
      type = typ;
    }
    public int getType() {
      return type;
    }
  }
  
  
  private NetVar netVar;
  private Vector<ChannelAccess> channelAccesses;
  private int nodeNumber;
  private BSWConfig bswConfig;
  private Board slave;
  private int type;


  /**
   * Holds the channels of the added channel accesses and is kept in step with channelAccesses by
   * addChannelAccess and setChannelAccesses.
   */
  private Vector subset = new Vector();


  /**
   * nodeNumber is stored as given, and the two-argument constructor passes 0. slave starts null,
   * and bswConfig stays null until setBSWConfig is called.
   */
  public NetVarAccess(NetVar nv, int type, int nodeNumber) {
    netVar = nv;
    channelAccesses = new Vector();
    this.type = type;
    slave = null;
    this.nodeNumber = nodeNumber;
  }
  

  public NetVarAccess(NetVar nv, int type) {
    this(nv, type, 0);
  }

  
  public Board getSlave() {
    return slave;
  }
  
  
  public void setSlave(Board s) {
    slave = s;
  }
  
  
  /**
   * The method declares UndefinedPropertyException but only returns the stored code.
   */
  public int getType() throws UndefinedPropertyException {
    return type;
  }
  
  public String getTypeStr()  throws UndefinedPropertyException {
    return getTypeString(type);
  }

  /**
   * @return
   * @uml.property name="netVar"
   */
  public NetVar getNetVar() {
    return netVar;
  }


  /**
   * @param aNetvar
   * @uml.property name="netVar"
   */
  public void setNetVar(NetVar aNetvar) {
    netVar = aNetvar;
  }


  /**
   * @param i
   * @return
   * @uml.property name="channelAccess"
   */
  public ChannelAccess getChannelAccess(int i) {
    return channelAccesses.get(i);
  }


  /**
   * @return
   * @uml.property name="channelAccesses"
   */
  public Vector<ChannelAccess> getChannelAccesses() {
    // Returns a shallow clone: adding to or removing from the result leaves this object's list
    // unchanged, but the ChannelAccess elements are shared.
    return (Vector<ChannelAccess>)channelAccesses.clone();
  }


  /**
   * @param aChannelAccess
   * @uml.property name="channelAccess"
   */
  public void addChannelAccess(ChannelAccess aChannelAccess) {
    // The access is appended, linked back to this object, and its channel recorded in subset.
    // Adding the same access twice records its channel twice.
    channelAccesses.add(aChannelAccess);
	aChannelAccess.setNetVarAccess(this);
	subset.add(aChannelAccess.getChannel());
  }


  /**
   * @param aChannelAccesses
   * @uml.property name="channelAccesses"
   */
  public void setChannelAccesses(Vector aChannelAccesses) {
    // Replaces the list with a shallow clone of the argument, then clears subset and rebuilds it
    // from the new entries while re-linking each one to this object. A null argument throws before
    // subset is cleared.
    channelAccesses = (Vector)aChannelAccesses.clone();
    subset.clear();
	Iterator it = channelAccesses.iterator();
	while(it.hasNext()) {
		ChannelAccess chAccess = (ChannelAccess)it.next();
		chAccess.setNetVarAccess(this);
		subset.add(chAccess.getChannel());
	}	  
  }
  
  
  public Vector<Channel> getChannels() {
	// Returns all of the NetVar's channels, not only the subset this access covers.
	Vector<Channel> chVec = netVar.getChannels();
		
	return chVec;  
  }  

  /**
   * @return the variables of all channel accesses
   */
  public Vector getVariables() {
  	// Gives one entry per channel access, in list order, so repeated or null variables are kept.
  	Vector v=new Vector();
    Iterator it = channelAccesses.iterator();
	while(it.hasNext()) {
		ChannelAccess chAccess = (ChannelAccess)it.next();
	  
		v.add(chAccess.getVariable());
		
	}
	return v;  
  }


  public int getNetVarID() {
    return netVar.getNetVarID();
  }


  public int getScope() {
    return netVar.getScope();
  }


  public String getName() {
    // Internal accesses are named from the NetVar id alone, so id 7 gives LOCAL_NV7. All other
    // types prefix the owning board's name and node number, so a board named B at node 3 gives
    // B_3_NV7.
    if (type == WRITE_INT || type == READ_INT)
      return "LOCAL_NV" + netVar.getNetVarID();
    else
      return netVar.getBoard().getName() + "_" + netVar.getBoard().getNodeNumber() + "_NV" + netVar.getNetVarID();

  }

  
  protected void setBSWConfig(BSWConfig bsw) {
    bswConfig = bsw;
  }


  public BSWConfig getBSWConfig() {
    return bswConfig;
  }


  public ChannelAccess getChannelAccessByName(String n) {
    Iterator it = channelAccesses.iterator();
  	while(it.hasNext()) {
  		ChannelAccess ca = (ChannelAccess)it.next();
  		// Returns the first match in list order, or null when none matches.
  		if (ca.getName().equals(n))
  		  return ca;
  	}
  	
  	return null;  	
  }


  public ChannelAccess getChannelAccessByChannelID(int ID) {
    Iterator it = channelAccesses.iterator();
  	while(it.hasNext()) {
  		ChannelAccess ca = (ChannelAccess)it.next();
  		if (ca.getChannel().getID() == ID)
  		  return ca;
  	}
  	
  	return null;  	
  }


  /**
   * Visitor implementation
   * accepts a Visitor
   */
  public void accept(Visitor v) {
    // Visits this access before each of its channel accesses, in list order.
    v.visitNetVarAccess(this);
    Iterator cit = channelAccesses.iterator();
    while (cit.hasNext()) {
      ChannelAccess c = (ChannelAccess)cit.next();
      c.accept(v);
    }
  }


  private String getTypeString(int t) {
    switch (t) {
      case READ:
        return "READ";
      case WRITE:
        return "WRITE";
      case READ_INT:
        return "READ_INT";
      case WRITE_INT:
        return "WRITE_INT";
      case BROAD:
        return "BROAD";
      case READ_REL:
        return "READ_REL";
      case WRITE_REL:
        return "WRITE_REL";
      default:
        return null;
    }
  
  }

  public int compareTo(Object o) {
    if (!(o instanceof NetVarAccess))
      throw new ClassCastException("Cannot compare objects.");

    // If both NetVars share the same BSWConfig instance, they are ordered by the NetVars' own
    // compareTo. Otherwise they are ordered by the difference of base node numbers, so two
    // distinct configs with equal base node numbers compare as 0.
    if (this.netVar.getBSWConfig() == ((NetVarAccess)o).getNetVar().getBSWConfig())
      return this.netVar.compareTo(((NetVarAccess)o).getNetVar());
    else
      return this.netVar.getBSWConfig().getBaseNodeNumber() - ((NetVarAccess)o).getNetVar().getBSWConfig().getBaseNodeNumber();
  }


  public int getNodeNumber() {
    return nodeNumber;
  }


  public boolean isSubset() {
	// True when at least one channel of the NetVar is missing from subset, meaning this access
	// covers only part of it. With no channel accesses added, it is false only when the NetVar has
	// no channels.
	return !(subset.containsAll(netVar.getChannels()));
  }


  public boolean containsChannel(Channel channel) {
    return subset.contains(channel);
  }


public Vector getSubset() {
	// Returns a shallow clone, so callers cannot change the tracked subset through it.
	return (Vector)subset.clone();
}
  

}
