/*
 * Holds a titled group of sub-options with an optional description, which may be null as
 * SetupTabView passes it. The list is kept and returned as the same reference, so changes callers
 * make to it show through.
 */
package com.dradara.measurement.ui.mcp.tabs.setup.data;

import java.util.List;

public class SelectOption {
    private final String title;
    private final String description;
    private final List<Option> subOptions;


    public SelectOption(String title, String description, List<Option> subOptions) {
        this.title = title;
        this.description = description;
        this.subOptions = subOptions;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public List<Option> getSubOptions(){
        return subOptions;
    }


}
