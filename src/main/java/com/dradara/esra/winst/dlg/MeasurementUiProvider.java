/*
 * Describes which measurement views a UI offers, their titles, whether export is allowed, which
 * status panel to show and how measurement files are named.
 */
package com.dradara.esra.winst.dlg;

import com.dradara.brick.framework.StatusPanel;
import com.dradara.esra.winst.dlg.filehandler.MeasurementFileHandler;

public interface MeasurementUiProvider {
	
	public boolean supportsMeasurementConfig();
	public boolean supportsNonEncryptedConfig();
	public boolean supportsMeasuredData();
	public boolean supportsFileSaving();
	
	public String getConfigTitle();
	public String getNonEncryptedConfigTitle();
	public String getMeasuredDataTitle();
	
	public boolean isExportable();
	
	public StatusPanel getStatusPanel();
	
	public MeasurementFileHandler.PatternMatcher getFileNamePattern();
	public String getDefaultFileName();
	
}
