/*
 * Builds NetVar objects from the netVar children of a DOM node, bound to the current BSW config.
 * Each gets its ID, scope, subtype, safety code, optional absolute node number and size, and its
 * channels. Channels come from the injected channel factories, which are asked in list order to
 * build one from each child of the netvar element.
 */
package com.dradara.data.XMLHandler;

import com.dradara.data.Channel;
import com.dradara.data.NetVar;

import java.util.List;
import java.util.Vector;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Factory used to create instances of NetVar from DOM XML Nodes
 * <p>
 * This factory create the netvar in DOM (Document Object Model) paradigm
 */
public class NetVarFactory  {

	private List<IChannelFactory> channelFactories;
	public NetVarFactory(List<IChannelFactory> channelFactories){
		super();
		this.channelFactories = channelFactories;
	}
        /**
         * Fill a Vector with NetVar instances created from the current DOM XML Node
         * 
         * @param node the current DOM XML Node
         * @return the resulted NetVar's Vector
         */
	public Vector getNetvars(Node node){
	  Vector netvars=new Vector();
	  int ID=0;
	  int scope=0;
	  int subType = 0;
	  int safetyType = 2;
	  NetVar netVar=null;
	  NodeList nodeList= node.getChildNodes();
	  Node childNode;
	  for(int i=0; i < nodeList.getLength();i++)
	  {
		childNode=nodeList.item(i);
		if(childNode.getNodeName().equals("netVar"))
		{
			ID=new Integer(childNode.getAttributes().getNamedItem("netVarID").getNodeValue()).intValue();
			int iScope = getScope(childNode.getAttributes().getNamedItem("scope").getNodeValue());
			scope=iScope;
			Node type;
			if((type=childNode.getAttributes().getNamedItem("subType"))!=null)
			{
				subType = getSubType(type.getNodeValue());
			}
			else
			{
				subType = 0;
			}
			Node safety;
			// subType and safetyType are reset for each netvar, so a netvar without these
			// attributes does not inherit the previous one's values. subType falls back to 0 and
			// safetyType to 2.
			if((safety=childNode.getAttributes().getNamedItem("safety"))!=null)
			{
				safetyType = getSafetyType(safety.getNodeValue());
			}
			else
			{
				safetyType = 2;
			}
	
			// With absoluteNodeNumber, the NetVar gets that node explicitly. Otherwise the
			// constructor without a node number is used.
			Attr attr = ((Element)childNode).getAttributeNode("absoluteNodeNumber");
			if(attr==null)
			{
				netVar=new NetVar(ID,scope,XMLAssistant.getCurrentBSWConfig(),safetyType);
			}
			else
			{
				netVar=new NetVar(ID,scope,XMLAssistant.getCurrentBSWConfig(),Integer.parseInt(attr.getValue()),safetyType);
			}
			
			netVar.setSubType(subType);
		
			attr = ((Element)childNode).getAttributeNode("sizeOfNetvar");
			if (attr != null)
			{
				netVar.setSizeInBytes(Integer.parseInt(attr.getValue()));
			}
		
			netVar.setChannels(getChannels(childNode));
			netvars.add(netVar);
		}
	  }
	  return netvars;
	}

	private int getScope(String str)
	{
	  int ret = 0;
	  if(str.equals("LOCAL"))
		ret = 0;
	  else if(str.equals("GLOBAL"))
		ret = 1;
	  return ret;
	}
	
	/**
	 * EXNV gives 1. NV and any other value give 0.
	 */
	private int getSubType(String str)
	{
	  int ret = 0;
	  if("NV".equals(str))
		ret = 0;
	  else if("EXNV".equals(str))
		ret = 1;
	  return ret;
	}
	
	/**
	 * SAFE gives 1 and STANDARD gives 0. Any other string keeps 2, the same code used when the
	 * attribute is absent.
	 */
	private int getSafetyType(String str)
	{
	  int ret = 2;
	  if("SAFE".equals(str))
		ret = 1;
	  else if("STANDARD".equals(str))
		ret = 0;
	  return ret;
	}
		
	private Vector getChannels(Node node)
	{
	  Vector channels= new Vector();
	  Channel channel;
	  NodeList nodeList=node.getChildNodes();
	  Node childNode;
	  for(int i=0; i < nodeList.getLength();i++){
		childNode=nodeList.item(i);

		channel = null;
		try{
			// The first factory that returns non-null wins, so each child yields at most one
			// channel and list order sets precedence. Children that no factory recognizes add
			// nothing.
			for (int j = 0; j < channelFactories.size(); j ++) {
				channel = channelFactories.get(j).buidChannel(childNode);
				if (channel != null) {
					channels.add(channel);
					break;
				}
			}
		}
		catch(NumberFormatException e){
		  // A NumberFormatException from a factory drops this child's channel without trying the
		  // remaining factories.
		  e.printStackTrace();
		}
	  }
	  return channels;
	}

}
