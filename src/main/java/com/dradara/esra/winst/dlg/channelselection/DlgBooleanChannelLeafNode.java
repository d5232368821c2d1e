package com.dradara.esra.winst.dlg.channelselection;

/**
 * Nodes of this type are leaves of the navigation tree for DLG boolean channels
 *
 */
public class DlgBooleanChannelLeafNode extends DlgChannelLeafNode {

	/**
	 * @param channel
	 */
	public DlgBooleanChannelLeafNode(Channel channel) {
		super(channel);
	}

	/* (non-Javadoc)
	 * @see com.dradara.esra.winst.dlg.channelselection.ChannelLeafNode#createNodeFor(com.dradara.esra.winst.dlg.channelselection.Channel)
	 */
	@Override
	public ChannelLeafNode createNodeFor(Channel channel) {
		// Returns the same subclass, so nodes made through createNodeFor stay boolean channel
		// leaves.
		return new DlgBooleanChannelLeafNode(channel);
	}

}
