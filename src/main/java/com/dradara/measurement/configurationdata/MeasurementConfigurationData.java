package com.dradara.measurement.configurationdata;

import com.dradara.measurement.configurationdata.connection.Connection;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.handlers.chart.pdf.PrintingUserProperties;
import com.dradara.measurement.handlers.configurationdatahandlers.ChannelChangeContainer;
import com.dradara.measurement.handlers.configurationdatahandlers.IMeasurementElement;
import com.dradara.measurement.handlers.configurationdatahandlers.MeasurementIDProvider;
import com.dradara.util.KBResourceBundle;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Class for storing the whole measurement configuration.
 */
public class MeasurementConfigurationData implements Serializable {

    /**
     * user provided comment regarding the configuration
     */
    private String comment;
    
    /**
     * the Name of the measurement configuration
     */
    private String name;
    
    /**
     * description of the measurement configuration
     */
    private String description;
    
    /**
     * flag if only selected channels shall be displayed in the result panel
     */
    private boolean rpShowOnlySelectedChannels;
    
    /**
     * filter word for the result panel
     */
    private String rpFilterText;

    /**
     * list of global channel groups of the configuration
     */
    private final List<ChannelGroup> channelGroups;

    /**
     * mapping from connections to the global channel groups of the
     * configuration
     */
    private final Map<Connection, List<ChannelGroup>> connectionToChannelGroups;

    /**
     * connections of the configuration
     */
    private final List<Connection> connections;

    /**
     * mapping from the Connections to their measured channel groups
     */
    private final Map<Connection, MeasuredChannelGroup> measuredChannelGroups;

    /**
     * history of the configuration
     */
    private List<MeasurementHistoryRecord> history = new ArrayList<>();

    /**
     * Assigns the ids of registered elements. It is final, so it lives as long as this
     * configuration.
     */
    private final MeasurementIDProvider measurementIdProvider;
    /**
     * Can be replaced through setChannelChangeContainer.
     */
    private ChannelChangeContainer ccc;

    /**
     * Different options saved inside configuration
     */
    private MeasurementConfigurationOptions options = new MeasurementConfigurationOptions();

    /**
     * DataSource used in Configuration
     */
    private List<IDataSource> dataSources = new ArrayList<>();

    private DisplayConfiguration displayConfiguration;

    /**
     * Null until first used; the getter and the add and remove methods create the list on demand.
     */
    private List<String> openedFolders = null;

    private MeasurementConfigurationPanelSettings settings;

    /**
     * User printing properties
     */
    private PrintingUserProperties printingUserProperties;

    /**
     * Default constructor
     */
    public MeasurementConfigurationData() {
        measurementIdProvider = new MeasurementIDProvider();
        ccc = new ChannelChangeContainer();
        channelGroups = new ArrayList<>();
        connections = new ArrayList<>();
        // LinkedHashMap keeps connections in insertion order for iteration.
        measuredChannelGroups = new LinkedHashMap<>();
        connectionToChannelGroups = new LinkedHashMap<>();
        // The default name and description are looked up in the resource bundle once, at
        // construction.
        name = KBResourceBundle.getBundle( "com/dradara/measurement/configurationdata/ConfigurationDataBundle" ).getString( "My_configuration" );
        description = KBResourceBundle.getBundle( "com/dradara/measurement/configurationdata/ConfigurationDataBundle" ).getString( "My_configuration_description" );
        rpFilterText = "";
    }

    /**
     * User printing properties
     * @return current printing user properties
     */
    public PrintingUserProperties getPrintingUserProperties() {
        return printingUserProperties;
    }

    /**
     * Sets current printing user properties
     * @param printingUserProperties new printing user properties
     */
    public void setPrintingUserProperties( PrintingUserProperties printingUserProperties ) {
        this.printingUserProperties = printingUserProperties;
    }

    /**
     * Channel change container of the configuration
     *
     * @return the channel change properties
     */
    public ChannelChangeContainer getChannelChangeContainer() {
        return ccc;
    }

    /**
     * Set the channel change container to the actual configuration
     *
     * @param ccc channel change container
     */
    public void setChannelChangeContainer(ChannelChangeContainer ccc) {
        this.ccc = ccc;
    }

    public Map<Connection, MeasuredChannelGroup> getMeasuredChannelGroups() {
        return measuredChannelGroups;
    }

