/*
 * Presents a Board as an entry in the project data source's tree, tied to the Folder it is listed
 * under. Its name is the board's full name, and its path runs from the data source name through
 * the folder type's name to that full name.
 */
package com.dradara.esra.configurationdata.datasource.projectdatasource;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.IConnectionDescriptor;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;

import java.util.List;

public class BoardSO extends ProjectDataSourceSO
{

    private final Board board;
    private final Folder folder;

    public BoardSO(Board board, ProjectDataSource projectDataSource, ChannelGroup chg, Folder folder)
    {
        super(chg, projectDataSource);
        this.board = board;
        this.folder = folder;
    }

    @Override
    public Type getType()
    {
        return Type.BOARD;
    }

    public MeasurementConfigurationData getMeasurementConfigurationData()
    {
        return null;
    }

    public List<IConnectionDescriptor> getConnections()
    {
        return null;
    }

    @Override
    public ManagedChannel getManagedChannel()
    {
        return null;
    }

    public Board getBoard()
    {
        return board;
    }

    public Folder getFolder()
    {
        return folder;
    }

    @Override
    public String[] getPath()
    {
        // Example: data source P, folder type name Apps and board full name X-3 (App) give the
        // path [P, Apps, X-3 (App)].
        String[] path = new String[3];

        path[0] = dataSource.getName();
        // The folder must be non-null here; a BoardSO built with a null folder throws a
        // NullPointerException on this line.
        path[1] = getFolder().getFolderType().getFolderName();
        path[2] = board.getFullName();

        return path;
    }

    @Override
    public String getName()
    {
        return board.getFullName();
    }
}
