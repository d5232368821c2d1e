/*
 * Represents the common error channel of one board, which Board creates for itself. Its name and
 * path are computed from the board's node number on each call, so node 3 gives
 * #Error_Channel_On_Node#3, and the path puts it in an #Error_channels group under the application
 * folder. The localized name comes from the ProjectDataSourceMLS resource bundle, using the same
 * key with the node number as its argument.
 */
package com.dradara.esra.configurationdata.datasource.projectdatasource;

import com.dradara.measurement.configurationdata.IChannel;
import com.dradara.measurement.configurationdata.datasource.DSChannel;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.util.KBResourceBundle;

public class ErrorChannel extends DSChannel implements IProjectChannel
{

    private static final String key = "Error_Channel_On_Node";
    ProjectDataSource pds;
    Board board;
    /**
     * Starts at -1; getId and setId read and write this field.
     */
    private int id = -1;

    public ErrorChannel(ProjectDataSource pds, Board board)
    {
        // The super constructor gets the same text that getName builds, so the inherited name and
        // the computed name match from the start.
        super("#" + key + "#" + board.getNodeNumber());
        this.pds = pds;
        this.board = board;
    }

    @Override
    public Board getBoard()
    {
        return board;
    }

    public void setDescription(String description)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String getDescription()
    {
        return getName();
    }

    @Override
    public String getName()
    {
        return "#" + key + "#" + board.getNodeNumber();
    }

    @Override
    public String[] getPath()
    {
        // Example for node 3 in data source P: [P, application folder type name, #Error_channels,
        // #Error_Channel_On_Node#3].
        return new String[] {getDataSource().getName(), pds.getAppFolder().getFolderType().getFolderName(),
            "#Error_channels", getName()};
    }

    @Override
    public String[] getOriginalPath()
    {
        return new String[] {getDataSource().getName(), pds.getAppFolder().getFolderType().getFolderName(),
            "#Error_channels", getOriginalName()};
    }

    @Override
    public IDataSource getDataSource()
    {
        return pds;
    }

    @Override
    public void setDataSource(ProjectDataSource pds)
    {
        this.pds = pds;
    }

    @Override
    public IChannel clone()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Error channels cannot be selected manually.
     *
     * @return always false
     */
    @Override
    public boolean isManuallySelectable()
    {
        return false;
    }

    @Override
    public int getId()
    {
        return id;
    }

    @Override
    public void setId(int id)
    {
        this.id = id;
    }

    @Override
    public int getChannelType()
    {
        return 2;
    }

    public int getChannelTypeForDataStore()
    {
        return getChannelType();
    }

    @Override
    public String getUnit()
    {
        return "";
    }

    public IDSChannel cloneIDSChannel()
    {
        // Returns this same instance rather than a new channel, so callers share the board's one
        // error channel.
        return this;
    }

    @Override
    public String getOriginalNameMLS()
    {
        // Loads the bundle on each call and fills the key's message with the node number as its
        // single argument.
        return KBResourceBundle
            .getBundle("com.dradara.esra.handlers.configurationdatahandlers.projectdatasource."
                + "ProjectDataSourceMLS")
            .getString(key, new Object[]{Integer.valueOf(board.getNodeNumber())});
    }
}
