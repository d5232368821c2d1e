package com.dradara.esra.configurationdata.sync;

/**
 * Name and description of a project taking part in a synchronization. Data source names made
 * unique by the configuration carry an index suffix ("_1" to "_999"); getUnindexedName gives the
 * name without it.
 */
public class ProjectDescriptor {

    private String name;
    private String description;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * "Line_3" gives "Line", "Line" stays "Line". A null name gives null.
     */
    public String getUnindexedName() {
        if (name == null) {
            return null;
        }
        return name.replaceFirst("_\\d{1,3}$", "");
    }
}
