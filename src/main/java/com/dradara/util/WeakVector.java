/*
 * Keeps a list of objects through weak references, so being listed does not stop them from being
 * garbage collected. Each element is wrapped in a MyWeakReference whose clear also removes it from
 * the backing vector. Reads go through getStrongVector, which copies the live objects into a new
 * Vector and purges collected entries, so contains, elements and size see only reachable objects.
 */
package com.dradara.util;

import java.lang.ref.WeakReference;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A WeakVector stores its references as a WeakReference, so the objects in the WeakVector
 * can be garbage collected.
 */
public class WeakVector {
	private Vector v = new Vector();
	
	public boolean add(Object obj) {
		addElement(obj);
		return true;
	}
	
	public void addElement(Object obj) {
		v.addElement(new MyWeakReference(obj));
	}
	
	public boolean remove(Object obj) {
		return removeElement(obj);
	}
	
	public boolean removeElement(Object obj) {
		boolean retCode = false;
		Enumeration e = v.elements();
		while (e.hasMoreElements()) {
			MyWeakReference ref = (MyWeakReference) e.nextElement();
			Object val = ref.get();
			if (val != null) {
				if (val.equals(obj)) {
					// Clearing removes this reference from v, so the loop breaks at once rather
					// than keep enumerating a changed vector.
					ref.clear();
					retCode = true;
					break;
				}
			} 
		}
		return retCode;
	}
	
	public boolean contains(Object obj) {
		return getStrongVector().contains(obj);
	}
	
	public Enumeration elements() {
		return getStrongVector().elements();
	}
	
	/** Collects the still reachable objects and drops the collected references from the vector. */
	private Vector getStrongVector() {
		Vector vec = new Vector();
		for (int i = 0; i < v.size(); ) {
			MyWeakReference ref = (MyWeakReference) v.elementAt(i);
			Object obj = ref.get();
			if (obj == null) {
				ref.clear();
				// i is not advanced because clear removed the entry at i, shifting the next one
				// into its place.
				continue;
			} else {
				vec.addElement(obj);
				i++;
			}
		}
		return vec;
	}
	
	public int size() {
		// Called only to purge collected entries, so the count excludes them.
		getStrongVector();
		return v.size();
	}
	
	private class MyWeakReference extends WeakReference {
		MyWeakReference(Object obj) {
			super(obj);
		}
		public void clear() {
			super.clear();
			v.remove(this);
		}
	}
	
	private static void test(WeakVector v) {
		String second = new String("2nd string");
		// The literals stay reachable as interned constants, while the new String objects can be
		// collected once this method returns.
		String third = "3rd string";
		v.add(new String("1st string"));
		v.add(second);
		v.add(third);
		v.add("4th string");
	}

	private static void testDisplay(WeakVector v) {
		System.out.println("Current content of the WeakVector:");
		Enumeration e = v.elements();
		while (e.hasMoreElements()) { 
			System.out.println("    " + e.nextElement());
		}
		System.out.println("The vector contained " + v.size() + " elements.");
	}
	
	public static void main(String[] args) {
		WeakVector v = new WeakVector();
		test(v);
		testDisplay(v);
		System.out.println("System.gc()");
		System.gc();
		testDisplay(v);
		System.out.println("System.gc() called again");
		System.gc();
	}
}
