package com.dradara.esra.winst.dlg.channelselection;

import com.dradara.esra.winst.dlg.visualization.ColorAction;
import com.dradara.esra.winst.dlg.visualization.DisplayPropertiesAction;
import com.dradara.esra.winst.dlg.visualization.FitToWindowPopupAction;
import com.dradara.esra.winst.dlg.visualization.HideAction;
import com.dradara.esra.winst.dlg.visualization.MoveCurveAction;
import com.dradara.esra.winst.dlg.visualization.ShowScaleAction;

import java.awt.Container;

/**
 * Tree leaf whose user object is a Channel; most methods cast the user object to Channel and
 * delegate to it, so it must be one.
 */
public abstract class ChannelLeafNode extends MeasurementTreeNode {

	/** the version of this channel leaf node */
	static final long serialVersionUID = 110L;

	/**
	 * Creates a new channel leaf node for the given channel
	 * 
	 * @param channel the channel this channel leaf node refers to
	 */
	public ChannelLeafNode(Channel channel) {
		super();
		setUserObject(channel);
	}

	/**
	 * @param obj the object
	 * @return true if object is a channel leaf node with the same user object, false otherwise
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof ChannelLeafNode) {
			// Equality follows the channels, so leaf nodes of different subclasses for the same
			// channel are equal.
			return getUserObject().equals(((ChannelLeafNode) obj).getUserObject());
		}
		return false;
	}

	/**
	 * @return the hash code of the user object, so that equal nodes have equal hash codes
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		return getUserObject() == null ? 0 : getUserObject().hashCode();
	}

	/**
	 * (Un)measures the underlying channel.
	 * @param measured whether to mark the thing as measured
	 * @param user the user who wants to register/remove
	 * @throws ChannelCannotBeMeasuredException if an error occurs, e. g. the channel cannot be measured etc.
	 */
	@Override
	public void setMeasured(boolean measured, Channel user) throws ChannelCannotBeMeasuredException {
		((Channel) getUserObject()).setMeasuredBy(measured, user);
	}

	/**
	 * Creates and returns the array of action classes that can be performed on a
	 * channel leaf node.
	 *
	 * @return Class[] the array of action classes
	 */
	@Override
	public Class[] getActionClasses() {
		return new Class[] {
				SelectAction.class,
				DeselectAction.class,
				PropertiesAction.class };
	}

	/**
	 * Creates and returns the array of action classes that can be performed on a
	 * channel leaf node popup.
	 *
	 * @return Class[] the array of action classes
	 */
	public Class[] getPopupActionClasses() {
		Channel channel = (Channel) getUserObject();

		/*
		 * Makes this part only dependent on the channel's data type. 
		 */
		if (null != channel && (channel.getDataType() == 1 || channel.getDataType() == 0)) {
			// Data types 0 and 1 also get the move-curve and show-scale actions; any other type,
			// or a null channel, gets only the first four actions.
			return new Class[] { 
					DisplayPropertiesAction.class, HideAction.class, ColorAction.class, 
					FitToWindowPopupAction.class, MoveCurveAction.class, ShowScaleAction.class };
		}
			
		return new Class[] { 
				DisplayPropertiesAction.class, HideAction.class, ColorAction.class, FitToWindowPopupAction.class };
	}

	/**
	 * Removes the channel of this node.
	 */
	@Override
	public void remove() {
		((Channel) getUserObject()).remove();
	}

	/**
	 * Does nothing for channel leaf nodes.
	 * @param parent the parent component
	 */
	@Override
	public void bindContainer(Container parent) {
	}

	/**
	 * Does nothing for channel leaf nodes.
	 * @param parent the parent container
	 */
	public void attachToContainer(Container parent) {
	}

	/**
	 * Validates the configuration of the channel referred by this node.
	 * 
	 * @throws AbstractConfigurationException if the configuration is invalid
	 */
	@Override
	public void validateConfiguration() throws AbstractConfigurationException {
		((Channel) getUserObject()).validateConfiguration();
	}

	/** Creates a new leaf node for the channel
	 * 
	 * @param ch the channel for which a leaf node should be created
	 * @return the leaf node
	 */
	public abstract ChannelLeafNode createNodeFor(Channel ch);

	/**
	 * Whether the thing is selected.
	 * @return int a constant representing the selection state
	 */
	@Override
	public int getState() {
		if (getUserObject() != null && getUserObject() instanceof Channel) {
			// SELECTED means measured and NOT_SELECTED not measured; a user object that is not a
			// Channel falls back to the inherited state.
			return ((Channel) getUserObject()).isMeasured()
					? SELECTED
					: NOT_SELECTED;
		}
		return super.getState();
	}

	/**
	 * @return true if the underlying channel is editable, false otherwise
	 */
	@Override
	public boolean isEditable() {
		return ((Channel) getUserObject()).isEditable();
	}

	/**
	 * @return true if the underlying channel has an editable icon, false otherwise
	 */
	public boolean hasEditableIcon() {
		return ((Channel) getUserObject()).hasEditableIcon();
	}

	/**
	 * Leaf nodes cannot be expanded.
	 * @return false
	 */
	public boolean canExpand() {
		return false;
	}

	/**
	 * Entries are always selectable.
	 * @return true a leaf node is always selectable
	 */
	public boolean isSelectable() {
		return true;
	}
}
