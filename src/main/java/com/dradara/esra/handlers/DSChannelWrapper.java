/*
 * Adapts an IDSChannel to the IDisplayableChannel interface: every accessor, setId and toString
 * read or write through the one wrapped channel, so the wrapper keeps no state of its own beyond
 * that reference.
 */
package com.dradara.esra.handlers;

import com.dradara.measurement.configurationdata.IDisplayableChannel;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;

/**
 * Wraps DS channel implementing it as a {@link IDisplayableChannel}.
 */
public class DSChannelWrapper implements IDisplayableChannel {
    /**
     * Stored as given, not copied, so changes made elsewhere to the same channel show through this
     * wrapper.
     */
    private IDSChannel channel;

    /**
     * @param channel channel as a EIDSChanel type.
     */
    public DSChannelWrapper(IDSChannel channel) {
        super();
        this.channel = channel;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getId() {
        return channel.getId();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IDSChannel getChannel() {
        return channel;
    }

    /**
     * {@inheritDoc}
     */
    public String getDescription() {
        return channel.getDescription();
    }

    /**
     * {@inheritDoc}
     */
    public String getName() {
        return channel.getName();
    }

    /**
     * {@inheritDoc}
     */
    public String getUnit() {
        return channel.getUnit();
    }

    /**
     * {@inheritDoc}
     */
    public String[] getPath() {
        return channel.getPath();
    }

    /**
     * {@inheritDoc}
     */
    public void setId(int id) {
        // Writes through to the wrapped channel, so any other holder of that channel sees the new
        // id.
        channel.setId(id);
    }

    /**
     * {@inheritDoc}
     */
	@Override
	public String[] getOriginalPath() {
		return channel.getOriginalPath();
	}

	/**
	 * {@inheritDoc}
	 */
	public String getOriginalName() {
		return channel.getOriginalName();
	}

	public String getOriginalNameMLS() {
		return channel.getOriginalNameMLS();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString() {
		// Built from the live name and id, e.g. name "Speed" and id 7 give DSChannelWrapper{Speed
		// - 7}.
		return "DSChannelWrapper{" + channel.getName() + " - " + channel.getId() + '}';
	}		
}
