/*
 * Holds what has been loaded for one project as a data source: boards grouped by kind, net
 * variables, software configurations, folders, the source files, and ring buffer, system log and
 * safe CAN settings. Most members are plain accessors. getIoNetVar and getSvNetVar find a net
 * variable or create and append one, so repeated calls with the same key return the same object.
 * The stn, version, information and, without MPZ data, the description are read through the
 * project, which must be set first. copy builds a new instance that shares the lists and objects
 * rather than duplicating them.
 */
package com.dradara.esra.configurationdata.datasource.projectdatasource;

import com.dradara.esra.configurationdata.datasource.MPZData;
import com.dradara.esra.service.ste.BCUInfo;
import com.dradara.esra.service.ste.SysLogInfo;
import com.dradara.measurement.configurationdata.datasource.IDataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class ProjectDataSource implements IDataSource {

    /**
     * Declared bounds for ring buffer levels; the default start 87 and stop 80 lie within them.
     */
    public static final int MIN_RINGBUFFER_LEVEL = 50;
    public static final int MAX_RINGBUFFER_LEVEL = 87;

    /**
     * Unlike the net variable and trigger lists, this is not created by the constructor, so
     * getFiles needs setSwConfigs to have been called.
     */
    private List<SWConfig> swConfigs;
    private List<NetVar> svNetVars;
    private List<NetVar> ioNetVars;
    private List<DlgTriggerChannel> dlgTriggerChannels;

    private Folder appFolder;
    private Folder ioFolder;
    private Folder eventFolder;
    private Folder nvFolder;
    private Folder dlgTriggerFolder; 

    private Project project;
    private String name;
    private int folderId;
    /**
     * Stays -1 until setId is called; copy carries it over.
     */
    private int id = -1;
    private MPZData mpzData;
    private File ioFile;
    private File eventFile;
    /**
     * The board lists start empty, have package access, and the setters replace them by reference.
     */
    List<Board> appBoards = new ArrayList<>();
    List<Board> svBoards = new ArrayList<>();
    List<Board> ioBoards = new ArrayList<>();
    List<Board> eventBoards = new ArrayList<>();

    /**
     * Changed only through their setters. They are transient, so Java serialization, where used,
     * leaves them out.
     */
    private transient boolean eventLoaded = false;
    private transient boolean ioLoaded = false;
    
    private boolean ringBufferMode = false;
    private int ringBufferStart = 87;
    private int ringBufferStop = 80;
    private boolean showFullQualifiedNames = false;
    
    /**
     * Starts as OK, while the board list starts as null until setSysLogBoardList.
     */
    private SysLogInfo.Status sysLogStatus = SysLogInfo.Status.OK;
    private List<BCUInfo> sysLogBoardList;
    private boolean safeCanSupported = false;
    
    public ProjectDataSource() {
        svNetVars = new ArrayList<>();
        ioNetVars = new ArrayList<>();
        dlgTriggerChannels = new ArrayList<>();
    }

    public boolean isShowFullQualifiedNames() {
        return showFullQualifiedNames;
    }

    public void setShowFullQualifiedNames(boolean snf) {
        this.showFullQualifiedNames = snf;
    }

    /**
     * Adds the filter file of each software configuration that has one, then the IO file, then the
     * event file, skipping nulls. With none of these set, the list is empty.
     */
    public List<File> getFiles() {
        List<File> files = new ArrayList<>();
        for (SWConfig swc : this.swConfigs) {
            if (swc.getFilterFile() != null) {
                files.add(swc.getFilterFile());
            }
        }
        if (this.getIoFile() != null) {
            files.add(this.getIoFile());
        }
        if (this.getEventFile() != null) {
            files.add(this.getEventFile());
        }
        return files;
    }

    public void setProject(Project project) {
        this.project = project;
    }

    public Project getProject() {
        return project;
    }

    public String getName() {
        return name;
    }

    public String getStn() {
        return project.getStn();
    }

    public List<Board> getAppBoards() {
        return appBoards;
    }

    public void setAppBoards(List<Board> boards) {
        this.appBoards = boards;
    }

    public List<Board> getSvBoards() {
        return svBoards;
    }

    public void setSvBoards(List<Board> svBoards) {
        this.svBoards = svBoards;
    }

    public List<Board> getIoBoards() {
        return ioBoards;
    }

    public void setIoBoards(List<Board> ioBoards) {
        this.ioBoards = ioBoards;
    }

    public List<Board> getEventBoards() {
        return eventBoards;
    }

    public void setEventBoards(List<Board> eventBoards) {
        this.eventBoards = eventBoards;
    }

    public List<SWConfig> getSwConfigs() {
        return swConfigs;
    }

    public void setSwConfigs(List<SWConfig> swConfigs) {
        this.swConfigs = swConfigs;
    }

    public List<NetVar> getSvNetVars() {
        return svNetVars;
    }

    public void setSvNetVars(List<NetVar> svNetVars) {
        this.svNetVars = svNetVars;
    }

    public List<NetVar> getIoNetVars() {
        return ioNetVars;
    }

    public void setIoNetVars(List<NetVar> ioNetVars) {
        this.ioNetVars = ioNetVars;
    }

    /**
     * Matches on node, id and scope, with the scope resolved through NetVarScope.getById. Size,
     * extended and safeCan are used only when a new entry is made, so an existing match is
     * returned unchanged. Example: two calls with node 3, id 10 and scope 1 return the same
     * object, and the list grows by one only on the first call.
     */
    public NetVar getIoNetVar(int node, int netVarId, int scope, int netVarSize, boolean isExtended, boolean safeCan) {
        NetVar netVar = this.ioNetVars
                .stream()
                .filter(nv -> nv.getNodeNumber() == node
                && nv.getNetVarID() == netVarId
                && nv.getScope() == NetVar.NetVarScope.getById(scope))
                .findFirst()
                .orElse(null);
        if (netVar == null) {
            netVar = new NetVar(node, netVarId, scope, netVarSize, isExtended, safeCan);
            this.ioNetVars.add(netVar);
        }
        return netVar;
    }

    /**
     * Same find-or-create as getIoNetVar, but the scope is ignored when netVarId is -1 or lower.
     * Example: node 5, id -1, scope 2 matches an existing node 5, id -1 entry of any scope. The
     * name is used only for a new entry.
     */
    public NetVar getSvNetVar(String name, int node, int netVarId, int scope, int netVarSize, boolean isExtended, boolean canSafe) {
        NetVar netVar = this.svNetVars
                .stream()
                .filter(nv -> nv.getNodeNumber() == node
                && nv.getNetVarID() == netVarId
                && (netVarId <= -1 || nv.getScope() == NetVar.NetVarScope.getById(scope)))
                .findFirst()
                .orElse(null);
        if (netVar == null) {
            netVar = new NetVar(name, node, netVarId, scope, netVarSize, isExtended, canSafe);
            this.svNetVars.add(netVar);
        }
        return netVar;
    }

    public String getVersion() {
        return this.project.getVersion();
    }

    /**
     * Searches only svBoards and returns the first board with that node number, or null.
     */
    public Board getBoardByNodeNumber(int node) {
        Optional<Board> optionalBoard
                = this.svBoards.stream().filter(b -> b.getNodeNumber() == node).findFirst();
        return optionalBoard.isPresent() ? optionalBoard.get() : null;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * With MPZ data, returns its project description followed by its node number string in
     * parentheses; otherwise it uses the project's description, which needs the project set.
     */
    public String getDescription() {
        if (this.mpzData != null) {
            return this.mpzData.getProjectDescription() + " (" + this.mpzData.getNodeNumbersString() + ")";
        }
        return project.getDescription();
    }

    public String getInformation() {
        return project.toString();
    }

    public int getFolderId() {
        return folderId;
    }

    public void setFolderId(int folderId) {
        this.folderId = folderId;
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMPZData(MPZData mpzData) {
        this.mpzData = mpzData;
    }

    public MPZData getMPZData() {
        return mpzData;
    }

    public Folder getAppFolder() {
        return appFolder;
    }

    public void setAppFolder(Folder appFolder) {
        this.appFolder = appFolder;
    }

    public Folder getNvFolder() {
        return nvFolder;
    }

    public void setNvFolder(Folder nvFolder) {
        this.nvFolder = nvFolder;
    }

    public Folder getIoFolder() {
        return ioFolder;
    }

    public void setIoFolder(Folder ioFolder) {
        this.ioFolder = ioFolder;
    }

    public Folder getEventFolder() {
        return eventFolder;
    }

    public void setEventFolder(Folder eventFolder) {
        this.eventFolder = eventFolder;
    }

    public File getIoFile() {
        return ioFile;
    }

    public void setIoFile(File ioFile) {
        this.ioFile = ioFile;
    }

    public File getEventFile() {
        return eventFile;
    }

    public void setEventFile(File eventFile) {
        this.eventFile = eventFile;
    }

    public Folder getDlgTriggerFolder() {
        return dlgTriggerFolder;
    }

    public void setDlgTriggerFolder(Folder dlgTriggerFolder) {
        this.dlgTriggerFolder = dlgTriggerFolder;
    }

    /**
     * Shallow copy: boards, net variable and configuration lists, folders, project and MPZ data
     * are shared, so a net variable added through either instance shows in both. IO and event
     * boards, files, trigger channels, load flags, ring buffer, syslog, safe CAN and full-name
     * settings are not copied and keep their constructor defaults.
     */
    public ProjectDataSource copy() {
        ProjectDataSource copy = new ProjectDataSource();
        copy.setAppBoards(this.appBoards);
        copy.setSvBoards(this.svBoards);
        copy.setFolderId(this.folderId);
        copy.setId(this.id);

        copy.setMPZData(mpzData);
        copy.setName(name);
        copy.setProject(project);

        copy.setAppFolder(appFolder);
        copy.setIoFolder(ioFolder);
        copy.setEventFolder(eventFolder);
        copy.setNvFolder(nvFolder);
        copy.setDlgTriggerFolder(dlgTriggerFolder);

        copy.setSvNetVars(this.svNetVars);
        copy.setIoNetVars(this.ioNetVars);

        copy.setSwConfigs(this.swConfigs);
        return copy;
    }

    public boolean isEventLoaded() {
        return this.eventLoaded;
    }

    public void setEventLoaded(boolean value) {
        this.eventLoaded = value;
    }

    public boolean isIoLoaded() {
        return ioLoaded;
    }

    public void setIoLoaded(boolean ioLoaded) {
        this.ioLoaded = ioLoaded;
    }

    public List<DlgTriggerChannel> getDlgTriggerChannels() {
        return dlgTriggerChannels;
    }

    /**
     * Removes the first equal entry. Entries are added through the live list that
     * getDlgTriggerChannels returns.
     */
    public void removeDlgTriggerChannel(DlgTriggerChannel tCh) {
        this.dlgTriggerChannels.remove(tCh);
    }

    public void setRingBufferMode(boolean ringBufferMode) {
        this.ringBufferMode = ringBufferMode;
    }

    public void setRingBufferStart(int ringBufferStart) {
        this.ringBufferStart = ringBufferStart;
    }

    public void setRingBufferStop(int ringBufferStop) {
        this.ringBufferStop = ringBufferStop;
    }

    public boolean isRingBufferMode() {
        return ringBufferMode;
    }

    public int getRingBufferStart() {
        return ringBufferStart;
    }

    public int getRingBufferStop() {
        return ringBufferStop;
    }

    /**
     * @return the sysLogBoardList
     */
    public List<BCUInfo> getSysLogBoardList() {
        return sysLogBoardList;
    }

    /**
     * @param sysLogBoardList the sysLogBoardList to set
     */
    public void setSysLogBoardList(List<BCUInfo> sysLogBoardList) {
        this.sysLogBoardList = sysLogBoardList;
    }

    /**
     * @return the sysLogStatus
     */
    public SysLogInfo.Status getSysLogStatus() {
        return sysLogStatus;
    }

    /**
     * @param sysLogStatus the sysLogStatus to set
     */
    public void setSysLogStatus(SysLogInfo.Status sysLogStatus) {
        this.sysLogStatus = sysLogStatus;
    }

    /**
     * False unless setSafeCanSupported is called.
     */
    public boolean isSafeCanSupported() {
        return safeCanSupported;
    }

    public void setSafeCanSupported(boolean safeCanSupported) {
        this.safeCanSupported = safeCanSupported;
    }
}
