/*
 * Turns a netvar access element into a NetVarAccess. It reads the node number, netvar ID, scope
 * and access type, works out which node holds the netvar, looks the netvar up on the first board
 * at that node, and attaches channel accesses built from the child elements. The netvar is
 * searched in the board's IOFeature and, on BSW3GEN boards, also in the application feature. A
 * missing board, feature or netvar raises ProjectExcetion. The caller's channel counter is
 * advanced for each channel access, and a gap in explicit adiIndex values marks the project as
 * having a dummy board.
 */
package com.dradara.data.XMLHandler;

import com.dradara.data.ApplicationFeature;
import com.dradara.data.BSWConfig;
import com.dradara.data.BSWGeneration;
import com.dradara.data.Board;
import com.dradara.data.Channel;
import com.dradara.data.ChannelAccess;
import com.dradara.data.IOFeature;
import com.dradara.data.NetVar;
import com.dradara.data.NetVarAccess;
import com.dradara.data.Variable;
import com.dradara.util.KBResourceBundle;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Vector;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This factory creates NetVarAccess instances based on a DOM Node and supporting structures
 * <p>
 * Based on a DOM node, and by using the maps which contain the variables and the event keys, this factory constructs an instance of NetVarAccess  
 */
public class NetVarAccessFactory {

	/**
	 * Lookups passed in by the caller. Only variablesMap is read here, by nameRef when building
	 * channel accesses. keyMapToEvents is only handed back through its getter.
	 */
	private HashMap keyMapToEvents = null;
	private HashMap variablesMap = null;
	
	/** 
	 * Creates the factory with the Map of events keys, used to identify events, and the map of variables used to identify variables 
	 * 
	 * @param keyMapToEvents the map between keys of the Events and Event implementation
	 * @param variablesMap  the map between keys of the Variables and Variable implementation
	 */
	public NetVarAccessFactory(HashMap keyMapToEvents, HashMap variablesMap ) {
		super();
		this.keyMapToEvents = keyMapToEvents;
		this.variablesMap = variablesMap;
	}

	
	/**
	 * Create a NetVarAccess instace based on a DOM Node 
	 * 
	 * @param childNode the DOM node describing the netvar access
	 * @param channelCounter a counter of channels for the hosting Netvar
	 * @return the implementation of a NetVarAccess
	 */
	public NetVarAccess getNetVarAccess(Node childNode, ApplicationFeatureFactory.ChannelCounter channelCounter) 
			throws ProjectExcetion {
		NetVarAccess nva = null;
		NetVar nv = null;
		int nodeNumber = 0;
		int nodeN = 0;
		int netvarID = 0;
		int scope = 0;
		int type = 0;
		Node n = null;
		// nodeNumber is optional and stays 0 when absent. It may carry a sign, as in "-2" or "+3".
		Attr attr = ((Element)childNode).getAttributeNode("nodeNumber");
		if(attr != null)
		{
			nodeNumber = getSignedNodeNumber(attr.getValue());
		}
		// netVarID and scope are required. A non-numeric ID throws NumberFormatException out of
		// this method.
		netvarID = new Integer(childNode.getAttributes().getNamedItem("netVarID").getNodeValue()).intValue();
		scope = getScope(childNode.getAttributes().getNamedItem("scope").getNodeValue());
		
		// With a type attribute, the target node depends on the type code. READ and WRITE (0, 1)
		// use nodeNumber as an absolute node. READ_INT, WRITE_INT and BROAD (2 to 4) use the
		// current config's base node and ignore nodeNumber. READ_REL and WRITE_REL (5, 6) add
		// nodeNumber to that base. Example: base 10 and nodeNumber -2 with READ_REL reach node 8.
		// An unrecognized type string maps to 0 and is handled as READ.
		if ((n =childNode.getAttributes().getNamedItem("type")) != null )
		{
			type = getType(n.getNodeValue());
			switch (type) {
			case 0:
			case 1:
				nodeN = nodeNumber;
				break;
                        case 2:
                        case 3:
                        case 4:
                            //use of current node number
                                nodeN = XMLAssistant.create().getCurrentBSWConfig().getBaseNodeNumber();
                            break;
			case 5:
			case 6:
                            //current base + param
				nodeN = XMLAssistant.create().getCurrentBSWConfig().getBaseNodeNumber() + nodeNumber;
				break;
			}
			nv = getNetVar(nodeN, netvarID, scope);
			nva = new NetVarAccess(nv, type, nodeNumber);
			// Only absolute accesses get a slave board: the first board registered for that node.
			// getNetVar has already thrown if that list was empty.
			if (type == 0 || type == 1) {
				nva.setSlave((Board)XMLAssistant.getProject().getBoardsByNodeNumber(nodeN).get(0));
			}
		} else {
			// Without a type attribute, the access is a READ on the current base node, and
			// nodeNumber is only stored in the access.
			nv = getNetVar(XMLAssistant.create().getCurrentBSWConfig().getBaseNodeNumber(), netvarID, scope);
			nva = new NetVarAccess(nv, getType("READ"), nodeNumber);
		}

		if (nva != null) {
			nva.setChannelAccesses( getChannelAccesses(childNode,nv, channelCounter));
		}

		return nva;
	}

