package com.dradara.measurement.ui.mcp.tabs.properties.config.chgfolder;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.datasource.IDataSource;

import java.awt.Window;
import java.util.List;

/**
 * Callbacks the channel group table model relies on. pp_getConfirmWindow must return a JDialog or
 * JFrame, else deleting does nothing. pp_deleteCHG runs before the model drops the group from its
 * own list. A false result from pp_updateChannelGroup on a rename skips sorting and only redraws
 * the row.
 */
public interface ICHGFolderProperties {

    /**
     * Create a new (scratch) Channel Group.
     *
     * @return the new channel group
     */
    ChannelGroup createChannelGroup();

    /**
     * Whether the folder is the 'globals' folder.
     *
     * @return true for the globals folder
     */
    boolean isGlobalCHGFolder();

    /**
     * Get list of all channel groups.
     *
     * @return the channel groups
     */
    List<ChannelGroup> getChannelGroups();

    /**
     * Get list of all data sources.
     *
     * @return the data sources
     */
    List<IDataSource> getDataSources();

    /**
     * Boolean if new channel groups can be added at the moment.
     *
     * @return true if new channel groups can be added
     */
    boolean pp_isNewCHGEnabled();

    /**
     * JFrame or JDialog as the parent.
     *
     * @return the parent window for confirm dialogs
     */
    Window pp_getConfirmWindow();

    /**
     * Delete the channel group.
     *
     * @param chg the channel group to delete
     */
    void pp_deleteCHG(ChannelGroup chg);

    /**
     * Update the given channel group with name and description.
     *
     * @param chg the channel group to update
     * @param name the new name
     * @param description the new description
     * @return true if the update succeeded
     */
    boolean pp_updateChannelGroup(ChannelGroup chg, String name, String description);

    /**
     * Set the selected channel group row.
     *
     * @param chg the channel group to select
     */
    void pp_setSelectedChgRow(ChannelGroup chg);

    /**
     * Show the error message.
     *
     * @param message the message to show
     */
    void pp_showError(String message);

}
