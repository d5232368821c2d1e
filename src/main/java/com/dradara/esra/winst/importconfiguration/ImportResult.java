/*
 * Holds the outcome of an import: a success flag, the configuration's name and description, and
 * the produced temp file's path. The importers pass empty strings for all three on failure.
 */
package com.dradara.esra.winst.importconfiguration;

public class ImportResult {

	private boolean successful;
	private String name;
	private String description;
	private String filePath;
	
	public ImportResult(boolean successful, String name, String description, String filePath) {
		this.successful = successful;
		this.name = name;
		this.description = description;
		this.filePath = filePath;
	}
	
	public String getFilePath() {
		return filePath;
	}
	
	public boolean isSuccessful() {
		return successful;
	}
	
	public String getName() {
		return name;
	}
	
	public String getDescription() {
		return description;
	}
}