        /**
         * Gets the VariablesMap from Factory
         * @return The VariablesMap from Factory
         */
	public HashMap getVariablesMap() {
		return variablesMap;
	}
        /**
         * The KEymapToEvents from Factory
         * @return the keyMapToEvents from Factory
         */
	public HashMap getKeyMapToEvents() {
		return keyMapToEvents;
	}
        
        /**
         * Extract the sign and return a signed value. A leading "+" is stripped before parsing.
         * 
         * @param nodeNumberStr holding positive numbers without sign and negative numbers with sign
         * @return a signed int
         */
        private int getSignedNodeNumber(String nodeNumberStr) {
            int ret=0;
            
            // Example: "+3" becomes "3" and parses to 3, while "-2" goes to the parser as is and
            // gives -2. An empty string throws at charAt(0), and non-numeric text throws
            // NumberFormatException.
            if (nodeNumberStr.charAt(0) == '+') {
                nodeNumberStr =nodeNumberStr.substring(1);
            }
            ret =new Integer(nodeNumberStr).intValue();
            return ret;
        }
        
	/**
	 * LOCAL maps to 0 and GLOBAL to 1. Anything else also gives 0.
	 */
	private int getScope(String strScope){
	  int ret=0;
	  if(strScope.equals("LOCAL"))
		ret=0;
	  else if(strScope.equals("GLOBAL"))
		ret=1;
	  return ret;
	}

	/**
	 * These codes drive the node choice in getNetVarAccess: 0 and 1 absolute, 2 to 4 on the base
	 * node, 5 and 6 relative to it. Unknown strings give 0, the READ code.
	 */
	private int getType(String strType){
	  int ret=0;
	  if(strType.equals("BROAD"))
		ret=4;
	  else if(strType.equals("READ"))
		ret=0;
	  else if(strType.equals("READ_INT"))
		ret=2;
	  else if(strType.equals("READ_REL"))
		ret=5;
	  else if(strType.equals("WRITE"))
		ret=1;
	  else if(strType.equals("WRITE_INT"))
		ret=3;
	  else if(strType.equals("WRITE_REL"))
		ret=6;


	  return ret;
	}

	/**
	 * Collects accesses only from appChannelAccess and ioChannelAccess elements inside
	 * channelAccesses children, in document order. Each access binds the variable found by nameRef
	 * in variablesMap to the channel of nv with the channelRef ID. The variable is null when the
	 * name is not in the map.
	 */
	private Vector getChannelAccesses(Node node, NetVar nv, ApplicationFeatureFactory.ChannelCounter channelCounter){
	  Vector channelAccesses= new Vector();
	  NodeList nodeList=node.getChildNodes();
	  Node childNode;
	  Node chNode;
          Node adi;
	  String nameRef="";
	  int id=0;
	  Variable variable=null;
	  Channel ch=null;
          ChannelAccess chA=null;

	  for(int i=0; i < nodeList.getLength();i++)
	  {
		childNode=nodeList.item(i);
		if(childNode.getNodeName().equals("channelAccesses"))
		{
		  NodeList nList=childNode.getChildNodes();
		  for(int j=0;j<nList.getLength();j++)
				  {
					  chNode=nList.item(j);
					  String nodeName =chNode.getNodeName();
					  if(nodeName.equals("appChannelAccess")||
						 nodeName.equals("ioChannelAccess")){
						try
						{
						  nameRef=chNode.getAttributes().getNamedItem("nameRef").getNodeValue();
						  id=Integer.parseInt(chNode.getAttributes().getNamedItem("channelRef").getNodeValue());
						  variable=(Variable)variablesMap.get(nameRef);
						  ch=nv.getChannelByID(id);

                          // An explicit adiIndex is used as is and resets the shared counter to
                          // it. If it is not exactly one past the last counter, the project is
                          // flagged as having a dummy board. Example: with last counter 3,
                          // adiIndex 4 leaves the flag alone, while adiIndex 7 sets it and the
                          // counter continues from 7. Without adiIndex, the access takes the value
                          // returned by increaseCounter.
                          adi = chNode.getAttributes().getNamedItem("adiIndex");
                          if(adi != null)
                          {
                              int adiIndex = Integer.parseInt(adi.getNodeValue());
                              if(channelCounter.getLastCounter() + 1 != adiIndex)
                              {
                                  XMLAssistant.getProject().setDummyBoard(true);
                              }

                              channelCounter.setCounter( adiIndex );
                              chA = new ChannelAccess(ch, variable, adiIndex);
                          } else {
                                chA = new ChannelAccess(ch, variable, channelCounter.increaseCounter());
                          }

						  channelAccesses.add(chA);
						}
						catch(NumberFormatException e)
						{
						  // A non-numeric channelRef or adiIndex drops only this access. The stack
						  // trace is printed and the loop moves on to the next element.
						  e.printStackTrace();
						}
					  }
			  }
		}
	  }
	  return channelAccesses;
	}
	
