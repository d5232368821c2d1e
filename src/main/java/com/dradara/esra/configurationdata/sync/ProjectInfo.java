/*
 * Collects the data gathered for one project: its descriptor, its project data source, a
 * managed-channel flag, and board lists for the app, IO, event and sv categories. Each category
 * has two lists, a plain one and an "all" one. Only the descriptor is fixed at construction;
 * everything else stays null or false until its setter runs. Setters store the caller's list
 * reference without copying it.
 */
package com.dradara.esra.configurationdata.sync;

import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectDataSource;

import java.util.List;

public class ProjectInfo {

    private final ProjectDescriptor projectDescriptor;

    /**
     * The plain lists and the all* lists below are set independently. Nothing in this class keeps
     * one a subset of the other or fills either from the other.
     */
    private List<BoardInfo> appBoards;
    private List<BoardInfo> ioBoards;
    private List<BoardInfo> eventBoards;

    private List<BoardInfo> allAppBoards;
    private List<BoardInfo> allIoBoards;
    private List<BoardInfo> allEventBoards;
    private List<BoardInfo> allSvBoards;
    private List<BoardInfo> svBoards;

    private ProjectDataSource pds;

    private boolean hasManagedChannel;

    /**
     * Getters for anything other than the descriptor can return null if they are called before the
     * matching setter.
     */
    public ProjectInfo(ProjectDescriptor projectDescriptor) {
        this.projectDescriptor = projectDescriptor;
    }

    public ProjectDescriptor getProjectDescriptor() {
        return projectDescriptor;
    }

    public List<BoardInfo> getAppBoards() {
        return appBoards;
    }

    public void setAppBoards(List<BoardInfo> appBoards) {
        this.appBoards = appBoards;
    }

    public List<BoardInfo> getIoBoards() {
        return ioBoards;
    }

    public void setIoBoards(List<BoardInfo> ioBoards) {
        this.ioBoards = ioBoards;
    }

    public List<BoardInfo> getEventBoards() {
        return eventBoards;
    }

    public void setEventBoards(List<BoardInfo> eventBoards) {
        this.eventBoards = eventBoards;
    }

    public List<BoardInfo> getSvBoards() {
        return svBoards;
    }

    public void setSvBoards(List<BoardInfo> svBoards) {
        this.svBoards = svBoards;
    }

    public ProjectDataSource getPds() {
        return pds;
    }

    public void setPds(ProjectDataSource pds) {
        this.pds = pds;
    }

    public boolean isHasManagedChannel() {
        return hasManagedChannel;
    }

    public void setHasManagedChannel(boolean hasManagedChannel) {
        this.hasManagedChannel = hasManagedChannel;
    }

    public void setAllAppBoards(List<BoardInfo> allAppBoards) {
        this.allAppBoards = allAppBoards;
    }

    public void setAllIoBoards(List<BoardInfo> allIoBoards) {
        this.allIoBoards = allIoBoards;
    }

    public void setAllEventBoards(List<BoardInfo> allEventBoards) {
        this.allEventBoards = allEventBoards;
    }

    /**
     * Unlike the other setters, this one returns its argument, so a caller can assign the list and
     * keep using it in the same expression.
     */
    public List<BoardInfo> setAllSvBoards(List<BoardInfo> allSniffedBoards) {
        this.allSvBoards = allSniffedBoards;
        return allSniffedBoards;
    }

    public List<BoardInfo> getAllAppBoards() {
        return allAppBoards;
    }

    public List<BoardInfo> getAllIoBoards() {
        return allIoBoards;
    }

    public List<BoardInfo> getAllEventBoards() {
        return allEventBoards;
    }

    public List<BoardInfo> getAllSvBoards() {
        return allSvBoards;
    }

}
