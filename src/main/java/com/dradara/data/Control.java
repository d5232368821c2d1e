/*
 * Plain holder for one control's id, type, title, position, size, bounds, unit and a growing list
 * of ranges.
 */
package com.dradara.data;

import java.util.Vector;

public class Control {
	private int id = 0;
	private String type = null;
	private String title = null;
	private int posX = -1;
	private int posY = -1;
	private int width = -1;
	private int height = -1;
	private int lowerBound = 0;
	private int higherBound = 0;
	private String unit = null;
	private Vector ranges;
	

	public Control(int id, String type, String title, int posX, int posY, int width, int height,
			int lowerBound, int higherBound, String unit){

		// initialize vector
		this.ranges = new Vector();

		this.id = id;
		this.type = type;
		this.title = title;
		this.posX = posX;
		this.posY = posY;
		this.width = width;
		this.height = height;
		this.lowerBound = lowerBound;
		this.higherBound = higherBound;
		this.unit = unit;
	}


	/**
	 * Appends every element of the given vector after any ranges added before; a null vector
	 * throws NullPointerException.
	 */
	public void addRanges(Vector ranges){
		this.ranges.addAll(ranges);
	}

	/**
	 * Returns the live vector, so a caller's changes alter this control's ranges.
	 */
	public Vector getRanges() {
		return this.ranges;
	}


	public int getId(){
		return this.id;
	}

	public String getType() {
		return type;
	}

	public String getTitle(){
		return this.title;
	}

	public int getPosX(){
		return this.posX;
	}

	public int getPosY(){
		return this.posY;
	}

	public int getWidth(){
		return this.width;
	}

	public int getHeight(){
		return this.height;
	}

	public String getUnit(){
		return this.unit;
	}

	public int getLowerBound(){
		return this.lowerBound;
	}

	public int getHigherBound(){
		return this.higherBound;
	}

	/**
	 * Builds one header line, then adds each range's own text on a new line; bounds and unit are
	 * left out.
	 */
	public String toString(){
		String ret = "contol ID:" + this.id + "" + " type: " + this.type + " title: " + this.title
			+ " posX: " + this.posX + " posY: " + this.posY + " width: " + this.width + " height: " + this.height;

		for (int i=0; i<ranges.size(); i++){
			ret += "\n" + ranges.get(i);
		}

		return ret;
	}
}
