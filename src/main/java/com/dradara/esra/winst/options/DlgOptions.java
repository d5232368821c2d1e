package com.dradara.esra.winst.options;

import com.dradara.util.Settings;

/**
 * User options of the data logger and measurement windows: whether the user is
 * warned before unsaved measurement data is discarded and whether a warning is
 * shown when a configuration belongs to another project. Both are on until the
 * user turns them off and are kept in the user's settings.
 */
public class DlgOptions
{
	private static final String WARN_BEFORE_DISCARD = "WarnBeforeDiscard";

	private static final String SHOW_PROJECT_NAME_WARNING = "ShowProjectNameWarning";

	private static final Settings settings = new Settings("DlgOptions");

	private DlgOptions()
	{
	}

	public static boolean isWarnBeforeDiscard()
	{
		return settings.getUserSpecificValue(WARN_BEFORE_DISCARD, true);
	}

	public static void setWarnBeforeDiscard(boolean warn)
	{
		settings.setUserSpecificValue(WARN_BEFORE_DISCARD, warn);
	}

	public static boolean isShowProjectNameWarning()
	{
		return settings.getUserSpecificValue(SHOW_PROJECT_NAME_WARNING, true);
	}

	public static void setShowProjectNameWarning(boolean show)
	{
		settings.setUserSpecificValue(SHOW_PROJECT_NAME_WARNING, show);
	}
}
