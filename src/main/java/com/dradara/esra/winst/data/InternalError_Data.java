/*
 * One internal error report. Every field is stored as given except status, an int code that
 * getName and getStatusText interpret.
 */
package com.dradara.esra.winst.data;

import com.dradara.data.Data;

/**
 * Holds one internal error entry of a node and board.
 */

public class InternalError_Data extends Data{
    private String node;
    private String service;
    private String board;
    private String name;
    private String cause;
    private String description;
    private String timestamp;
    private int status;

    /**
     * The argument order (service, node, board, name, cause, description, status, timestamp)
     * differs from the field order, so callers must follow this signature.
     */
    public InternalError_Data(String ser,String no,String bo,String na,String cause,
    											String desc,int sta, String tims){
	    	 this.service 		= ser;
	    	 this.node 				= no;
	    	 this.board 				= bo;
	    	 this.name 			= na;
	    	 this.cause 			= cause;
	    	 this.description 	= desc;
	    	 this.status 			= sta;
	    	 this.timestamp 		= tims;
  }
    public String getBoard(){return this.board;}

    public String getName(){
		// The name is exposed only for status 0 or 1; any other code yields "-".
		if(status == 0 || status == 1)
	    		return this.name;
    		else
	    		return "-";
    }

    public String getCause(){
	    	return this.cause;
    }

    public String getDescription(){
	    	return this.description;
    }
    public String getNode(){
	    	return this.node;
    }
    public String getService(){
	    	return this.service;
    }
    public String getTimestamp(){
    		return this.timestamp;
    }
    public String getStatusText(){
        String ret = "";
	    // Code 2 has no case and falls to the default like any unknown code, so 2 gives "NOT
	    // SUPPORTED" while 3 gives "NO RESPONSE".
	    switch(this.status){
	    	case 0: ret = "OK"; 			break;
	    	case 1: ret = "ERROR"; 			break;
	    	case 3: ret = "NO RESPONSE"; 	break;
            default:ret = "NOT SUPPORTED";
        }
		return ret;
    }
}
