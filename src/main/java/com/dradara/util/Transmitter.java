package com.dradara.util;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Base class with helper methods to inform object listeners of certain events.
 */
public class Transmitter {
	private HashMap<Class, Set> implementors = new HashMap<>();
	
	/** Analyzes the interfaces of the subclass in order to fill the internal lookup tables accordingly. */
	public Transmitter() {
		// getInterfaces() lists only the interfaces the runtime class declares itself, not those
		// of superclasses or superinterfaces, so only those can take listeners.
		for (Class iface: getClass().getInterfaces()) {
			implementors.put(iface, new HashSet());
		}
	}
	
	/**
	 * A listener is only added to the member vector of this object (which sends the command to its subsidiary)
	 * if the listener implements the interface of this transmitter.
	 */
	public <T, K extends T> boolean addListener(T listener) {
		boolean registered = false;
		// A listener implementing several registered interfaces is added under each one; false
		// means it matched none and was not stored.
		for (Class<K> iface: implementors.keySet()) {
			if (iface.isInstance(listener)) {
				implementors.get(iface).add(listener);
				registered = true;
			}
		}
		return registered;
	}
	
	public <T, K extends T> void removeListener(T listener) {
		for (Class<K> iface: implementors.keySet()) {
			if (iface.isInstance(listener)) {
				implementors.get(iface).remove(listener);
			}
		}
	}
	
	protected <T, K extends T> Set<K> elements(Class<T> interfaceClass) {
		Set objs = implementors.get(interfaceClass);
		if (objs != null) {
			// This is the live set, so changes made through it alter the registrations.
			return objs;
		} else {
			System.err.println("Transmitter: " + interfaceClass.getName() + " was requested but it is not implemented by this object.");
			return new HashSet<K>();
		}
	}
	
	@SuppressWarnings("unchecked")
	protected <T, K extends T> Set elements(Class<T>[] interfacesArray) {
		Set<K> impls = new HashSet<>();
		for (Class<T> iface: interfacesArray) {
			Set objs = implementors.get(iface);
			if (objs != null) {
				impls.addAll(objs);
			} else {
				System.err.println("Transmitter: " + iface.getName() + " was requested but it is not implemented by this object.");
			}
		}
		return impls;
	}
	
	protected <T, K extends T> Set<K> getImplementors(Class<T> interfaceClass) {
		// Returns null for an interface this object does not declare.
		return (Set<K>) implementors.get(interfaceClass);
	}
}
