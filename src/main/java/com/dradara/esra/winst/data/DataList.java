package com.dradara.esra.winst.data;

import com.dradara.data.Data;

import java.util.LinkedList;

/**
 * This <code>LinkedList</code> holds recorded data together with
 * the recording mode and the resolution of the records.
 */
public class DataList extends LinkedList<Data>{

	/*
	 * Recording modes.
	 */
	 public static int MODE_FIRST = 0;

	 public static int MODE_SECOND = 1;

	 public static int MODE_THIRD = 2;

	/**
	* Resolution of the captured records
	*/
	private double resolution = 1.0d;

	/**
	 * The default is always overwritten by the constructor.
	 */
	private int mode = MODE_FIRST;

	/**
	 * Mode and resolution are stored as given, with no range check.
	 */
	public DataList(int mode, double resolution) {
		this.resolution = resolution;
		this.mode = mode;
	}

	/**
	 * Returns the resolution of the captured records.
	 * @return the resolution of the captured records.
	 */
	public double getResolution(){
		return this.resolution;
	}

	/**
	 * Compare against the MODE_ constants.
	 */
	public int getMode(){
		return this.mode;
	}


}
