package com.dradara.measurement.ui.mcp.tabs.setup.data;

import java.util.ArrayList;
import java.util.List;

/**
 * An option that, while selected, offers a choice among its sub-options.
 */
public class ComplexOption {
    private final String name;
    private final String text;
    private boolean selected;
    private List<Option> options = new ArrayList<>();

    public ComplexOption(String name, String text, boolean selected) {
        this.name = name;
        this.text = text;
        this.selected = selected;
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

    public List<Option> getOptions() {
        return options;
    }

    public void setOptions(List<Option> options) {
        this.options = options;
    }
}
