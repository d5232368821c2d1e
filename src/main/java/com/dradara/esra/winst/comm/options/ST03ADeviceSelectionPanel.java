/*
 * Fills the communication device list for the options page and decides which entries may be
 * chosen. The constructor stores the license level and registration flags, then
 * populateOptionsDevices registers devices according to the service mode, the project hardware
 * type and the simulator system properties. Each registration also checks whether that option owns
 * the device currently set in EsraComm, and the first one that does becomes the initial selection.
 * isDeviceEnabled narrows what the base panel allows using the same level and flags. storeSettings
 * saves every registered option device, not only the selected one.
 */
package com.dradara.esra.winst.comm.options;

import com.dradara.data.ProjectHwType;
import com.dradara.esra.comm.EsraComm;
import com.dradara.esra.comm.IDevice;
import com.dradara.esra.comm.directcan.SoftingDevice;
import com.dradara.esra.comm.directcan.SoftingDeviceFactory;
import com.dradara.esra.comm.directcan.VectorXLDevice;
import com.dradara.esra.comm.ui.DeviceSelectionPanel;
import com.dradara.esra.comm.ui.EthForceModeOptionDevice;
import com.dradara.esra.comm.ui.EthernetOptionDevice;
import com.dradara.esra.comm.ui.EthernetUsbOptionDevice;
import com.dradara.esra.comm.ui.IOptionsDevice;
import com.dradara.esra.comm.ui.IXXATOptionDevice;
import com.dradara.esra.comm.ui.KBCANUSBOptionDevice;
import com.dradara.esra.comm.ui.SerialOptionDevice;
import com.dradara.esra.comm.ui.SoftingCANPROUSBOptionDevice;
import com.dradara.esra.comm.ui.SoftingPCIOptionDevice;
import com.dradara.esra.comm.ui.SoftingUSBOptionDevice;
import com.dradara.esra.comm.ui.VectorXLOptionDevice;
import com.dradara.esra.winst.ServiceMode;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.comm.ProjectEthernetOptionDevice;
import com.dradara.esra.winst.simulator.CanSimulatorOptionDevice;
import com.dradara.esra.winst.simulator.EthernetSimulatorOptionDevice;
import com.dradara.esra.winst.simulator.dcuv3tch.SimulatorOptionDevice;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

public class ST03ADeviceSelectionPanel extends DeviceSelectionPanel
{
    private static final String SIMULATOR_PROPERTY = "simulator";
    private static final String SIM_DIR_PROPERTY = "sim.dir";

    private IOptionsDevice deviceForSelection = null;
    private boolean isESRARealRegistration = false;
    private boolean isDCURealRegistration = false;
    /**
     * isDeviceEnabled treats a level of 1 or less as too low for Ethernet devices.
     */
    private int licenseLevel = -1;

    public ST03ADeviceSelectionPanel(int level, boolean esraRR, boolean dcuRR)
    {
        isESRARealRegistration = esraRR;
        isDCURealRegistration = dcuRR;
        licenseLevel = level;
        populateOptionsDevices(level);
    }

    /**
     * Gets the selected device from the list
     * 
     * @return the selected options device or null if no device selected
     */
    public IOptionsDevice getSelectedDevice()
    {
        // Any selected item that is not an IOptionsDevice, including no selection, yields null.
        if (devicesComboBox.getSelectedItem() instanceof IOptionsDevice)
        {
            return (IOptionsDevice) devicesComboBox.getSelectedItem();
        }
        return null;
    }

    /**
     * Save the settings of all options devices
     */
    public void storeSettings()
    {
        final Collection<IOptionsDevice> devices = optionDevices.keySet();
        for (IOptionsDevice device : devices)
        {
            device.storeSettings();
        }
    }

