package com.dradara.esra.service.unitinfo;

/**
 * View side of a reading run: a busy flag and a list of collected error messages.
 */
public interface IUnitInformationRecordingView {
	
	/**
	 * Switches the view to reading or not reading mode.
	 * This can be used to disable buttons while a reading process is active.
	 * @param reading Indicates whether the UI has to switch to reading state.
	 */
	void setReading(boolean reading);
	
	/**
     * Adds an error-message to the UI-representation.
     *
     * @param text The message-string.
     */
    void addErrorMessage(String text);
}
