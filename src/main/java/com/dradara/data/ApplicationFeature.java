/*
 * Holds one application's configuration and walks it with a visitor: catalog info, version,
 * application and filter files, variables, net variables and their accesses, events, measurement
 * data, requests and SM properties. All event methods hand off to an EventHandler built with this
 * object. Collection getters return shallow clones of the stored Vectors, and setters store clones
 * of the Vector they are given. Editing those vectors therefore never changes the feature's lists,
 * although the elements themselves are shared. Net variable accesses are bound to the inherited
 * BSW config as they are added, and accept marks the feature as saved once every part has been
 * visited.
 */
package com.dradara.data;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;
import java.util.Vector;

public class ApplicationFeature extends BSWConfigFeature implements IEventHandler {
    private ApplicationFile applicationFile;
    private FilterFile filterFile;
    private SMProperties sMProperties;
    private Vector<Request> requests;
    private Vector<NetVarAccess> netVarAccesses;
    private NetVarHandler netVarHandler;
    private Version version;
    private Vector measData;
    private CatalogInfo catalogInfo;
    private Vector variables;
    private int addressSpaceIndex;

    /**
     * Holds the events for this feature; every IEventHandler method below only forwards to it.
     */
    private final EventHandler eventFeature = new EventHandler(this);
    
    // Set once the feature has been written out by a visitor
    private boolean isSavedToProject;

    /**
     * Starts with empty lists and no application or filter file. netVarHandler and sMProperties
     * stay null until they are set, so getNetVar and getChannelByID throw NullPointerException
     * before setNetVars has been called.
     */
    public ApplicationFeature(CatalogInfo catalogInfo, Version version) {
        applicationFile = null;
        filterFile = null;
        requests = new Vector<Request>();
        netVarAccesses = new Vector<NetVarAccess>();
        this.version = version;
        measData = new Vector();
        this.catalogInfo = catalogInfo;
        variables = new Vector();
    }

    @Override
    public void setEvents(List<Event> newEvents) {
        eventFeature.setEvents(newEvents);
    }

    @Override
    public int numberOfUsedEvents() {
        return eventFeature.numberOfUsedEvents();
    }

    @Override
    public List<Event> getEvents() {
        return eventFeature.getEvents();
    }

    @Override
    public Event getEventByName(String name) {
        return eventFeature.getEventByName(name);
    }

    @Override
    public Event getEvent(int i) {
        return eventFeature.getEvent(i);
    }

    @Override
    public void addEvent(Event event) {
        eventFeature.addEvent(event);
    }

    public ApplicationFile getApplicationFile() {
        return applicationFile;
    }

    public void setApplicationFile(ApplicationFile applicationFile) {
        this.applicationFile = applicationFile;
    }

    public FilterFile getFilterFile() {
        return filterFile;
    }

    public void setFilterFile(FilterFile filterFile) {
        this.filterFile = filterFile;
    }

    public Request getRequest(int i) {
        return requests.get(i);
    }

    public Vector<Request> getRequests() {
        // Shallow copy: adding to or removing from the result does not affect this feature.
        return (Vector<Request>) requests.clone();
    }

    public void addRequest(Request request) {
        requests.add(request);
    }

    public void setRequests(Vector aRequests) {
        // Stores a copy, so later changes to aRequests are not seen here; the cast does not check
        // that the elements are Requests.
        requests = (Vector<Request>) aRequests.clone();
    }

    public NetVarAccess getNetVarAccess(int index) {
        return netVarAccesses.get(index);
    }

    public Vector<NetVarAccess> getNetVarAccesses() {
        return (Vector<NetVarAccess>) netVarAccesses.clone();
    }

    /**
     * Linear search that needs both the ID and the scope to match; it returns the first such
     * access, or null.
     */
    public NetVarAccess getNetVarAccessByNetVarID(int aNetVarID, int scope) {
        Iterator vIt = netVarAccesses.iterator();
        while (vIt.hasNext()) {
            NetVarAccess nvAccess = (NetVarAccess) vIt.next();
            if (nvAccess.getNetVar().getNetVarID()==aNetVarID &&  
                nvAccess.getNetVar().getScope()==scope) {
                return nvAccess;
            }
        }
        return null;
    }