	/**
	 * Resolves the netvar on the first board with the given node number. If no board has that
	 * node, ProjectExcetion is raised with the ID, scope and node in its message. Boards of any
	 * generation other than BSW3GEN use the IOFeature lookup alone.
	 */
	private NetVar getNetVar( int nodeNumber, int netVarID, int scope ) throws ProjectExcetion {
            if(XMLAssistant.getProject().getBoardsByNodeNumber(nodeNumber).isEmpty())
            {
               throw new ProjectExcetion(MessageFormat.format((KBResourceBundle.getBundle("com/dradara/data/XMLHandler/XMLHandlerResourceBundle").getString("Definition_of_access_to_netvar(id:_<_netVarID_>_,_scope:_<_scope_>_,_node:_<_nodeNumber_>)_is_invalid.")),
                                            new Object[]{new Integer(netVarID), new Integer(scope), new Integer(nodeNumber)}));
            }
            BSWConfig bswConfig = ((Board)XMLAssistant.getProject().getBoardsByNodeNumber(nodeNumber).get(0)).getBSWConfig();
            
            if(bswConfig.getGeneration() != BSWGeneration.BSW3GEN)
            {
                return getNetVarForBoard2GEN(nodeNumber, netVarID, scope, bswConfig);
            } else {
                return getNetVarForBoard3GEN(nodeNumber, netVarID, scope, bswConfig);
            }
        }
	
	/**
	 * Looks the netvar up by ID and scope in the board's IOFeature. A missing IOFeature and an
	 * unknown netvar both raise the same invalid-access ProjectExcetion.
	 */
	NetVar getNetVarForBoard2GEN( int nodeNumber, int netVarID, int scope, BSWConfig bswConfig ) throws ProjectExcetion
	{
            IOFeature ioFeature = (IOFeature)bswConfig.getFeature("IOFeature");
            if(ioFeature == null )
            {
                throw new ProjectExcetion(MessageFormat.format((KBResourceBundle.getBundle("com/dradara/data/XMLHandler/XMLHandlerResourceBundle").getString("Definition_of_access_to_netvar(id:_<_netVarID_>_,_scope:_<_scope_>_,_node:_<_nodeNumber_>)_is_invalid.")),
                                            new Object[]{new Integer(netVarID), new Integer(scope), new Integer(nodeNumber)}));
                
            }
            NetVar netvar = ioFeature.getNetVar(netVarID, scope);
            if(netvar == null)
            {
               throw new ProjectExcetion(MessageFormat.format((KBResourceBundle.getBundle("com/dradara/data/XMLHandler/XMLHandlerResourceBundle").getString("Definition_of_access_to_netvar(id:_<_netVarID_>_,_scope:_<_scope_>_,_node:_<_nodeNumber_>)_is_invalid.")),
                                            new Object[]{new Integer(netVarID), new Integer(scope), new Integer(nodeNumber)}));
            }
            return netvar;
	}
	
	/**
	 * Tries the IOFeature first and falls back to the application feature only when that lookup
	 * throws. The first exception is discarded, so when both fail, the error comes from the
	 * application-feature step.
	 */
	NetVar getNetVarForBoard3GEN( int nodeNumber, int netVarID, int scope, BSWConfig bswConfig  ) throws ProjectExcetion
	{
            try
            {
                return getNetVarForBoard2GEN(nodeNumber, netVarID, scope, bswConfig);
            } catch (ProjectExcetion ex)
            {
                ApplicationFeature appFeature = bswConfig.getApplicationFeature();
                if(appFeature == null)
                {
                    throw new ProjectExcetion(MessageFormat.format((KBResourceBundle.getBundle("com/dradara/data/XMLHandler/XMLHandlerResourceBundle").getString("Definition_of_access_to_netvar(id:_<_netVarID_>_,_scope:_<_scope_>_,_node:_<_nodeNumber_>)_is_invalid.")),
                                            new Object[]{new Integer(netVarID), new Integer(scope), new Integer(nodeNumber)}));
                }
                
                NetVar netvar = appFeature.getNetVar(netVarID, scope);
                if(netvar == null)
                {
                   throw new ProjectExcetion(MessageFormat.format((KBResourceBundle.getBundle("com/dradara/data/XMLHandler/XMLHandlerResourceBundle").getString("Definition_of_access_to_netvar(id:_<_netVarID_>_,_scope:_<_scope_>_,_node:_<_nodeNumber_>)_is_invalid.")),
                                                new Object[]{new Integer(netVarID), new Integer(scope), new Integer(nodeNumber)}));
                }
                return netvar;
            }
	}

}
