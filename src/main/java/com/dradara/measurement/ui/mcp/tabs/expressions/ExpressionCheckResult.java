/*
 * Mutable result of checking an expression channel's name and text: a code from ERROR_CODES with a
 * details text, plus optional conflict data, namely the channel-name check code, the conflicting
 * managed channel or channel group, and a selected option. A new instance reads as OK with empty
 * details until setters change it.
 */
package com.dradara.measurement.ui.mcp.tabs.expressions;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.handlers.configurationdatahandlers.ChannelHandler;

/**
 * Container of the check result of the expression
 *
 */
public class ExpressionCheckResult
{
	public enum ERROR_CODES {OK, NAME_FORMAT, NAME_CONFLICT, EXPRESSION}
	
	/** description of the detected problem */
	private String details = "";
	private ERROR_CODES code = ERROR_CODES.OK;
	
	/**
	 * Zero until set; it holds an option index that is only read back through getSelectedOption.
	 */
	private int selectedOption;
	private ChannelHandler.CHECK_CHANNEL_NAME_ERROR_CODES checkChannelNameErrorCodes;
	/**
	 * Null unless a conflict with an existing managed channel was recorded; it is set
	 * independently of the channel group conflict field below.
	 */
	private ManagedChannel conflictedManagedChannel;
	private ChannelGroup conflictedChannelGroup;
	private boolean recursiveSel = false;
	
	public ERROR_CODES getCode()
	{
		return code;
	}
	public void setCode(ERROR_CODES code)
	{
		this.code = code;
	}
	public void setDetails(String details)
	{
		this.details = details;
	}
	public String getDetails()
	{
		return details;
	}
	public int getSelectedOption()
	{
		return selectedOption;
	}
	public void setSelectedOption(int selectedOption)
	{
		this.selectedOption = selectedOption;
	}
	public ChannelHandler.CHECK_CHANNEL_NAME_ERROR_CODES getCheckChannelNameErrorCodes()
	{
		return checkChannelNameErrorCodes;
	}
	public void setCheckChannelNameErrorCodes(ChannelHandler.CHECK_CHANNEL_NAME_ERROR_CODES checkChannelNameErrorCodes)
	{
		this.checkChannelNameErrorCodes = checkChannelNameErrorCodes;
	}
	public ManagedChannel getConflictedManagedChannel()
	{
		return conflictedManagedChannel;
	}
	public void setConflictedManagedChannel(ManagedChannel conflictedManagedChannel)
	{
		this.conflictedManagedChannel = conflictedManagedChannel;
	}
	public ChannelGroup getConflictedChannelGroup()
	{
		return conflictedChannelGroup;
	}
	public void setConflictedChannelGroup(ChannelGroup conflictedChannelGroup)
	{
		this.conflictedChannelGroup = conflictedChannelGroup;
	}
}
