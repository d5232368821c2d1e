package com.dradara.util;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Base class with helper methods to inform object listeners of certain events.
 * The difference with Transmitter is that if the listener object is not strongly referenced
 * anymore, it can be gc'd.
 */
public class WeakTransmitter {
	private Hashtable implementors = new Hashtable();
	
	public WeakTransmitter() {
		// As in Transmitter, only interfaces the runtime class declares directly get a listener
		// list.
		Class[] ifs = getClass().getInterfaces();
		for (int i = 0; i < ifs.length; i++) {
			implementors.put(ifs[i], new WeakVector());
		}

	}
	
	/**
	 * A listener is only added to the member vector of this object (which sends the command to its sibling)
	 * if the listener implements the interface of this transmitter.
	 */
	public boolean addListener(Object listener) {
		boolean registered = false;
		Enumeration e = implementors.keys();
		while (e.hasMoreElements()) {
			Class iface = (Class) e.nextElement();
			if (iface.isInstance(listener)) {
				WeakVector impls = (WeakVector) implementors.get(iface);
				// WeakVector accepts duplicates, so this check keeps each listener once; contains
				// compares with equals.
				if (!impls.contains(listener)) {
					impls.add(listener);
				}
				registered = true;
			}
		}
		return registered;
	}
	
	public void removeListener(Object listener) {
		Enumeration e = implementors.keys();
		while (e.hasMoreElements()) {
			Class iface = (Class) e.nextElement();
			if (iface.isInstance(listener)) {
				WeakVector impls = (WeakVector) implementors.get(iface);
				impls.remove(listener);
			}
		}
	}
	
	protected Enumeration elements(Class interfaceClass) {
		WeakVector objs = (WeakVector) implementors.get(interfaceClass);
		if (objs != null) {
			// Returns a snapshot of strong references, so listeners stay reachable during
			// notification, and adding or removing listeners meanwhile does not change this
			// enumeration.
			return objs.elements();
		} else {
	      System.err.println("WeakTransmitter: " + interfaceClass.getName() + " was requested but it is not implemented by this object.");
		  // An undeclared interface yields an empty enumeration after the message.
		  return new Vector().elements();
		}
	}
	
	protected Enumeration elements(Class[] interfacesArray) {
		Vector impls = new Vector();  
		for (int i =0; i < interfacesArray.length; i++) {
			WeakVector objs = (WeakVector) implementors.get(interfacesArray[i]);
			if (objs != null) {
				Enumeration e = objs.elements();
				while (e.hasMoreElements()) {
					Object o = e.nextElement();
					// A listener registered under several of the requested interfaces appears only
					// once.
					if (!impls.contains(o)) impls.add(o);
				}
			} else {
				System.err.println("WeakTransmitter: " + interfacesArray[i].getName() + " was requested but it is not implemented by this object.");
			}
		}
		return impls.elements();
	}
}