    public NetVarAccess getNetVarAccessByNetVar(NetVar nv) {
        Iterator vIt = netVarAccesses.iterator();
        while (vIt.hasNext()) {
            NetVarAccess nvAccess = (NetVarAccess) vIt.next();
            // Compares by identity, not equals, so an equal but different NetVar instance is not
            // found.
            if (nvAccess.getNetVar()==nv) {
                return nvAccess;
            }
        }
        return null;
    }

    /**
     * Builds a new Vector, empty if nothing matches; accesses whose type is undefined are skipped
     * silently instead of failing the whole query.
     */
    public Vector getNetVarAccesses(int type) {
        Vector nvas = new Vector();
        Iterator nvaIt = netVarAccesses.iterator();
        while (nvaIt.hasNext()) {
            NetVarAccess curr = (NetVarAccess) nvaIt.next();
            try {
                if (curr.getType() == type) {
                    nvas.add(curr);
                }
            } catch (UndefinedPropertyException e) {
            }
        }
        return (nvas);
    }

    public void addNetVarAccess(NetVarAccess nva) {
        netVarAccesses.add(nva);
        // Binds the access to the BSW config this feature holds right now; a later config change
        // is not pushed to accesses already added.
        nva.setBSWConfig(getBSWConfig());
    }

    public void setNetVarAccesses(Vector aNetVarAccesses) {
        // The config is set on the elements of the copy, which are the same objects as in the
        // caller's Vector.
        netVarAccesses = (Vector<NetVarAccess>) aNetVarAccesses.clone();
        Iterator it = netVarAccesses.iterator();
        while (it.hasNext()) {
            NetVarAccess nvAccess = (NetVarAccess) it.next();
            nvAccess.setBSWConfig(getBSWConfig());
        }
    }

    public Version getVersion() {
        return version;
    }

    public void setVersion(Version aVersion) {
        version = aVersion;
    }

    public MeasData getMeasData(int i) {
        return (MeasData) measData.get(i);
    }

    public Vector getMeasData() {
        return (Vector) measData.clone();
    }

    public void addMeasData(MeasData md) {
        measData.add(md);
    }

    public void setMeasData(Vector aMeasData) {
        measData = (Vector) aMeasData.clone();
    }

    public CatalogInfo getCatalogInfo() {
        return catalogInfo;
    }

    public void setCatalogInfo(CatalogInfo aCatalogInfo) {
        catalogInfo = aCatalogInfo;
    }

    public Variable getVariable(int i) {
        return (Variable) variables.get(i);
    }

    public Vector getVariables() {
        return (Vector) variables.clone();
    }

    public void addVariable(Variable variable) {
        variables.add(variable);
    }

    public void setVariables(Vector aVariables) {
        variables = (Vector) aVariables.clone();
    }

    /**
     * This and the following delegates read catalogInfo or version without the null checks that
     * accept makes, so they throw if that part is null.
     */
    public String getName() {
        return catalogInfo.getName();
    }

    public String getSTNNumber() {
        return catalogInfo.getSTNNumber();
    }

    public String getDescription() {
        return catalogInfo.getDescription();
    }

    public Date getDate() {
        return version.getDate();
    }

    public String getVersionNumber() {
        return version.getVersionNumber();
    }

    /**
     * Searches every channel access of every net variable access in list order and returns the
     * first channel with an equal name, or null.
     */
    public ChannelAccess getChannelAccessByName(String name) {
        Iterator vIt = netVarAccesses.iterator();
        while (vIt.hasNext()) {
            NetVarAccess nvAccess = (NetVarAccess) vIt.next();
            Iterator caIt = nvAccess.getChannelAccesses().iterator();
            while (caIt.hasNext()) {
                ChannelAccess ca = (ChannelAccess) caIt.next();
                if (ca.getChannel().getName().equals(name)) {
                    return ca;
                }
            }
        }
        return null;
    }

    public Variable getVariableByName(String name) {
        Iterator it = variables.iterator();
        while (it.hasNext()) {
            Variable variable = (Variable) it.next();
            // Matches on the original name only.
            if (variable.getOrigName().equals(name)) {
                return variable;
            }
        }
        return null;
    }

