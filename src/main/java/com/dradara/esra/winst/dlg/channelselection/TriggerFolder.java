/*
 * A folder for one trigger's channels that carries a description, trigger id and node number. It
 * is not editable, offers no actions, and ignores remove, setMeasured and bindContainer. getName
 * and toString both return the inherited name field, and duplicate copies every field here plus
 * the inherited id.
 */
package com.dradara.esra.winst.dlg.channelselection;

import java.awt.Container;

/**
 * Folder holding the channels of a trigger.
 */
@SuppressWarnings("serial")
public class TriggerFolder extends Folder {
	static final long serialVersionUID = 110L;
//----------------------------------------------------------------------------------------------------------------------
	private String description = null;
	private int triggerId;
	/**
	 * A plain number stored and returned; TriggerDataSource creates folders with 0.
	 */
	private int node;
//----------------------------------------------------------------------------------------------------------------------
	public TriggerFolder(String name) {
		// Passes 1 to Folder, while the four-argument constructor uses Folder's one-argument form;
		// description stays null and triggerId and node stay 0.
		super(name, 1);
	}

//----------------------------------------------------------------------------------------------------------------------
	public TriggerFolder(String name, String description, int triggerId, int node) {
	super(name);
	this.description = description;
	this.triggerId = triggerId;
	this.node = node;
	}

//----------------------------------------------------------------------------------------------------------------------
	public int getNode(){
		return node;
	}
//----------------------------------------------------------------------------------------------------------------------
	@Override
	public String getName() {
		return name;
	}
//----------------------------------------------------------------------------------------------------------------------
	public String getDescription() {
		return description;
	}

//----------------------------------------------------------------------------------------------------------------------
	public int getTriggerId() {
		return triggerId;
	}

//----------------------------------------------------------------------------------------------------------------------
	public void setDescription(String desc) {
		description = desc;
	}

//----------------------------------------------------------------------------------------------------------------------
	public void setTriggerId(int id) {
		triggerId = id;
	}
	
//----------------------------------------------------------------------------------------------------------------------
	public void setNode(int node) {
		this.node = node;
	}

//----------------------------------------------------------------------------------------------------------------------
	@Override
	public Class[] getActionClasses() {
		// An empty array, so the folder offers no actions.
		return new Class[0];
	}
//----------------------------------------------------------------------------------------------------------------------
	@Override
	public boolean isEditable() {
    // Returns false, so the folder reports itself as not editable.
    return false;
  }
//----------------------------------------------------------------------------------------------------------------------
	@Override
	public void remove() {
		// intentionally does nothing
	}

//----------------------------------------------------------------------------------------------------------------------
	@Override
  public void setMeasured(boolean measure, Channel user) throws ChannelCannotBeMeasuredException {
		// intentionally does nothing
	}

//----------------------------------------------------------------------------------------------------------------------
	@Override
	public void bindContainer(Container parent) {
		// intentionally does nothing
	}

//----------------------------------------------------------------------------------------------------------------------
	@Override
	public String toString() {
		return name;
	}
//----------------------------------------------------------------------------------------------------------------------
@Override
public Folder duplicate() {
	// Copies description, trigger id and node through the constructor, then the inherited id, so
	// the copy carries the same id as this folder.
	TriggerFolder f = new TriggerFolder(name, description, triggerId, node);
  f.id = this.id;
	return f;
}
//----------------------------------------------------------------------------------------------------------------------
}
