/*
 * Immutable record of one parsed element: its layout name, storage type and type names, and the
 * value a parser produced.
 */
package com.dradara.util.binaryparser;

public class Element {

    private final String name;
    private final String storageType;
    private final String type;
    private final Object value;

    public Element(String name, String storageType, String type, Object value) {
        this.name = name;
        this.storageType = storageType;
        this.type = type;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getStorageType() {
        return storageType;
    }

    public String getType() {
        return type;
    }

    /**
     * Never returns null: a null value is replaced by a fresh Object, whereas toString shows the
     * raw null.
     */
    public Object getValue() {
        return value != null ? value : new Object();
    }

    @Override
    public String toString() {
        return "Element{" + "name=" + name + ", storageType=" + storageType + ", type=" + type + ", value=" + value + '}';
    }
}