    /**
     * One group per connection. Putting a second group for the same connection replaces the first
     * without removing its id.
     */
    public void addMeasuredChannelGroup(MeasuredChannelGroup mcg, Connection connection) {
        measuredChannelGroups.put(connection, mcg);
    }

    public void removeMeasuredChannelGroup(MeasuredChannelGroup mcg, Connection connection) {        
        // The map entry is removed by connection, the id by mcg, so callers pass the group mapped
        // to that connection.
        measuredChannelGroups.remove(connection);
        removeElement(mcg);
    }

    /**
     * Adds a new global channel group to the configuration
     *
     * @param channelGroup the new channel group
     */
    public void addChannelGroup(ChannelGroup channelGroup) {
        // A group already present (by equals) is not added again.
        if (!channelGroups.contains(channelGroup)) {
            channelGroups.add(channelGroup);
        }
    }

    /**
     * Deletes a channel group from the configuration
     *
     * @param channelGroup the channel group to delete
     */
    public void deleteChannelGroup(ChannelGroup channelGroup) {
        // Also drops the group's id. Assignments in connectionToChannelGroups are left as they
        // are.
        channelGroups.remove(channelGroup);
        removeElement(channelGroup);
    }

    /**
     * Returns the global channel groups of the configuration
     *
     * @return list of all global channel groups
     */
    public List<ChannelGroup> getChannelGroups() {
        return channelGroups;
    }

    /**
     * Get the value of comment
     *
     * @return the value of comment
     */
    public String getComment() {
        return comment;
    }

    /**
     * Set the value of comment
     *
     * @param comment new value of comment
     */
    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * Get the value of history
     *
     * @return the value of history
     */
    public List<MeasurementHistoryRecord> getHistory() {
        return history;
    }

    /**
     * Set the value of history
     *
     * @param history new value of history
     */
    public void setHistory(List<MeasurementHistoryRecord> history) {
        this.history = history;
    }

    /**
     * Getter for the managed datasources
     *
     * @return an {@link List} of {@link IDataSource}
     */
    public List<IDataSource> getDataSources() {
        return dataSources;
    }

    /**
     * Getter for the managed datasources
     *
     * @param <E> type variable
     * @param dsClass class of data source to return
     *
     * @return an {@link List} of {@link IDataSource}
     */
    public <E extends IDataSource> List<E> getDataSources(Class<E> dsClass) {
        // isInstance also accepts subclasses, unlike the exact class match in
        // MeasuredChannelGroup. The unchecked cast holds because isInstance was checked first.
        List<E> ret = new ArrayList<>();
        for (IDataSource ds : dataSources) {
            if (dsClass.isInstance(ds)) {
                ret.add((E) ds);
            }
        }
        return ret;
    }

    /**
     * Adder for the managed datasources
     *
     * @param dataSource - param for adder
     */
    public void addDataSource(IDataSource dataSource) {
        // The data source gets its id before it joins the list. No duplicate check is made.
        registerMeasurementElement(dataSource);
        dataSources.add(dataSource);
    }

    /**
     * Remover for the managed datasources
     *
     * @param dataSource - param for remover
     */
    public void removeDataSource(IDataSource dataSource) {
        dataSources.remove(dataSource);
        removeElement(dataSource);
    }

    /**
     * Setter for the managed datasources
     *
     * @param dataSources - param for setter
     */
    public void setDataSources(List<IDataSource> dataSources) {
        // Replaces the list as given. No element is registered here.
        this.dataSources = dataSources;
    }

    public Map<Connection, List<ChannelGroup>> getConnectionToChannelGroups() {
        return connectionToChannelGroups;
    }

    /**
     * Returns every connection whose list contains chg, in map insertion order.
     */
    public List<Connection> getAssignedConnections(ChannelGroup chg) {
        List<Connection> result = new ArrayList<Connection>();
        for (Map.Entry<Connection, List<ChannelGroup>> x : connectionToChannelGroups.entrySet()) {
            if (x.getValue().contains(chg)) {
                result.add( x.getKey() );
            }
        }
        return result;
    }

