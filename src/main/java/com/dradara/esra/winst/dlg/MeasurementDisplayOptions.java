/*
 * Measurement UI settings that enable every optional feature: configuration, non-encrypted
 * configuration, measured data, file saving and export. Titles come from the measurement resource
 * bundle, and each getStatusPanel call builds a new panel through StatusBarManager. Saved file
 * names are matched against a single timestamp pattern created per instance.
 */
package com.dradara.esra.winst.dlg;

import com.dradara.brick.framework.StatusPanel;
import com.dradara.brick.framework.statusbarcomponents.Icons;
import com.dradara.brick.framework.statusbarcomponents.StatusBarManager;
import com.dradara.esra.winst.dlg.filehandler.MeasurementFileHandler;
import com.dradara.util.KBResourceBundle;

public class MeasurementDisplayOptions implements MeasurementUiProvider 
{
	
	private MeasurementFileHandler.PatternMatcher filePattern;
	{
		// Matches four digits, hyphen, two digits, hyphen, two digits, then any single character,
		// then two-digit groups joined by colons, e.g. shape YYYY-MM-DD?HH:MM:SS.
		filePattern = new MeasurementFileHandler.PatternMatcher("\\d{4}-\\d{2}-\\d{2}.\\d{2}:\\d{2}:\\d{2}");
	}
	
	@Override
	public boolean supportsMeasurementConfig() {
		return true;
	}

	
	@Override
	public boolean supportsNonEncryptedConfig() {
		return true;
	}

	
	@Override
	public boolean supportsMeasuredData() {
		return true;
	}

	
	@Override
	public boolean supportsFileSaving() {
		return true;
	}

	
	@Override
	public String getConfigTitle() {
		return KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("EMC_ST03A_V3.4_Measurement_Configuration");
	}

	@Override
	public String getNonEncryptedConfigTitle() {
		return KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("XMC_ST03A_V3.4_Non-Encrypted_Measurement_Configuration");
	}
	
	@Override
	public String getMeasuredDataTitle() {
		return KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("EMD_ST03A_V3.4_Measured_Data");
	}

	@Override
	public boolean isExportable() {
		return true;
	}
	
	@Override
	public StatusPanel getStatusPanel() {
		return StatusBarManager.getInstance().createStatusPanel(Icons.SU06A, Icons.DGH, Icons.CONNECTED_SYSTEM,
																Icons.CONNECTION_TYPE, Icons.CONNECTION_STATUS);
	}
	
	
	@Override
	public MeasurementFileHandler.PatternMatcher getFileNamePattern()
	{
		return filePattern;
	}
	
	
	@Override
	public String getDefaultFileName() {
		// No default file name is offered; callers receive null.
		return null;
	}

}