    /**
     * Visit order: this feature, catalog info, version, application file, filter file, variables,
     * net variables (third generation only), accesses, events, measurement data, requests, SM
     * properties, then the saved flag.
     */
    @Override
    public void accept(Visitor visitor) {
        visitor.visitApplicationFeature(this);
        if (catalogInfo != null) {
            catalogInfo.accept(visitor);
        }
        if (version != null) {
            version.accept(visitor);
        }
        if (applicationFile != null) {
            // Wraps the file in the ST class for its type before visiting. DCU_Kcf falls through
            // to the BCL15A case and uses the same wrapper, and an Unknown type visits nothing.
            switch (applicationFile.getType()) {
                case HexFile:
                    (new STHexAppFile(applicationFile)).accept(visitor);
                    break;
                case Binary_S_Record:
                    (new STS3bAppFile(applicationFile)).accept(visitor);
                    break;
                case Kcf:
                    (new STKcfAppFile(applicationFile)).accept(visitor);
                    break;
                case DCU_Kcf:
                case BCL15A:
                    (new STBCL15AAppFile(applicationFile)).accept(visitor);
            }
        }
        if (filterFile != null) {
            filterFile.accept(visitor);
        }
        // A TreeSet visits items in their natural order and drops any that compare equal, so two
        // variables with compareTo == 0 are visited once; the elements must be Comparable.
        Iterator it = new TreeSet(variables).iterator();
        while (it.hasNext()) {
            Variable var = (Variable) it.next();
            var.accept(visitor);
        }
        // getBSWConfig() must not be null here; net variables are only visited for BSW3GEN
        // configs.
        if (getBSWConfig().getGeneration() == BSWGeneration.BSW3GEN) {
            if (netVarHandler != null) {
                it = new TreeSet(netVarHandler.getNetVars()).iterator();
                while (it.hasNext()) {
                    NetVar netVar = (NetVar) it.next();
                    netVar.accept(visitor);
                }
            }
        }
        it = new TreeSet(netVarAccesses).iterator();
        while (it.hasNext()) {
            NetVarAccess nvAccess = (NetVarAccess) it.next();
            nvAccess.accept(visitor);
        }
        // Events and, further down, requests are visited in stored order, unsorted.
        it = getEvents().iterator();
        while (it.hasNext()) {
            Event event = (Event) it.next();
            event.accept(visitor);
        }
        it = new TreeSet(measData).iterator();
        while (it.hasNext()) {
            MeasData md = (MeasData) it.next();
            md.accept(visitor);
        }
        it = requests.iterator();
        while (it.hasNext()) {
            Request request = (Request) it.next();
            request.accept(visitor);
        }
        if (sMProperties != null) {
            sMProperties.accept(visitor);
        }
        // Set only after every visit returns; if one of them throws, the flag keeps its old value.
        setSavedToProject(true);
    }

    /**
     * Prefers the application file's name and falls back to the catalog name when there is no file
     * or its name is null or empty; a file named "" gives the catalog name.
     */
    public String getApplicationName() {
        String applicationName;
        if (applicationFile != null && applicationFile.getName() != null
                && !"".equals(applicationFile.getName())) {
            applicationName = applicationFile.getName();
        } else {
            applicationName = catalogInfo.getName();
        }
        return applicationName;
    }

    public SMProperties getsMProperties() {
        return sMProperties;
    }

    public void setsMProperties(SMProperties sMProperties) {
        this.sMProperties = sMProperties;
    }

    public int getAddressSpaceIndex() {
        return addressSpaceIndex;
    }

    public void setNetVars(Vector aNetVars) {
        // Replaces any earlier handler with one built from a copy of the given vector.
        netVarHandler = new NetVarHandler((Vector<NetVar>) aNetVars.clone());
    }

    public NetVar getNetVar(int netVarID, int scope) {
        return netVarHandler.getNetVar(netVarID, scope);
    }

    public Channel getChannelByID(int id) {
        return netVarHandler.getChannelByID(id);
    }

    /**
     * @param isSaved the isSavedToProject to set
     */
    public void setSavedToProject(boolean isSaved) {
        this.isSavedToProject = isSaved;
    }

    /**
     * @return isSavedToProject 
     */
    public boolean getIsSavedToProject() {
        return isSavedToProject;
    }

}
