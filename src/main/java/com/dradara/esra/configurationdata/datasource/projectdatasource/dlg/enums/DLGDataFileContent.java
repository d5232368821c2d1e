package com.dradara.esra.configurationdata.datasource.projectdatasource.dlg.enums;

/**
 * Names of the extra entries stored in the data folder of a data log file: the system log entry
 * of the board, the trigger information file and the keys of that file.
 */
public enum DLGDataFileContent
{
	SYSLOG_ENTRY("syslog.bin"),
	TRIGGER_INFO("trigger.properties"),
	TRIGGER_NAME_ATTRIBTE("triggerName"),
	TIME_ATTRIBTE("time");

	private final String name;

	private DLGDataFileContent(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}
}
