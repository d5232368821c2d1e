/*
 * Collects the channels under the selected node of the configuration tree, and decides whether two
 * selected data-source nodes point at the same place for a search. getChannels checks the runtime
 * type of the selection and copies channels from a channel group, an SU06A data source, or an
 * analog, digital or output folder into a new list. compareISOForSearch works out an effective
 * length for each path and passes both paths to comparePath, which checks that prefix element by
 * element. The class holds no state.
 */
package com.dradara.su06a.handlers.configurationdatahandlers.su06a;

import com.dradara.measurement.configurationdata.CHGSelectedObject;
import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.handlers.configurationdatahandlers.ChannelHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.IDataSourceSearchHandler;
import com.dradara.measurement.property.MeasurementProperties;
import com.dradara.su06a.configurationdata.datasource.su06a.SU06AAnalogFolder;
import com.dradara.su06a.configurationdata.datasource.su06a.SU06ADataSource;
import com.dradara.su06a.configurationdata.datasource.su06a.SU06ADigitalFolder;
import com.dradara.su06a.configurationdata.datasource.su06a.SU06AOutputFolder;
import com.dradara.su06a.configurationdata.datasource.su06a.so.SU06AAnalogChannelSO;
import com.dradara.su06a.configurationdata.datasource.su06a.so.SU06AAnalogFolderSO;
import com.dradara.su06a.configurationdata.datasource.su06a.so.SU06ADataSourceSO;
import com.dradara.su06a.configurationdata.datasource.su06a.so.SU06ADigitalChannelSO;
import com.dradara.su06a.configurationdata.datasource.su06a.so.SU06ADigitalFolderSO;
import com.dradara.su06a.configurationdata.datasource.su06a.so.SU06AOutputChannelSO;
import com.dradara.su06a.configurationdata.datasource.su06a.so.SU06AOutputFolderSO;

import java.util.ArrayList;
import java.util.List;

public class SU06ADataSourceSearchHandler implements IDataSourceSearchHandler {

    @Override
    public List<IDSChannel> getChannels(MeasurementProperties properties, ISelectedObject selectedObject, ChannelHandler channelHandler) {
        // A new list is built on each call. A selection of any type not tested below returns it
        // empty.
        List<IDSChannel> channels = new ArrayList<>();
        if(selectedObject instanceof CHGSelectedObject) {
            // Every data source in the group is scanned, but only SU06A ones add channels, in
            // group order.
            for(IDataSource ds : selectedObject.getChannelGroup().getDataSources()) {
                if(ds instanceof SU06ADataSource) {
                    SU06ADataSource su06aDs = (SU06ADataSource) ds;
                    channels.addAll(su06aDs.getChannels());
                }
            }
        } else if(selectedObject instanceof SU06ADataSourceSO) {
            // The cast assumes this selection wraps an SU06ADataSource; any other data source
            // raises ClassCastException.
            SU06ADataSource ds = (SU06ADataSource) ((SU06ADataSourceSO) selectedObject).getDataSource();
            channels.addAll(ds.getChannels());
        } else if(selectedObject instanceof SU06AAnalogFolderSO) {
            SU06AAnalogFolder folder = ((SU06AAnalogFolderSO) selectedObject).getFolder();
            channels.addAll(folder.getChannels());
        } else if(selectedObject instanceof SU06ADigitalFolderSO) {
            SU06ADigitalFolder folder = ((SU06ADigitalFolderSO) selectedObject).getFolder();
            channels.addAll(folder.getChannels());
        } else if(selectedObject instanceof SU06AAnalogChannelSO) {
            // Selecting one channel returns every channel of the folder that holds it, not just
            // that channel; the digital and output channel branches below do the same.
            SU06AAnalogFolder folder = ((SU06AAnalogChannelSO) selectedObject).getFolder();
            channels.addAll(folder.getChannels());
        } else if(selectedObject instanceof SU06ADigitalChannelSO) {
            SU06ADigitalFolder folder = ((SU06ADigitalChannelSO) selectedObject).getFolder();
            channels.addAll(folder.getChannels());
        } else if(selectedObject instanceof SU06AOutputFolderSO) {
            SU06AOutputFolder folder = ((SU06AOutputFolderSO) selectedObject).getFolder();
            channels.addAll(folder.getChannels());
        } else if(selectedObject instanceof SU06AOutputChannelSO) {
            SU06AOutputFolder folder = ((SU06AOutputChannelSO) selectedObject).getFolder();
            channels.addAll(folder.getChannels());
        }
        return channels;
    }

    @Override
    public boolean compareISOForSearch(ISelectedObject newISO, ISelectedObject oldISO) {
        // Stays false unless both objects are non-null SU06ADataSourceSO instances whose effective
        // paths match.
        boolean ret = false;

        if(newISO != null && oldISO != null) {
            if(newISO instanceof SU06ADataSourceSO && oldISO instanceof SU06ADataSourceSO) {
                int newIOSL = newISO.getPath().length;
                int oldIOSL = oldISO.getPath().length;

                //Ignore the last path element when a managed channel is set
                if(newISO.getManagedChannel() != null) {
                    newIOSL = newISO.getPath().length - 1;
                }

                if(oldISO.getManagedChannel() != null) {
                    oldIOSL = oldISO.getPath().length - 1;
                }

                // Example: new path {a,b,c} with a managed channel gives 2, and old path {a,b}
                // without one gives 2, so two elements are compared; effective lengths 3 and 2
                // return false without comparing.
                if(newIOSL == oldIOSL) {
                    ret = comparePath(newISO.getPath(), oldISO.getPath(), newIOSL);
                }
            }
        }

        return ret;
    }

    /**
     * Each array holds at least length elements, because neither effective length exceeds its own
     * path. A length of 0 returns true.
     */
    private boolean comparePath(String[] path1, String[] path2, int length) {
        boolean ret = true;
        for(int i = 0; i< length; i++) {
            // A null in path1 throws NullPointerException, while a null only in path2 counts as a
            // mismatch.
            if(!path1[i].equals(path2[i])) {
                ret = false;
                break;
            }
        }

        return ret;
    }
}
