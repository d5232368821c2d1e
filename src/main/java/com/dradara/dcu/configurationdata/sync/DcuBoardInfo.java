/*
 * Pairs a Dcu with a replaceable list of its channels. The list starts empty, setChannels swaps in
 * another list as given, and toString shows only the Dcu.
 */
package com.dradara.dcu.configurationdata.sync;

import com.dradara.dcu.configurationdata.datasource.dcudatasource.Dcu;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuChannel;

import java.util.ArrayList;
import java.util.List;

public class DcuBoardInfo {

    private final Dcu dcu;
    private List<DcuChannel> channels = new ArrayList<>();

    public DcuBoardInfo(Dcu dcu) {
        this.dcu = dcu;
    }

    public Dcu getDcu() {
        return dcu;
    }

    /**
     * Returns the live list, so callers that add to it change this object directly.
     */
    public List<DcuChannel> getChannels() {
        return channels;
    }

    public void setChannels(List<DcuChannel> channels) {
        this.channels = channels;
    }

    @Override
    public String toString() {
        return dcu.toString();
    }
}
