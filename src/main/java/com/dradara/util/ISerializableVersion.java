package com.dradara.util;

/**
 * Provides a shared long constant 'serialVersionUID' to implementing classes.
 */
public interface ISerializableVersion {

	/**
	 * Every implementing class sees this same value, so changing it affects all of them together.
	 */
	public static final long serialVersionUID = 110L;
	
}
