package com.dradara.util;

/**
 * Die Klasse <code>SynchObject</code> ist die abstrakte
 * Basisklasse f&uuml;r alle Klassen, die synchronizieren
 * sollen.<br>
 * Klassen dieses Typs sind beispielsweise Semaphore oder
 * Mutex.
 */
public abstract class SynchObject {

    /**
     * In Semaphore, lock() blocks until a unit is free and release() returns one, so calls must be
     * paired.
     */
    public abstract void lock();

    public abstract void release();

}
