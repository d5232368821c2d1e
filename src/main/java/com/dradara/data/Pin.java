package com.dradara.data;

/**
 * Pin of a connector
 */
public class Pin implements Comparable {

    private String name;

    public Pin(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Accepts a visitor
     *
     * @param v visitor to be accepted
     */
    public void accept(Visitor v) {
        v.visitPin(this);
    }

    /**
     * Two Pin objects are equal if their names are lexicographically equal.
     *
     * @throws ClassCastException if the <code>o</code> is not a <code>Pin</code>
     */
    public int compareTo(Object o) {
        if (!(o instanceof Pin)) {
            throw new ClassCastException("Cannot compare objects.");
        }
        return this.name.compareTo(((Pin) o).getName());
    }
}
