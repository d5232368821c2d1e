/*
 * Offers a simulator data file as a selectable device option, listed in the device tree under
 * Simulator and the file name. Activating it installs a new simulator device for that file as the
 * global device. isOwnDevice recognises an active simulator device by comparing its file path
 * case-insensitively.
 */
package com.dradara.esra.winst.simulator.dcuv3tch;

import com.dradara.esra.comm.EsraComm;
import com.dradara.esra.comm.IDevice;
import com.dradara.esra.comm.ui.SerialOptionDevice;

import java.io.File;

public class SimulatorOptionDevice extends SerialOptionDevice {

	private String filePath;
	
	public SimulatorOptionDevice(String filePath) {
		this.filePath=filePath;
	}
	
	@Override
	public String getName() {
		return "DCU V3 TCH Simulator("+new File(filePath).getName()+")";
	}

	@Override
	public String[] getParentNodePath() {
		return new String[]{"Simulator", new File(filePath).getName()};
	}

	@Override
	public void activateDevice() {
		EsraComm.get().setDevice(new DCUV3TCHSimulatorDevice(filePath));
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public String getIconResourcePath() {
		return "/com/dradara/brick/graphics/toolbarButtons/VectorXL16.gif";
	}
	
	@Override
	public boolean isOwnDevice(IDevice device) {
		return device instanceof DCUV3TCHSimulatorDevice &&	((DCUV3TCHSimulatorDevice)device).getFilePath().equalsIgnoreCase(filePath);
	}

}
