/*
 * Process-wide counter returning 0, 1, 2 and so on from a static field.
 */
package com.dradara.measurement.service;

public class ServiceChannelIDFactory {
	private static int id = 0;
	
	public static synchronized int createNextID() {
		// Synchronized so two concurrent calls never read the same counter value.
		return id++;
	}
}
