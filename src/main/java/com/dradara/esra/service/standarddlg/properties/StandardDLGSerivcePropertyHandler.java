/*
 * Carries the per-node settings of a standard datalog read on top of the measurement property
 * handler. The trigger and datalog IDs are fixed at construction. The trigger channel,
 * transmission controller, datalog information and trigger information start null and are filled
 * in through setters. The service reads them for every record: the trigger position and record
 * count from the datalog information, and the time slice from the trigger information.
 */
package com.dradara.esra.service.standarddlg.properties;

import com.dradara.data.BSWGeneration;
import com.dradara.esra.service.measurement.properties.ESRAMeasurmentServicePropertyHandler;
import com.dradara.esra.service.measurement.properties.IMeasurementChannel;
import com.dradara.esra.service.standarddlg.DatalogInformation;
import com.dradara.esra.service.standarddlg.DlgTriggerInformation;
import com.dradara.util.KBResourceBundle;

public class StandardDLGSerivcePropertyHandler extends
		ESRAMeasurmentServicePropertyHandler {
	private IDataTransmissionController dataTransmissionController;
	private IMeasurementChannel triggerChannel;
	private int triggerID;
	private int dataLogID;
	private DatalogInformation dlgInformation;
	private DlgTriggerInformation dlgTriggerInfo;

	public StandardDLGSerivcePropertyHandler(int nodeNumber,
			String boardName, String applicationName,
			int addressSizeInBits, BSWGeneration bswGEN,
			IMeasurementChannel errorChannel, int triggerID, int dataLogID) {
		super(nodeNumber, boardName, applicationName,
				addressSizeInBits, bswGEN, errorChannel, false);
		this.triggerID = triggerID;
		this.dataLogID = dataLogID;

	}

	public void setDataTransmissionController(
			IDataTransmissionController dataTransmissionController) {
		this.dataTransmissionController = dataTransmissionController;
	}

	public IDataTransmissionController getDataTransmissionController() {
		return dataTransmissionController;
	}
	
	public IMeasurementChannel getTriggerChannel() {
		return triggerChannel;
	}
	
	public void setTriggerChannel(IMeasurementChannel triggerChannel) {
		this.triggerChannel = triggerChannel;
	}
	
	public int getTriggerID() {
		return triggerID;
	}
	
	public int getDataLogID() {
		return dataLogID;
	}
	
	public DatalogInformation getDlgInformation() {
		return dlgInformation;
	}
	
	public void setDlgInformation(DatalogInformation dlgInformation) {
		this.dlgInformation = dlgInformation;
	}
	
	public DlgTriggerInformation getDlgTriggerInfo() {
		return dlgTriggerInfo;
	}
	
	public void setDlgTriggerInfo(DlgTriggerInformation dlgTriggerInfo) {
		this.dlgTriggerInfo = dlgTriggerInfo;
	}
	
	@Override
	public String getDescription() {
		// The text comes from the shared measurement resource bundle under the Standard_Dlg key,
		// with the node number as its single argument.
		return KBResourceBundle.getBundle("com/dradara/esra/service/measurement/MeasurementServiceResourceBundle").getString("Standard_Dlg", new Object[] { getNodeNumber() });
	}

}
