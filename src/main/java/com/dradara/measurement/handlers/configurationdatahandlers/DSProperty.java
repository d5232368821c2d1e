/*
 * Holds one data-source property as a display name, a value type, an editable flag and a value,
 * all fixed at construction because the class exposes only getters.
 */
package com.dradara.measurement.handlers.configurationdatahandlers;

public class DSProperty {

    private String displayedName;
    private Class type;
    private boolean isEditable;
    private Object value;

    public DSProperty(String displayedName, Class type, boolean edit, Object value) {
        this.displayedName = displayedName;
        this.type = type;
        this.value = value;
        this.isEditable = edit;
    }

    public String getDisplayedName() {
        return displayedName;
    }

    public Class getType() {
        return type;
    }

    public boolean isEditable() {
        return isEditable;
    }

    public Object getValue() {
        return value;
    }
}
