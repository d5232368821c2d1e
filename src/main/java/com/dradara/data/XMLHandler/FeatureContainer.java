package com.dradara.data.XMLHandler;

import org.w3c.dom.Node;

/**
 * FeatureContainer is container for storage f a Feature as XML-Node. It is saved together with a name.
 * For this task FeatureContainer has the name of it's Feature and the XML-node. 
*/
public class FeatureContainer
{ 	
	/** The xml-node */
	private Node node;
	
	/** name of this feature */
	private String featureName;
	
	/**
	 * Leaves node and name null until the setters are called.
	 */
	public FeatureContainer(){};
	
    /**
     * Constructor of FeatureContainer
     * 
     * @param newNode
     * @param newName
     */
	public FeatureContainer(Node newNode, String newName){
		// Stores both values as given, with no check for null.
		setFeatureName(newName);
		setNode(newNode);
	}
	
	/**
	 * @return Returns the featureName.
	 */
	public String getFeatureName() {
		return featureName;
	}
	
	/**
	 * @return node the XML-node.
	 */
	public Node getNode() {
		return node;
	}
	
	/**
	 * Sets the featureName.
	 * @param newName
	 */
	public void setFeatureName(String newName) {
		this.featureName = newName;
	}
	
	/**
	 * Sets the node.
	 * @param newNode
	 */
	
	public void setNode(Node newNode) {
		this.node = newNode;
	}
}
