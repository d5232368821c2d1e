/*
 * Declares one callback that takes a DOM node and may throw ProjectExcetion.
 */
package com.dradara.data.XMLHandler;

import org.w3c.dom.Node;

public interface IXMLDocumentHandler {

	public abstract void useDocument(Node node) throws ProjectExcetion;

}
