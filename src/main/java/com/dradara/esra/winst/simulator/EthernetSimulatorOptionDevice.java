package com.dradara.esra.winst.simulator;

import com.dradara.data.Address;
import com.dradara.esra.comm.EsraComm;
import com.dradara.esra.comm.IDevice;
import com.dradara.esra.comm.ui.AbstractPropertiesPanel;
import com.dradara.esra.comm.ui.EthernetOptionDevice;
import com.dradara.esra.ui.mcp.tabs.connections.EthernetDevicePanel;

import java.io.File;

/**
 * Ethernet simulator option device.
 */
public class EthernetSimulatorOptionDevice extends EthernetOptionDevice {

	private String filePath;

	/**
	 * Creates an instance of EthernetSimulatorOptionDevice
	 * 
	 * @param filePath
	 *            the file path.
	 */
	public EthernetSimulatorOptionDevice(String filePath) {
		this.filePath = filePath;
	}

	public String getName() {
		// Only the file name is shown, so same-named files in different folders look alike.
		return "Ethernet Simulator(" + new File(filePath).getName() + ")";
	}

	public String[] getParentNodePath() {
		return new String[] { "Ethernet Simulator",
				new File(filePath).getName() };
	}

	@Override
	public void activateDevice() {
		// Each activation creates a new device for the same file. Its connection answers the unit
		// of the Ethernet options, or else the one a new measurement connection names by default.
		EthernetSimulatorDevice device = new EthernetSimulatorDevice(filePath);
		Address address = getAddress();
		String[] unit = EthernetDevicePanel.DEFAULT_IP_ADDRESS.split(":");
		device.setTarget(new Address(address == null ? unit[0] : address.getAddressText()),
				address == null ? Integer.parseInt(unit[1]) : getPort(), getUnitName());
		EsraComm.get().setDevice(device);
	}

	public boolean isEnabled() {
		return true;
	}

	public String getIconResourcePath() {
		return "/com/dradara/brick/graphics/toolbarButtons/Ethernet.gif";
	}

	@Override
	public boolean isOwnDevice(IDevice device) {
		// Paths are compared ignoring case; a device whose path is null throws
		// NullPointerException here.
		return device instanceof EthernetSimulatorDevice
				&& ((EthernetSimulatorDevice) device).getFilePath()
						.equalsIgnoreCase(filePath);
	}

	/**
	 * Creates the properties panel.
	 * 
	 * @return configuration panel.
	 */
	public AbstractPropertiesPanel createPropertiesPanel() {

		// A new panel per call; each panel reads the file once, on its first display.
		return new SimulatorPropertiesPanel(filePath);
	}

	/**
	 * Sets if settings panel was changed.
	 * 
	 * @param settingsChanged
	 *            if settings were changed
	 */
	@Override
	public void setSettingsChanged(boolean settingsChanged) {

	}

	public void destroy() {
	}

	/**
	 * Tells if the settings panel for the device was changed.
	 * 
	 * @return <code>true</code> if settings were changed, otherwise
	 *         <code>false</code>
	 */
	@Override
	public boolean isSettingsChanged() {
		return false;
	}

	/**
	 * Returns short text description for this device.
	 * 
	 * @return description.
	 */
	public String getDescription() {
		// The description is whatever toString returns.
		return toString();
	}
	
	/**
	 * Nothing to store; the simulator settings live in the XML file.
	 */
	@Override
	public void storeSettings()
	{  
	}
}
