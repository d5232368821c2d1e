/*
 * Holds one mutable reference; set always returns true, and hasObject reports false while it is
 * null.
 */
package com.dradara.util;

/**
 * Generic object container class
 */
public class ObjectContainer<T> {

    private T myObject;

    public T get() {
        return myObject;
    }

    public boolean set(T myObject) {
        this.myObject = myObject;
        return true;

    }

    public boolean hasObject() {
        return myObject != null;
    }
}
