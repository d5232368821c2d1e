/*
 * A leaf node in the resource panel tree that shows one GTM channel, analog or digital, through
 * its selected-object wrapper; the key, the name and the display text all come from the wrapped
 * channel's name, and the icon is a fixed classpath image.
 */
package com.dradara.gtm.ui.mcp.resourcepanel.gtm;

import com.dradara.gtm.configurationdata.datasource.so.GtmAnalogChannelSO;
import com.dradara.gtm.configurationdata.datasource.so.GtmDigitalChannelSO;
import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.ui.mcp.resourcepanel.IResourcePanelUsedInterface;
import com.dradara.measurement.ui.mcp.resourcepanel.ResourcePanelTreeNode;
import com.dradara.util.ui.tree.SorterFilterTreeModel;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.tree.TreeModel;

public class GtmChannelTreeNode extends ResourcePanelTreeNode {
	
	public GtmChannelTreeNode(IResourcePanelUsedInterface mediator, ISelectedObject userObject) {
		super(mediator, userObject, TYPE.LEAF);
	}
	
	@Override
	public String getKey() {
		// The key is the displayed channel name, so two channels with the same name get the same
		// key.
		return getName();
	}
	
	@Override
	public String getName() {
		// Any user object that is not an analog SO is cast to the digital SO, so only these two
		// types may be given to the constructor; any other type throws ClassCastException here.
		if (userObject instanceof GtmAnalogChannelSO) {
			return ((GtmAnalogChannelSO)userObject).getManagedChannel().getChannel().getName();
		} else {
			return ((GtmDigitalChannelSO)userObject).getManagedChannel().getChannel().getName();
		}
	}
	
	@Override
	public String toString() {
		return getName();
	}

	@Override
	public Icon getIcon() {
	// A new ImageIcon is built on each call from an absolute classpath resource path.
	return new ImageIcon(GtmChannelTreeNode.class.getResource("/com/dradara/brick/graphics/icons/ApplicationChannel.gif"));

	}

	@Override
	public Icon getIcon(TreeModel model, boolean expanded) {
		return getIcon();
	}

    @Override
    public boolean hasChannelLeafNode(SorterFilterTreeModel sorterModel) {
    	// This tree node is already a leaf
    	return true;
    }

}
