/*
 * Builds BoardSignalGroup objects from pdGroup elements. Each adiPDGroupMember or monPDGroupMember
 * is resolved to a process data item on a board and added with its signal visualization. A member
 * names its board by boardRef and its data by pdRef in the board's ADIPDFeature or MONPDFeature. A
 * missing config, feature or item, or a graphical group member with a negative control ID, raises
 * ProjectExcetion. BoardSignal objects are cached in the instance, so a given board and data pair
 * maps to one shared BoardSignal across all groups this factory builds.
 */
package com.dradara.data.XMLHandler;

import com.dradara.data.Board;
import com.dradara.data.BoardSignal;
import com.dradara.data.BoardSignalGroup;
import com.dradara.data.PDFeature;
import com.dradara.data.ProcessData;
import com.dradara.data.SignalVisualization;
import com.dradara.util.KBResourceBundle;

import java.text.MessageFormat;
import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Factory used to create PdGroups
 * <p>
 * This factory create the BoardSignalGroup
 */
public class PdGroupFactory 
{

        private String errorMessage;

	/**
	 * Cache of every BoardSignal created by this instance. Entries are only ever added, so the
	 * cache spans repeated buildPDGroups calls.
	 */
	Vector<BoardSignal> pds = new Vector<BoardSignal>();
	
	public PdGroupFactory(){
	}
	
	/**
	 * Create and return the Vector of all BoardSignalGroup which have been
	 * found in the opened project   
	 * 
	 * @param node the start DOM node of the analysis
	 * @return Vector of all Process data groups in the project
	 */
	public Vector buildPDGroups(Node node) throws ProjectExcetion {
		Vector processDataGroups=new Vector();
		NodeList nodeList=node.getChildNodes();
		Node childNode;
		Node chNode;
		BoardSignalGroup pdGroup;
		SignalVisualization sv;
		int boardID;
		int id;
		NodeList nL;
		ProcessData pd;
		BoardSignal bs;
		Board board;
                // Looked up on each call. It prefixes every inconsistency error, followed by the
                // pdRef and board ID.
                errorMessage = KBResourceBundle.getBundle("com.dradara.data.XMLHandler.XMLHandlerResourceBundle").getString("Inconsistency_in_project_file");
		
		for(int i=0; i < nodeList.getLength();i++)
		{
			childNode=nodeList.item(i);
			if(childNode.getNodeName().equals("pdGroup"))
			{
			  pdGroup = BoardSignalGroupFactory.createBoardSignalGroup(childNode);

			  nL = childNode.getChildNodes();
			  
			  for(int j=0;j<nL.getLength();j++)
			  {
			     try
				 {
					chNode=nL.item(j);
					sv = null;
					// The two member kinds differ only in the feature that holds the data:
					// ADIPDFeature here, MONPDFeature in the next branch.
					if(chNode.getNodeName().equals("adiPDGroupMember"))
					{
						boardID=Integer.parseInt(chNode.getAttributes().getNamedItem("boardRef").getNodeValue());
						board=XMLAssistant.getProject().getBoardByID(boardID);
						id=Integer.parseInt(chNode.getAttributes().getNamedItem("pdRef").getNodeValue());
						if(board.getBSWConfig()==null || board.getBSWConfig().getFeature("ADIPDFeature")==null)
						{
							throw new ProjectExcetion(errorMessage+"\n(PdREF:"+id+",BoardID:"+boardID+")");
						}
						pd=((PDFeature)board.getBSWConfig().getFeature("ADIPDFeature")).getDataByID(id);
						if(pd==null)
						{
							throw new ProjectExcetion(errorMessage+"\n(PdREF:"+id+",BoardID:"+boardID+")");
						}
						bs = createBs(board, pd);
						pdGroup.addMember(bs);

						pdGroup.addSignalVisualization(sv = 
								BoardSignalGroupFactory.getSignalVisualization(chNode, bs));
						// In a graphical group, every member needs a control ID of zero or more. A
						// negative one aborts the whole build with the group's name in the
						// message.
						if (sv.getControlID() < 0 && pdGroup.isGraphicalGroup()) {
							throw new ProjectExcetion(MessageFormat.format((KBResourceBundle.getBundle("com.dradara.data.XMLHandler.XMLHandlerResourceBundle").getString("Invalid_visual_group_definition_for_<group>_group")),
																		 new Object[] {pdGroup.getName()}));
						}
					}
					if(chNode.getNodeName().equals("monPDGroupMember"))
					{
						boardID=Integer.parseInt(chNode.getAttributes().getNamedItem("boardRef").getNodeValue());
						board=XMLAssistant.getProject().getBoardByID(boardID);
						id=Integer.parseInt(chNode.getAttributes().getNamedItem("pdRef").getNodeValue());
						if(board.getBSWConfig()==null || board.getBSWConfig().getFeature("MONPDFeature")==null)
						{
							throw new ProjectExcetion(errorMessage+"\n(PdREF:"+id+",BoardID:"+boardID+")");
						}
						pd=((PDFeature)board.getBSWConfig().getFeature("MONPDFeature")).getDataByID(id);
						if(pd==null)
						{
							throw new ProjectExcetion(errorMessage+"\n(PdREF:"+id+",BoardID:"+boardID+")");
						}
						bs = createBs(board, pd);
						pdGroup.addMember(bs);

						pdGroup.addSignalVisualization(sv = 
								BoardSignalGroupFactory.getSignalVisualization(chNode, bs));
						if (sv.getControlID() < 0	&& pdGroup.isGraphicalGroup()) {
							throw new ProjectExcetion(MessageFormat.format((KBResourceBundle.getBundle("com.dradara.data.XMLHandler.XMLHandlerResourceBundle").getString("Invalid_visual_group_definition_for_<group>_group")),
																		 new Object[] {pdGroup.getName()}));
						}
					}
				} 
				catch(NumberFormatException e)
				{
				  // A non-numeric boardRef or pdRef drops only this member. The group is still
				  // added with its other members.
				  e.printStackTrace();
				} 
			  }
			  processDataGroups.add(pdGroup);
			}
		}
		return processDataGroups;
	}
	
	/**
	 * Returns the cached BoardSignal whose board and signal equal the given ones, found by a
	 * linear scan. If there is none, it creates one and adds it to the cache.
	 */
	BoardSignal createBs(Board board, ProcessData pd) {
		for (Object elem : pds) {
			BoardSignal bs = (BoardSignal)elem;
			if (bs.getBoard().equals(board)
					&& bs.getSignal().equals(pd)) {
				return bs;
			}
		}
		BoardSignal bs =new BoardSignal(board, pd);
		pds.add(bs);
		return bs;
	}

}
