package com.dradara.esra.winst.dlg.channelselection;

import java.io.Serializable;
import java.util.Vector;

/**
 * This class stores information about the state of the channel selection tree.
 */
public class ChannelSelectionInfo implements Serializable {

	/** The version of this class. */
	static final long serialVersionUID = 110;

	/** contains all currently openend folders */
	public Vector activeOpenedFolders; //of java.lang.Integer (folder ids)

	/** The position of the scrollpane in the channel selection panel. */
	public int scrollPanePosition;

	/** Creates an empty selection info. */
	public ChannelSelectionInfo() {
		scrollPanePosition = 0;
		// Holds Integer folder ids; the tree's expansion listener adds each id at most once.
		activeOpenedFolders = new Vector();
	}
}
