package com.dradara.esra.winst.dlg.channelselection;

/** A custom channel node which can be deleted. */
public class CustomChannelLeafNode extends ChannelLeafNode {

	/** The version of this class. */
	static final long serialVersionUID = 110L;

    /**
	 *  Creates a new channel node for a custom channel.
	 * @param channel channel underlying the node
	 */
	public CustomChannelLeafNode(Channel channel) {
		super(channel);
	}

	/**
	 *  Adds this node's specific actions to the super classes action list.
	 * @return Class[] the array of action classes
	 */
	@Override
	public Class[] getActionClasses() {
		Class[] superclasses = super.getActionClasses();
		Class[] currentclasses =
			new Class[] { DeleteAction.class};
		// The result is the inherited actions followed by DeleteAction: Select, Deselect,
		// Properties, Delete.
		Class[] classes =
			new Class[superclasses.length + currentclasses.length];

		int i;
		for (i = 0; i < superclasses.length; i++) {
			classes[i] = superclasses[i];
		}

		for (int j = 0; j < currentclasses.length; j++) {
			classes[i + j] = currentclasses[j];
		}

		return classes;
	}
	
	/**
	 * Creates a new channel leaf node for the given channel.
	 * 
	 * @param ch channel underlying the node
	 * @return the new channel leaf node
	 */
	@Override
	public ChannelLeafNode createNodeFor(Channel ch) {
		// Returns the same subclass, so created nodes also offer DeleteAction.
		return new CustomChannelLeafNode(ch);
	}
}
