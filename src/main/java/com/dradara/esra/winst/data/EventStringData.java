package com.dradara.esra.winst.data;

import com.dradara.data.Data;

import java.util.Date;

/**
 * A <code>EventStringData</code> represents a <code>DataObject</code>
 * containing an event as a <code>String</code>.
 */
 public class EventStringData extends Data{

	/**
	 * Both constructors overwrite this initializer, so a null argument stays null.
	 */
	private String data ="";

 	public EventStringData(String data){
	  super();
	  this.data = data;
	}

	public EventStringData(String data,Date timeStamp){
	 super(timeStamp);
	 this.data = data;
	}

	public String getData(){
		return data;
	}

}
