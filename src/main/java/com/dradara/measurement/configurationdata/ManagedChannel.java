/*
 * Wraps an IDSChannel together with two selection flags and forwards the descriptive getters
 * (description, name, original name, path, original path, data source, unit) to it. The flags are
 * plain state set through the constructor and the setters. The one exception is setSelectedByHand,
 * which keeps true only when the wrapped channel reports itself manually selectable. clone copies
 * the wrapped channel and carries both flags over.
 */
package com.dradara.measurement.configurationdata;

import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.configurationdata.datasource.IDataSource;

import java.io.Serializable;

/**
 * Abstraction layer for IDSChannel for use in measurement manager .
 *
 */
public class ManagedChannel implements IChannel, Serializable {

    private IDSChannel channel;
    private boolean selectedByHand;
    private boolean selected;

    /**
     * Both flags are stored as given here; the isManuallySelectable check that setSelectedByHand
     * applies is not made on construction.
     */
    public ManagedChannel(IDSChannel channel, boolean isSelected, boolean isSelectedByHand) {
        this.channel = channel;
        this.selected = isSelected;
        this.selectedByHand = isSelectedByHand;
    }

    @Override
    public String getDescription() {
        return channel.getDescription();
    }

    @Override
    public String getName() {
        return channel.getName();
    }

    @Override
    public String getOriginalName() {
        return channel.getOriginalName();
    }

    @Override
    public void setName(String name) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String[] getPath() {
        return channel.getPath();
    }

    @Override
    public String[] getOriginalPath() {
        return channel.getOriginalPath();
    }

    @Override
    public IDataSource getDataSource() {
        return channel.getDataSource();
    }

    @Override
    public IChannel clone() {
        // The wrapped channel must also implement IChannel, and its clone must be an IDSChannel;
        // otherwise one of the casts throws ClassCastException.
        return new ManagedChannel((IDSChannel) ((IChannel) channel).clone(), selected, selectedByHand);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelectedByHand() {
        return selectedByHand;
    }

    public void setSelectedByHand(boolean selectedByHand) {
        // For example, passing true on a channel whose isManuallySelectable() is false leaves the
        // flag false, and passing false always gives false.
        this.selectedByHand = selectedByHand && channel.isManuallySelectable();
    }

    public IDSChannel getChannel() {
        return channel;
    }

    public void setChannel(IDSChannel channel) {
        // The selection flags are left as they are, so later getters report the new channel's data
        // with the old selection state.
        this.channel = channel;
    }

    @Override
    public String toString() {
        return "ManagedChannel{" + "channel=" + channel + ", selectedByHand=" + selectedByHand + ", selected=" + selected + '}';
    }

    @Override
    public String getUnit() {
        return channel.getUnit();
    }

}
