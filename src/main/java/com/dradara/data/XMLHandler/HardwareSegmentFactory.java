package com.dradara.data.XMLHandler;

import com.dradara.data.HardwareSegment;
import com.dradara.data.Rack;

import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

 /**
 * Factory for HardwareSegmentObjects.
 */
public class HardwareSegmentFactory
{ 
	
	
	/**
	 * Builds Objects out of one Node and create all including HardwareSegments.
	 * Every HardModel might have none, one or many HardwareSegments.
	 * 
	 * @param node            Node in the Document-XML.	    
	 * @throws ProjectExcetion     Thrown by factories that build subobjects from nodes
	 */
	public void buildHardwareSegments(Node node) throws ProjectExcetion
	{    
	    Vector hardwareSegments = new Vector();
	    HardwareSegment hardwareSegment= null ;
	    // One board factory and one rack factory serve all segments.
	    BoardFactory bf = new BoardFactory();
	    RackFactory rf=new RackFactory();
	    Vector boards=null;
	    Rack rack=null;
	    NodeList nodeList = node.getChildNodes();
        // Only "hardwareSegment" children count. With none, the project gets no segment.
        for(int i=0; i< nodeList.getLength();i++) 
		{
			Node childNode=nodeList.item(i);
            if(childNode.getNodeName().equals("hardwareSegment")) 
            {   hardwareSegment= new HardwareSegment();
                // The segment is added to the project before its boards and rack are built. If a
                // factory below throws, the project already holds the unfinished segment.
                XMLAssistant.getProject().addHardwareSegment(hardwareSegment);
                // build Boards for HardwareSegment
                boards = bf.buildBoards(childNode);
                hardwareSegment.setBoards(boards);
                // build Rack for HardwareSegment
                rack=rf.buildRack(childNode);              
                hardwareSegment.setRack(rack);
            }	        
        
        }    
	}
}
