/*
 * Holds a name and the ProjectInfo entries grouped under it. The list reference is kept exactly as
 * passed, so later changes made through the caller's list show up here.
 */
package com.dradara.esra.configurationdata.sync;

import java.util.List;

public class MPZInfo {

    private final String name;
    private final List<ProjectInfo> projects;

    public MPZInfo(String name, List<ProjectInfo> projects) {
        this.name = name;
        this.projects = projects;
    }

    public List<ProjectInfo> getProjects() {
        return projects;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "MPZInfo{" + ", name=" + name + ", projects=" + projects + '}';
    }

}
