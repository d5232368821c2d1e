/*
 * Keeps one shared handler for the device options page. configure stores the license levels and
 * real-registration flags for both service modes. createPanel builds the selection panel once and
 * remembers the device selected at that moment, and close later compares the panel's final choice
 * with that device to decide what to activate. apply should run before close so the panel stores
 * its settings, and hasWarning, apply and close all need a panel from createPanel. close and reset
 * drop the panel, so the next createPanel rebuilds it from the current communication device.
 */
package com.dradara.esra.winst.comm.options;

import com.dradara.brick.framework.IPropertyHandler;
import com.dradara.brick.framework.IPropertyWarningHandler;
import com.dradara.esra.comm.EsraComm;
import com.dradara.esra.comm.directcan.NullDevice;
import com.dradara.esra.comm.ui.EthForceModeOptionDevice;
import com.dradara.esra.comm.ui.IOptionsDevice;
import com.dradara.esra.winst.ServiceMode;
import com.dradara.esra.winst.WinstServices;
import com.dradara.util.KBResourceBundle;

import java.awt.event.KeyListener;

import javax.swing.JPanel;

public class DevicePanelHandler implements IPropertyHandler, IPropertyWarningHandler

{
    /**
     * Created lazily by getInstance without synchronization; every caller shares its panel and
     * selection state.
     */
    private static DevicePanelHandler instance = null;

    private int esraLevel = 1;
    private int dcuLevel = 1;

    private ST03ADeviceSelectionPanel devicePanel;
    private IOptionsDevice selectedDevice = null;
    /**
     * Real-registration flags for each service mode; both are passed to the panel whatever the
     * current mode is.
     */
    private boolean isESRARealRegistration = false;
    private boolean isDCURealRegistration = false;

    private DevicePanelHandler()
    {
    }

    public static DevicePanelHandler getInstance()
    {
        if (instance == null)
        {
            instance = new DevicePanelHandler();
        }
        return instance;
    }

    public void configure(int esraLevel, int dcuLevel, boolean esraRR, boolean dcuRR)
    {
        this.esraLevel = esraLevel;
        this.dcuLevel = dcuLevel;
        isESRARealRegistration = esraRR;
        isDCURealRegistration = dcuRR;
    }

    @Override
    public void reset()
    {
        devicePanel = null;
    }

    @Override
    public String getComponentName()
    {
        return this.toString();
    }

    @Override
    public int getMode()
    {
        return 1;
    }

    public boolean isRealRegistrationActive()
    {
        // Uses only the current mode's level and flag: ESRA mode with esraLevel 2 and the ESRA
        // flag set gives true, while esraLevel 1 gives false whatever the flag says.
        return WinstServices.getServiceMode() == ServiceMode.ESRA ? (esraLevel > 1)
                && isESRARealRegistration : (dcuLevel > 1) && isDCURealRegistration;
    }

    @Override
    public JPanel createPanel(final KeyListener listener)
    {
        if (devicePanel == null)
        {
            // Only the current mode's license level is passed, chosen the same way as in
            // isRealRegistrationActive.
            devicePanel =
                    new ST03ADeviceSelectionPanel(
                            WinstServices.getServiceMode() == ServiceMode.ESRA ? esraLevel
                                    : dcuLevel, isESRARealRegistration,
                            isDCURealRegistration);
            // This snapshot is the baseline that close and hasWarning compare against.
            selectedDevice = devicePanel.getSelectedDevice();
        }
        return devicePanel;
    }

    @Override
    public String getTitle()
    {
        return KBResourceBundle.getBundle(
                "com/dradara/esra/winst/WinstResourceBundle").getString("Device_selection");
    }

    @Override
    public void apply()
    {
        devicePanel.storeSettings();
    }

    @Override
    public void close()
    {
        // new selected non null device definitely activated !
        IOptionsDevice newSelectedDevice = devicePanel.getSelectedDevice();
        // The selection was cleared while a device had been chosen, so communication is switched
        // to a NullDevice.
        if (newSelectedDevice == null && selectedDevice != null)
        {
            EsraComm.get().setDevice(NullDevice.create(), true);

        }
        else if (newSelectedDevice != selectedDevice)
        {
            // The new selection is never null here, since a null one either matched the first
            // branch or equals a null baseline.
            newSelectedDevice.activateDevice();
        }
        else
        {
            if (selectedDevice != null && selectedDevice.isSettingsChanged())
            {
                // Same device with edited settings: setting the current device again with the flag
                // true reapplies it, then the changed marker is cleared so a later close does not
                // repeat this.
                EsraComm.get().setDevice(EsraComm.get().getDevice(), true);
                selectedDevice.setSettingsChanged(false);
            }
        }
        selectedDevice = newSelectedDevice;
        devicePanel = null;
    }

    @Override
    public String toString()
    {
        return KBResourceBundle.getBundle(
                "com/dradara/brick/framework/options/OptionsResourceBundle").getString(
                "Devices");
    }

    @Override
    public void refreshContent()
    {
    }

    @Override
    public boolean hasWarning()
    {
        // depending on selected device Ethernet warning is displayed
        IOptionsDevice newSelectedDevice = devicePanel.getSelectedDevice();
        // Warns only when moving onto a forced-mode Ethernet device from no device or from any
        // other kind; staying on one gives no warning.
        if (newSelectedDevice != null && newSelectedDevice instanceof EthForceModeOptionDevice)
        {
            if (selectedDevice == null || !(selectedDevice instanceof EthForceModeOptionDevice))
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        return false;
    }
}
