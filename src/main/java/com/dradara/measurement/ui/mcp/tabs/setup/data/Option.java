package com.dradara.measurement.ui.mcp.tabs.setup.data;

/**
 * A named option of the setup tab with its display text and selection state.
 */
public class Option {
    private final String name;
    private final String text;
    private boolean selected;
    /**
     * Options kept in the local settings under their name instead of being applied to the
     * configuration. None of the options built so far is.
     */
    private boolean storedInLocaleStorage;

    public Option(String name, String text, boolean selected) {
        this.name = name;
        this.text = text;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isStoredInLocaleStorage() {
        return storedInLocaleStorage;
    }
}
