/*
 * Holds an MPZ name and its project infos. The list reference is stored as passed, so later
 * changes the caller makes to it show through getProjects and toString.
 */
package com.dradara.dcu.configurationdata.sync;

import java.util.List;

public class DcuMPZInfo {

    private final String name;
    private final List<DcuProjectInfo> projects;

    public DcuMPZInfo(String name, List<DcuProjectInfo> projects) {
        this.name = name;
        this.projects = projects;
    }

    public List<DcuProjectInfo> getProjects() {
        return projects;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "MPZInfo{"
                + ", name=" + name
                + ", projects=" + projects
                + '}';
    }

}
