/*
 * Answers two search questions for DGH03 selections: which channels a selected object covers, and
 * whether two selected objects sit at the same place in the tree. getChannels collects channels
 * from one of three scopes: every DGH03 data source of a selected channel group, a single data
 * source, or a single folder. compareISOForSearch compares the two objects' paths through
 * comparePath, leaving out the trailing channel name when an object holds a channel.
 */
package com.dradara.dgh03.handlers.configurationdatahandlers.dgh03;

import com.dradara.dgh03.configurationdata.datasource.DGH03AnalogFolder;
import com.dradara.dgh03.configurationdata.datasource.DGH03DataSource;
import com.dradara.dgh03.configurationdata.datasource.DGH03DigitalFolder;
import com.dradara.dgh03.configurationdata.datasource.so.DGH03AnalogChannelSO;
import com.dradara.dgh03.configurationdata.datasource.so.DGH03AnalogFolderSO;
import com.dradara.dgh03.configurationdata.datasource.so.DGH03DataSourceSO;
import com.dradara.dgh03.configurationdata.datasource.so.DGH03DigitalChannelSO;
import com.dradara.dgh03.configurationdata.datasource.so.DGH03DigitalFolderSO;
import com.dradara.measurement.configurationdata.CHGSelectedObject;
import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.handlers.configurationdatahandlers.ChannelHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.IDataSourceSearchHandler;
import com.dradara.measurement.property.MeasurementProperties;

import java.util.ArrayList;
import java.util.List;

public class DGH03DataSourceSearchHandler implements IDataSourceSearchHandler
{
    @Override
    public List<IDSChannel> getChannels(MeasurementProperties properties, ISelectedObject selectedObject, ChannelHandler channelHandler)
    {
        // This list is what gets returned. It stays empty for other selection kinds and for types
        // with no case below, such as the error channel types.
        List<IDSChannel> channels = new ArrayList<IDSChannel>();

        if (selectedObject instanceof CHGSelectedObject)
        {
            // Data sources of other kinds in the group are skipped.
            for (IDataSource ds : selectedObject.getChannelGroup().getDataSources())
            {
                if (ds instanceof DGH03DataSource)
                {
                    DGH03DataSource dgh03Ds = (DGH03DataSource) ds;
                    channels.addAll(dgh03Ds.getChannels());
                }
            }
        }
        else if (selectedObject instanceof DGH03DataSourceSO)
        {
            switch (((DGH03DataSourceSO) selectedObject).getType())
            {
                case DGH03:
                    DGH03DataSource ds = (DGH03DataSource) ((DGH03DataSourceSO) selectedObject).getDataSource();
                    channels.addAll(ds.getChannels());
                    break;
                case ANALOG_FOLDER:
                    DGH03AnalogFolder folder = ((DGH03AnalogFolderSO) selectedObject).getFolder();
                    channels.addAll(folder.getChannels());
                    break;
                case ANALOG_CHANNEL:
                    // A selected channel yields every channel of its folder, including itself and
                    // its siblings, not the channel alone.
                    folder = ((DGH03AnalogChannelSO) selectedObject).getFolder();
                    channels.addAll(folder.getChannels());
                    break;
                case DIGITAL_FOLDER:
                    DGH03DigitalFolder digitalFolder = ((DGH03DigitalFolderSO) selectedObject).getFolder();
                    channels.addAll(digitalFolder.getChannels());
                    break;
                case DIGITAL_CHANNEL:
                    digitalFolder = ((DGH03DigitalChannelSO) selectedObject).getFolder();
                    channels.addAll(digitalFolder.getChannels());
                    break;
                default:
                    break;
            }
        }

        return channels;
    }

    @Override
    public boolean compareISOForSearch(ISelectedObject newISO, ISelectedObject oldISO)
    {
        boolean ret = false;

        // A null on either side, or either object not being a DGH03DataSourceSO, gives false.
        if (newISO != null && oldISO != null)
        {
            if (newISO instanceof DGH03DataSourceSO && oldISO instanceof DGH03DataSourceSO)
            {
                int newIOSL = newISO.getPath().length;
                int oldIOSL = oldISO.getPath().length;

                // get path size without the channel name part so only the full path of the data source of the channel
                if (newISO.getManagedChannel() != null)
                {
                    newIOSL = newISO.getPath().length - 1;
                }

                if (oldISO.getManagedChannel() != null)
                {
                    oldIOSL = oldISO.getPath().length - 1;
                }

                // Example: a channel with a five-element path counts as four, so it matches a
                // four-element path when the first four entries are equal. It also matches another
                // channel's five-element path under that condition. Objects whose counted lengths
                // differ never match.
                if (newIOSL == oldIOSL)
                {
                    ret = comparePath(newISO.getPath(), oldISO.getPath(), newIOSL);
                }
            }
        }

        return ret;
    }

    /**
     * Returns true when the first length entries are equal pairwise; with length 0 it returns true
     * without comparing anything. Both arrays must hold at least length entries.
     */
    private boolean comparePath(String[] path1, String[] path2, int length)
    {
        boolean ret = true;

        for (int i = 0; i < length; i++)
        {
            if (!path1[i].equals(path2[i]))
            {
                ret = false;
                break;
            }
        }

        return ret;

    }
}
