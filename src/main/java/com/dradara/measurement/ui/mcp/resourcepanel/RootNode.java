/*
 * Top folder of the resource panel tree, named from its user object when built; that name serves
 * as both display text and key.
 */
package com.dradara.measurement.ui.mcp.resourcepanel;

import com.dradara.measurement.configurationdata.ISelectedObject;

public class RootNode extends ResourcePanelTreeNode {

	private String name;
	
	public RootNode(IResourcePanelUsedInterface mediator, ISelectedObject userObject) {
		super(mediator, userObject, TYPE.FOLDER);
		name = userObject.getName();
	}
	
	
	@Override
    public String toString() {
        return name;
    }

	public boolean isRoot() {
		return true;
	}

	@Override
	public String getKey() {
		return name;
	}
	
	/**
	 * Changes the display text and the key together.
	 */
	public void setName(String name) {
		this.name = name;
	}
	

}
