/*
 * Groups the per-measurement objects: the Measurement, its configuration data, chart, service,
 * database and connection containers, the two channel maps, the properties and a license level.
 * The constructors create only the Measurement and the two channel maps, and every other reference
 * stays null until its setter runs. The license level and the channel maps have no setters, so
 * they are fixed once the container is built.
 */
package com.dradara.measurement.property;

import com.dradara.measurement.configurationdata.Measurement;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.handlers.connection.ConnectionContainer;
import com.dradara.measurement.handlers.datastorage.MeasurementDBContainer;
import com.dradara.measurement.service.ServiceContainer;
import com.dradara.util.ui.chart.ChartDataContainer;

/**
 * This class wraps the information of an Measurement, cause like a context class, not direct in the properties.
 *
 */
public class MeasurementContainer {

    private Measurement measurements;
    /**
     * Placeholder license level kept when no level is given, as with the no-argument constructor.
     */
    private static final String NO_USER_LICENSE_LEVEL = "-";
    private MeasurementConfigurationData mcd;
    private ChartDataContainer cdc;
    private ServiceContainer serviceContainer;
    private MeasurementDBContainer dataBaseContainer;
    private MeasuredChannelMap measuredChannelMap;
    private DisplayableChannelMap displayableChannelMap;
    private ConnectionContainer connectionContainer;
    private MeasurementProperties properties;
    private String licenseLevel = NO_USER_LICENSE_LEVEL;

    /**
     * Creates a container without a user license level.
     */
    public MeasurementContainer() {
        measurements = new Measurement();
        measuredChannelMap = new MeasuredChannelMap();
        displayableChannelMap = new DisplayableChannelMap();
    }

    /**
     * Runs the no-argument constructor first so the Measurement and maps exist, then replaces the
     * default license level; a null argument is stored as is.
     */
    public MeasurementContainer(String licenseLevel) {
        this();
        this.licenseLevel = licenseLevel;
    }

    public String getLicenseLevel() {
        return licenseLevel;
    }

    public MeasurementConfigurationData getMcd() {
        return mcd;
    }

    public void setMcd(MeasurementConfigurationData mcd) {
        this.mcd = mcd;
    }

    public ChartDataContainer getChartDataContainer() {
        return cdc;
    }

    public void setChartDataContainer(ChartDataContainer cdc) {
        this.cdc = cdc;
    }

    public ServiceContainer getServiceContainer() {
        return serviceContainer;
    }

    public void setServiceContainer(ServiceContainer serviceContainer) {
        this.serviceContainer = serviceContainer;
    }

    /**
     * The same map instance for the container's whole life, so callers may keep the reference.
     */
    public MeasuredChannelMap getMeasuredChannelMap() {
        return measuredChannelMap;
    }

    public DisplayableChannelMap getDisplayableChannelMap() {
        return displayableChannelMap;
    }

    public MeasurementDBContainer getDataBaseContainer() {
        return dataBaseContainer;
    }

    public void setDataBaseContainer(MeasurementDBContainer dataBaseContainer) {
        this.dataBaseContainer = dataBaseContainer;
    }

    public ConnectionContainer getConnectionContainer() {
        return connectionContainer;
    }

    public void setConnectionContainer(ConnectionContainer connectionContainer) {
        this.connectionContainer = connectionContainer;
    }


    public MeasurementProperties getProperties() {
        return properties;
    }

    public void setProperties(MeasurementProperties properties) {
        this.properties = properties;
    }

    public Measurement getMeasurements() {
        return measurements;
    }

    public void setMeasurements(Measurement measurements) {
        this.measurements = measurements;
    }
}