    public void addChannelGroup(ChannelGroup chg, Connection connection) {
        // Creates the connection's list on first assignment. Nothing stops the same group from
        // being added twice to one connection.
        if (connectionToChannelGroups.get( connection ) == null) {
            connectionToChannelGroups.put( connection, new ArrayList<ChannelGroup>() );
        }
        connectionToChannelGroups.get( connection ).add( chg );
    }

    public void removeChannelGroup(ChannelGroup chg, Connection connection) {
        // An unknown connection is ignored. An emptied list stays in the map.
        if (connectionToChannelGroups.get( connection ) != null) {
            connectionToChannelGroups.get( connection ).remove( chg );
        }
    }

    public List<Connection> getConnections() {
        return connections;
    }

    public MeasurementConfigurationOptions getOptions() {
        return options;
    }

    public void setOptions(MeasurementConfigurationOptions options) {
        this.options = options;
    }

    public DisplayConfiguration getDisplayConfiguration() {
        return displayConfiguration;
    }

    public void setDisplayConfiguration(DisplayConfiguration displayConfiguration) {
        this.displayConfiguration = displayConfiguration;
    }

    public MeasuredChannelGroup getMeasuredChannelGroup(Connection conn) {
        return measuredChannelGroups.get( conn );
    }

    /**
     * @return the openedFolders
     */
    public List<String> getOpenedFolders() {
        if (openedFolders == null) {
            openedFolders = new ArrayList<>();
        }

        return openedFolders;
    }

    /**
     * @param openedFolders the openedFolders to set
     */
    public void setOpenedFolders(List<String> openedFolders) {
        this.openedFolders = openedFolders;
    }

    public void addOpenedFolderPath(String path) {
        if (openedFolders == null) {
            openedFolders = new ArrayList<>();
        }
        if (!openedFolders.contains(path)) {
            openedFolders.add( path );
        }
    }

    public void removeOpenedFolderPath(String path) {
        if (openedFolders == null) {
            openedFolders = new ArrayList<>();
        }
        
        openedFolders.remove( path );
        
        //Also remove the subnodes
        Iterator<String> pathIterator = openedFolders.iterator();
        while( pathIterator.hasNext() ) {
            String actpath = pathIterator.next();
            
            if( actpath.startsWith( (path + ".") ) ) {
                pathIterator.remove();
            }
        }
    }

    /**
     * @return the settings
     */
    public MeasurementConfigurationPanelSettings getSettings() {
        return settings;
    }

    /**
     * @param settings the settings to set
     */
    public void setSettings(MeasurementConfigurationPanelSettings settings) {
        this.settings = settings;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @param description the description to set
     */
    public void setDescription(String description) {
        this.description = description;
    }

    public void registerMeasurementElement(IMeasurementElement element) {
        // Null elements are ignored.
        if (element != null) {
            measurementIdProvider.registerElement(element);
        }
    }

    public IMeasurementElement getMeasurementElement(int id) {
        return measurementIdProvider.getMeasurementElement(id);
    }

    /**
     * @return the measurementIdProvider
     */
    public MeasurementIDProvider getMeasurementIdProvider() {
        return measurementIdProvider;
    }

    /**
     * Method to register existing element (after load)
     *
     * @param element IMeasurementElement to be registered
     * @throws IOException if the element cannot be registered
     */
    public void registerExistingMeasurementElement(IMeasurementElement element) throws IOException {
        // Keeps the element's existing id. An IOException from the provider is passed on to the
        // caller.
        if (element != null) {
            measurementIdProvider.registerExistingElement(element);
        }
    }

    public void removeElement(IMeasurementElement element) {
        if (element != null) {
            measurementIdProvider.removeElement(element.getId());            
        }
    }

    /**
     * @return the rpFilterText
     */
    public String getRpFilterText() {
        return rpFilterText;
    }

    /**
     * @param rpFilterText the rpFilterText to set
     */
    public void setRpFilterText(String rpFilterText) {
        this.rpFilterText = rpFilterText;
    }

    /**
     * @return the rpShowOnlySelectedChannels
     */
    public boolean isRpShowOnlySelectedChannels() {
        return rpShowOnlySelectedChannels;
    }

    /**
     * @param rpShowOnlySelectedChannels the rpShowOnlySelectedChannels to set
     */
    public void setRpShowOnlySelectedChannels(boolean rpShowOnlySelectedChannels) {
        this.rpShowOnlySelectedChannels = rpShowOnlySelectedChannels;
    }
}
