/*
 * Wraps a DOM Element behind the INode interface, reading and setting attributes and moving to
 * direct child elements. The helper is handed unchanged to every child wrapper that getNodeByName
 * and getFirstChild create; none of the shown methods use it otherwise.
 */
package com.dradara.measurement.handlers.xml;

import com.dradara.util.io.VirtualFile;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class XMLNode implements INode {

	private final Element element;
	private final XMLBuilderHelper helper;

	public XMLNode(Element element, XMLBuilderHelper helper) {
		this.element = element;
		this.helper = helper;
	}

	@Override
	public String getName() {
		return element.getNodeName();
	}

	@Override
	public String getAttribute(String name) {
		// DOM returns an empty string for an absent attribute, so hasAttribute is needed to tell
		// an absent attribute from an empty value.
		return element.getAttribute(name);
	}

	@Override
	public boolean hasAttribute(String name) {
		NamedNodeMap attributes = element.getAttributes();
		return attributes.getNamedItem(name) != null;
	}

	@Override
	public INode getNodeByName(String name) {
		// Only direct children are searched, and text or comment nodes are skipped; the first
		// element with a matching name wins, and null is returned when none matches.
		Node actNode = element;
		Node resultNode = null;
		for (int i = 0; i < actNode.getChildNodes().getLength(); i++) {
			Node nextNode = actNode.getChildNodes().item(i);
			if ((nextNode != null) && (nextNode instanceof Element)) {
				if (nextNode.getNodeName().equals(name)) {
					resultNode = nextNode;
					break;
				}
			}
		}
		if (resultNode != null) {
			return new XMLNode((Element) resultNode, helper);
		}
		return null;
	}

	@Override
	public INode getFirstChild() {
		Element childElement = null;

		for (int i = 0; i < element.getChildNodes().getLength(); i++) {
			if (element.getChildNodes().item(i) instanceof Element) {
				childElement = (Element) element.getChildNodes().item(i);
				break;
			}
		}

		if (childElement == null) {
			return null;
		}
		return new XMLNode(childElement, helper);
	}

	@Override
	public void addChild(INode node) {
		// The argument must be an XMLNode, and under DOM rules its element must belong to the same
		// document as this element.
		this.element.appendChild(((XMLNode) node).getElement());
	}

	@Override
	public void setAttribute(String name, String value) {
		this.element.setAttribute(name, value);
	}

	@Override
	public void setAttribute(String name, VirtualFile value) {
		this.element.setAttribute(name, value.getName());
	}

	public Element getElement() {
		return this.element;
	}

	@Override
	public String toString() {
		return "Node: " + element.getNodeName();
	}

}
