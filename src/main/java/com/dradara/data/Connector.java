package com.dradara.data;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

/**
 * Represents a connector of the board
 */
public class Connector implements Comparable {
    // name of connector
    private String name;
    // The pins the connector consists of
    private Vector pins;

    /**
     * Constructs a connector with the given parameter
     *
     * @param n name of the connector
     */
    public Connector(String n) {
        this.name = n;
        this.pins = new Vector();
    }

    /**
     * Returns the name of the connector
     *
     * @return name of the connector
     */
    public String getName() {
        return this.name;
    }

    /**
     * Sets the name of the connector
     *
     * @param n name of the connector
     */
    public void setName(String n) {
        this.name = n;
    }

    /**
     * Returns the pin i of the connector
     *
     * @param i index of the pin
     * @return i-th pin of this connector
     */
    public Pin getPin(int i) {
        return (Pin) this.pins.get(i);
    }

    /**
     * Returns the pins of the connector
     *
     * @return pins of the connector
     */
    public Vector getPins() {
        // Shallow copy; the Pin objects are shared.
        return (Vector) this.pins.clone();
    }

    /**
     * Adds a pin to the connector
     *
     * @param p pin to be added
     */
    public void addPin(Pin p) {
        this.pins.add(p);
    }

    /**
     * Sets the pins for this connector (newPins will be cloned)
     *
     * @param newPins pins for this connector
     */
    public void setPins(Vector newPins) {
        // The argument is copied, so later changes to it do not reach this connector.
        this.pins = (Vector) newPins.clone();
    }

    /**
     * Returns the pin with the given name
     *
     * @param n name of the pin
     * @return pin with the given name
     */
    public Pin getPinByName(String n) {
        // Linear search returning the first pin whose name equals n, or null if none does. Every
        // pin needs a non-null name.
        Iterator it = this.pins.iterator();
        while (it.hasNext()) {
            Pin p = (Pin) it.next();
            if (p.getName().equals(n)) {
                return p;
            }
        }
        return null;
    }

    /**
     * Accepts a visitor
     *
     * @param v visitor to be accepted
     */
    public void accept(Visitor v) {
        v.visitConnector(this);
        // The TreeSet visits pins in their natural order, so every Pin must be Comparable. Pins
        // that compare as equal are visited only once.
        Set tree = new TreeSet(this.pins);
        Iterator it = tree.iterator();
        while (it.hasNext()) {
            ((Pin) it.next()).accept(v);
        }
    }

    /**
     * Is used to compare <code>Connector</code> objects.
     * <p/>
     * Two Connector objects are equal if their names are lexicographically equal.
     *
     * @throws ClassCastException if the <code>o</code>
     *                            is not a <code>Connector</code>
     */
    public int compareTo(Object o) {
        if (!(o instanceof Connector)) {
            throw new ClassCastException("Cannot compare objects.");
        }
        // Both connectors need a non-null name.
        return this.name.compareTo(((Connector) o).getName());
    }
}