    protected void populateOptionsDevices(int level)
    {
        // Cleared so that registerOptionsDevice picks the first newly registered device that owns
        // the current communication device.
        deviceForSelection = null;

        // KBCANUSB device
        if (WinstServices.getServiceMode() == ServiceMode.ESRA)
        {
            // Registration order becomes the list order; the project Ethernet device below is
            // skipped only on DCU V3 and DCU V1 hardware.
            registerOptionsDevice(new KBCANUSBOptionDevice());
        }

        // Project Ethernet device
        if (WinstServices.getHardwareType() != ProjectHwType.DCU_V3_HW
                && WinstServices.getHardwareType() != ProjectHwType.DCU_V1_HW)
            registerOptionsDevice(new ProjectEthernetOptionDevice());

        // The Softing USB, CANPRO and IXXAT options receive a flag that is true only when the
        // license level is exactly 8.
        if (WinstServices.getServiceMode() == ServiceMode.ESRA)
        {
            // EthernetUsb device
            registerOptionsDevice(new EthernetUsbOptionDevice());

            // SoftingUsb device
            registerOptionsDevice(new SoftingUSBOptionDevice(
                    SoftingDeviceFactory.createSoftingDevice(SoftingDevice.SOFTING_TYPE.USB, null, -1),
                    level == 8));

            // CANPRO device
            registerOptionsDevice(new SoftingCANPROUSBOptionDevice(
                    SoftingDeviceFactory.createSoftingDevice(
                            SoftingDevice.SOFTING_TYPE.CANPRO, null, -1),
                    level == 8));

            // IXXAT device
            registerOptionsDevice(new IXXATOptionDevice(level == 8));
        }

        // Serial Diagnostic Interface
        registerOptionsDevice(new SerialOptionDevice());

        // Both PCI channels and both Vector XL channels are registered as separate entries, in
        // ESRA mode only.
        if (WinstServices.getServiceMode() == ServiceMode.ESRA)
        {
            // Softing PCI device channel 1
            registerOptionsDevice(new SoftingPCIOptionDevice(
                    SoftingDeviceFactory.createSoftingDevice(SoftingDevice.SOFTING_TYPE.PCI,
                            SoftingDevice.CAN_CHANNEL.CAN1, -1),
                    SoftingDevice.CAN_CHANNEL.CAN1));

            // Softing PCI device channel 2
            registerOptionsDevice(new SoftingPCIOptionDevice(
                    SoftingDeviceFactory.createSoftingDevice(SoftingDevice.SOFTING_TYPE.PCI,
                            SoftingDevice.CAN_CHANNEL.CAN2, -1),
                    SoftingDevice.CAN_CHANNEL.CAN2));

            // Vector Xl driver
            registerOptionsDevice(new VectorXLOptionDevice(VectorXLDevice.CAN_CHANNEL.CAN1));
            // Vector Xl driver
            registerOptionsDevice(new VectorXLOptionDevice(VectorXLDevice.CAN_CHANNEL.CAN2));
        }

        // Simulator devices
        if ("true".equals(System.getProperty(SIMULATOR_PROPERTY, "false")))
        {
            // Vector Xl driver
            registerOptionsDevice(new VectorXLOptionDevice(VectorXLDevice.CAN_CHANNEL.CAN2));

            final ArrayList<String> devices = new ArrayList<String>();
            // The simulator entries are built only when the system property simulator is exactly
            // "true"; sim.dir names the folder of simulator data, with a fixed default when it is
            // unset or empty.
            String folder = System.getProperty(SIM_DIR_PROPERTY);

            if (folder == null || folder.length() == 0)
                folder = "k:\\DSW\\ST03A\\V3\\test\\simulatordata";

            if (folder != null && folder.length() != 0)
            {
                File folderFile = null;
                folderFile = new File(folder);
                // listFiles returns null when the path is missing or is not a directory, and then
                // no simulator devices are added.
                if (folderFile.listFiles() != null)
                {
                    for (File f : folderFile.listFiles())
                    {
                        if (f.getPath().toLowerCase().endsWith(".xml"))
                        {
                            // Only .xml files count, compared case-insensitively, and the first
                            // letter of the name picks the kind: Eth_test.XML becomes an Ethernet
                            // simulator, Dcu.xml a simulator device, and Can1.xml or any other
                            // first letter a CAN simulator.
                            if (f.getName().toLowerCase().startsWith("e"))
                            {
                                registerOptionsDevice(new EthernetSimulatorOptionDevice(f.getPath()));
                            }
                            else if (f.getName().toLowerCase().startsWith("d"))
                            {
                                registerOptionsDevice(new SimulatorOptionDevice(f.getPath()));
                            }
                            else
                            {
                                registerOptionsDevice(new CanSimulatorOptionDevice(f.getPath()));
                            }
                        }
                    }
                }
            }
        }

        // Passes the first registered option that owns the current device, or null if none of them
        // owns it.
        setSelectedDevice(deviceForSelection);
    }

    @Override
    protected boolean isDeviceEnabled(final IOptionsDevice optDevice)
    {
        // A device must first pass the base panel's check; the rules below can only disable it
        // further.
        boolean enabled = super.isDeviceEnabled(optDevice);

        boolean isEthernetDevice = optDevice instanceof EthernetOptionDevice
                || optDevice instanceof EthForceModeOptionDevice;

        boolean isEthernetUsbDevice = optDevice instanceof EthernetUsbOptionDevice;

        boolean isSerial = optDevice instanceof SerialOptionDevice;

        if (!enabled)
            return false;

        // Ethernet and Ethernet USB devices need a license level above 1 and real registration for
        // the current service mode; for example, DCU mode with level 3 but no DCU registration
        // disables them, and the ESRA flag is then ignored.
        if (isEthernetDevice || isEthernetUsbDevice)
        {
            // requires a license level above 1
            if (licenseLevel <= 1)
                return false;

            // no real dcu connection simulation
            if (WinstServices.getServiceMode() == ServiceMode.DCU && !isDCURealRegistration)
                return false;

            // no real esra connection simulation
            if (WinstServices.getServiceMode() == ServiceMode.ESRA && !isESRARealRegistration)
                return false;
        }

        // On DCU TCH hardware only Ethernet and serial devices stay enabled, and on DCU V3
        // hardware only serial ones; a serial option passes both checks.
        if (WinstServices.getHardwareType() == ProjectHwType.DCU_TCH_HW)
        {
            if (!(isEthernetDevice || isSerial))
                return false;
        }

        // serial communication require in case of DCUV3
        if (WinstServices.getHardwareType() == ProjectHwType.DCU_V3_HW &&
                !isSerial)
            return false;

        return enabled;
    }

    @Override
    public synchronized void registerOptionsDevice(final IOptionsDevice optDevice)
    {
        super.registerOptionsDevice(optDevice);

        // Each registration compares against the device EsraComm holds at that moment; once a
        // match is found, later registrations cannot replace it.
        IDevice device = EsraComm.get().getDevice();
        if (deviceForSelection == null)
        {
            if (optDevice.isOwnDevice(device))
                deviceForSelection = optDevice;
        }
    }
}
