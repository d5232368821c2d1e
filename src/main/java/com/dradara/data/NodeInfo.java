package com.dradara.data;

import com.dradara.util.LogViewTransmitter;
import com.dradara.util.ILogView;

/**
 * 
 * NodeInfo consists of information on the LCB nodes and corresponding 
 * board types.
 * 
 */
public class NodeInfo extends Data {
	
	/** 
	 * 	
	 * Node number of board.
	 */
	private int nodeNumber;
        
        /**
        *
        * Board name of node.
        */
        String boardName;
	
        /**
        *
        * Connector name of node.
        */
        String connectorName;
        
        /**
         * Numbers outside 0..31 are only logged at level 2, and the object is still built. Board
         * and connector names stay "N/A" until set.
         */
        public NodeInfo(int nodeNumber) {
          this.nodeNumber=nodeNumber;
          this.boardName = "N/A";
          this.connectorName="N/A";
          if (nodeNumber>31 || nodeNumber<0){
            LogViewTransmitter.create().println(ILogView.PROGRAMMER,"Invalid node number: "+nodeNumber);
          }
        }
	
	
	/**
	 * @return
	 * @uml.property  name="nodeNumber"
	 */
	public int getNodeNumber() {
	  return nodeNumber;
	}
        
        /**
	 * @param boardName
	 * @uml.property  name="boardName"
	 */
	public void setBoardName(String boardName) {
          this.boardName = boardName;
	}

        /**
	 * @return
	 * @uml.property  name="boardName"
	 */
	public String getBoardName() {
          return this.boardName;
	}

    /**
     * @param connectorName the connectorName to set
     * @uml.property  name="connectorName"
     */
    public void setConnectorName(String connectorName) {
        this.connectorName = connectorName;
    }

    /**
     * @return the connectorName
     * @uml.property  name="connectorName"
     */
    public String getConnectorName() {
        return connectorName;
    }
	
}
