/*
 * Declares what builders do with a tree node: read its name and attributes, find a child by name,
 * take the first child, add children, and set attributes from strings or virtual files.
 */
package com.dradara.measurement.handlers.xml;

import com.dradara.util.io.VirtualFile;

/**
 * Node interface to abstract from a DOM node object
 */
public interface INode {

    public String getName();

    public String getAttribute(String name);

    public INode getNodeByName(String name);

    public INode getFirstChild();

    public void addChild(INode node);

    public void setAttribute(String name, String value);

    public void setAttribute(String name, VirtualFile file);

    public boolean hasAttribute(String name);
}
