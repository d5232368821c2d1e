/*
 * Carries one String stored unchanged, so it may be null. The timestamped constructor hands the
 * Date to Data, while the other uses Data's no-argument constructor.
 */
package com.dradara.esra.winst.data;

import com.dradara.data.Data;

import java.util.Date;

/**
 * A <code>StringData</code> represents a <code>DataObject</code>
 * containing a <code>String</code> value.
 */
 public class StringData extends Data{


	protected String stringValue;

 	public StringData(String stringValue){
	  super();
	  this.stringValue = stringValue;
	}

	public StringData(String stringValue, Date timeStamp){
	 super(timeStamp);
	 this.stringValue = stringValue;
	}

	public String getStringValue(){
		return this.stringValue;
	}

 }
