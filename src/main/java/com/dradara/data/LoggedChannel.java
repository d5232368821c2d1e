package com.dradara.data;

import java.io.Serializable;

/**
 * Definition of a channel which can be logged by a logging task.
 * 
 * A channel has a name and a unit name. The unit of the channel value (= the data which are logged)
 * can be calculated by a linear transformation using the factor und the offset.
 * A channel can be analog or boolean. 
 *
 */
public class LoggedChannel implements Serializable {

	/** Channel type boolean */
  public final static String  TYPE_BOOLEAN = "BOOLEAN";	
  
  /** Channel type analog */
  public final static String TYPE_ANALOG = "ANALOG";
	
	/** Names of the logged channel. */
	private String name = null;
	
	/** Type of the logged channel. */
	private String type = TYPE_ANALOG;
	
	/** Factor for linear transformation of the channel value. */
	private double factor = 1.0;
	
	/** Offset for linear transformation of the channel value. */
	private double offset = 0.0;
	
	/** Unit name of the logged channel transformed using factor and offset. */
	private String unit = "";
	
	/**
	 * Initializes the logged channel with the given channel name and channel type.
	 * 
	 * @param name name of the channel
	 * @param type data type of the channel 
	 */
	public void init(String name, String type) {
		// A null type throws NullPointerException here.
		this.name = name;
		if (type.equals(TYPE_BOOLEAN))
			this.type = TYPE_BOOLEAN;
		else if (type.equals(TYPE_ANALOG))
			this.type = TYPE_ANALOG;
		else {
			// An unknown type is only reported with a printed stack trace. It falls back to ANALOG
			// and nothing is thrown.
			new IllegalArgumentException("Invalid channel type \""+type+"\" is omitted.").printStackTrace();
			this.type = TYPE_ANALOG;
		}
	}
	
	/**
	 * Only stored. The conversion is applied by whoever reads factor and offset.
	 */
	public void setLinearTransformation(double factor, double offset) {
		this.factor = factor;
		this.offset = offset;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}
	
	public String getName() {
		return name;
	}
	
	public double getFactor() {
		return factor;
	}

	public double getOffset() {
		return offset;
	}
	
	public String getUnit() {
		return unit;
	}

	/**
	 * Returns data type of the logged channel.
	 * @return data type of the logged channel (either TYPE_ANALOG or TYPE_BOOLEAN)
	 */
	public String getType() {
		return type;
	}
	
	/**
	 * Flag if the logged channel is of type ANALOG.
	 * @return true if the logged channel is of type ANALOG, otherwise false (= BOOLEAN)
	 */
	public boolean isAnalog() {
		// Value comparison, so a type string restored by deserialization also matches the
		// constant.
		return TYPE_ANALOG.equals(this.type);
	}
	
	/** Visitor implementation. */
	public void accept(Visitor v) {
		v.visitLoggedChannel(this);
	}	
	
}
