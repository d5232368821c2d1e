package com.dradara.esra.winst.dlg.channelselection;

import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.dlg.visualization.TimeListener;
import com.dradara.licensing.LicenseManager;
import com.dradara.util.Transmitter;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * a singleton class that manages the global MeasurementConfiguration as well as its listeners
 */
public class MeasurementTransmitter extends Transmitter implements TimeListener
{
    /**
     * Only stored and returned here; nothing in this class reads the mode.
     */
    public enum MeasurementTransmitterMode {
        MODE_MEASUREMENT,
        MODE_DLG
    }
    /**
     * the actual singleton object
     */
    private static final MeasurementTransmitter instance = new MeasurementTransmitter();

    /**
     * an embedded loaded or currently measured configuration
     */
    private MeasurementConfiguration configuration;

    /**
     * Holds null until setMode is called.
     */
    private MeasurementTransmitterMode mode;

    public MeasurementTransmitterMode getMode() {
        return mode;
    }

    public void setMode(MeasurementTransmitterMode mode) {
        this.mode = mode;
    }

    /**
     * singleton access
     * 
     * @return static instance of this class.
     */
    public static MeasurementTransmitter getInstance()
    {
        // The instance is created when the class loads, so every caller shares one transmitter and
        // one configuration.
        return instance;
    }

    /**
     * is a configuration available
     * 
     * @return a configuration or null
     */
    public MeasurementConfiguration getConfiguration()
    {
        // the measured or loaded configuration
        return configuration;
    }

    /**
     * embeds a configuration into the control and verifies it
     * 
     * @param configuration
     *            the configuration to be set
     * @throws AbstractConfigurationException
     *             an exception if something goes wrong
     */
    public synchronized void setConfiguration(MeasurementConfiguration configuration)
            throws AbstractConfigurationException
    {
        // no event send just store reference
        setConfigurationWithLevel(configuration, LicenseManager.getInstance().getLicenseLevel(24, WinstServices.getLicenseType()));
    }

    /**
     * embeds a configuration into the control and verifies it
     * 
     * @param configuration
     *            the configuration to be set
     * @param esraLevel
     *            the esra level
     * @throws AbstractConfigurationException
     *             an exception if something goes wrong
     */
    public synchronized void setConfigurationWithLevel(MeasurementConfiguration configuration, int esraLevel)
            throws AbstractConfigurationException
    {
        // no event send just store reference
        this.configuration = configuration;
        // the measured or loaded configuration
        if (this.configuration != null)
        {
            // The new reference is stored before verify(). If verify() throws, the unverified
            // configuration stays in place and prepareForMeasurement() is skipped.
            this.configuration.verify();
            this.configuration.prepareForMeasurement();
        }
        // disabled the configuration
        else
        {
            // A null configuration clears the state held by MeasurementConfiguration itself, not
            // just this reference.
            MeasurementConfiguration.resetChannelIds();
        }
    }

    public void loadConfiguration(MeasurementConfiguration configuration)
            throws AbstractConfigurationException
    {
        // Same flow as setConfiguration, except that the configuration is prepared for display
        // instead of for measurement.
        loadConfigurationWithLevel(configuration, LicenseManager.getInstance().getLicenseLevel(24, WinstServices.getLicenseType()));
    }

    public void loadConfigurationWithLevel(MeasurementConfiguration configuration, int esraLevel)
            throws AbstractConfigurationException
    {
        // no event send just store reference
        this.configuration = configuration;
        // the measured or loaded configuration
        if (this.configuration != null)
        {
            this.configuration.verify();
            // If verify() throws, prepareForDisplay() is not reached, but the new reference is
            // already stored.
            this.configuration.prepareForDisplay();
        }
        // disabled the configuration
        else
        {
            MeasurementConfiguration.resetChannelIds();
        }
    }
    /**
     * a configuration for display is embedded into the transmitter - set directly
     * 
     * @param configuration
     */
    public synchronized void setConfigurationDirect(MeasurementConfiguration configuration)
    {
        // Stores the reference only: there is no verify(), no prepare step, and a null
        // configuration does not trigger clear().
        this.configuration = configuration; // embed reference - no verification and no listener notification for
        // display configurations
    }



    /* adds a new listener that gets notified on the events given above */
    @Override
    public synchronized <T, K extends T> boolean addListener(T listener)
    {
        // The time-listener set is rebuilt as a new object rather than modified in place. A
        // snapshot taken in onTimeChanged therefore never changes while it is iterated.
        boolean ret = super.addListener(listener);
        timelisteners = new HashSet< TimeListener>();
        timelisteners.addAll(elements(TimeListener.class));
        return ret;
    }

    /* removes a listener so that it does not get notified anymore on the given events */
    @Override
    public synchronized <T, K extends T> void removeListener(T listener)
    {
        super.removeListener(listener);
        // Rebuilt the same way as in addListener, so the set always mirrors the current
        // TimeListener elements.
        timelisteners = new HashSet< TimeListener>();
        timelisteners.addAll(elements(TimeListener.class));
    }

    /**
     * Replaced on each add or remove and never mutated afterwards. It is read under the instance
     * lock.
     */
    Set< TimeListener> timelisteners = new HashSet< TimeListener>();

    @Override
    public void onTimeChanged(Date newTimestamp)
    {
        // make a safe copy of the list before notifying all elements
        Set< TimeListener> myListReference = null;
        // Only the reference is taken under the lock. Listeners run outside it, so a listener can
        // add or remove listeners during notification.
        synchronized (this)
        {
            myListReference = timelisteners;
        }
        // A single try wraps the whole loop. A listener that throws ends the loop, and the
        // remaining listeners miss that timestamp.
        try
        {
            for (TimeListener listener : myListReference)
            {
                listener.onTimeChanged(newTimestamp);
            }
        }
        catch (Throwable exc)
        {
            exc.printStackTrace();
        }

    }
}
