/*
 * Wraps a raw Vector and returns the same reference that was passed in.
 */
package com.dradara.esra.winst.data;

import com.dradara.data.Data;

import java.util.Vector;

public class FTCAData extends Data {

	protected Vector FTCA = null;

	public FTCAData(Vector FTCA) {
		this.FTCA = FTCA;
	}

	public Vector getFTCA() {
		return FTCA;
	}

}
