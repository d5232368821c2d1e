package com.dradara.data.XMLHandler;

import com.dradara.data.Channel;

import org.w3c.dom.Node;

/**
 * Implementations may throw NumberFormatException when a numeric attribute does not parse, and
 * return null for nodes they do not handle.
 */
public interface IChannelFactory
{
	/**
	 * Creates a Channel-Object from the given XML-Node.
	 * @param node		XML-Node from which the new channel is read
	 * @return	the created Channel or null if not applicable
	 */
	public Channel buidChannel(Node node) throws NumberFormatException;
}
