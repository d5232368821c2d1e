package com.dradara.esra.winst.dlg.channelselection;

import com.dradara.esra.winst.dlg.visualization.ColorAction;
import com.dradara.esra.winst.dlg.visualization.FitToWindowPopupAction;
import com.dradara.esra.winst.dlg.visualization.HideAction;
import com.dradara.esra.winst.dlg.visualization.MoveCurveAction;
import com.dradara.esra.winst.dlg.visualization.ShowScaleAction;

/**
 * Tree leaf for a channel in the measurement dialog. It offers no menu actions, and its popup
 * actions depend on the channel data type.
 */
public class DlgChannelLeafNode extends ChannelLeafNode {
  static final long serialVersionUID = 110;

  //*******************************************************
  // Constructor
  //*******************************************************
  public DlgChannelLeafNode(Channel ch) {
    super(ch);
  }

  /**
   * Factory Method - must be overloaded by subclasses if they have
   * subclass instances as children
   */
  @Override
  public ChannelLeafNode createNodeFor(Channel ch) {
    // Overridden so that children created through this node are of this subclass.
    return new DlgChannelLeafNode(ch);
  }

  /**
   * Supported actions
   * @return a list of classes
   */
  @Override
  public Class[] getActionClasses() {
    // Empty, not null, because this leaf offers no menu actions.
    return new Class[] {};
  }


  /**
   * Supported popup actions
   * @return a list of classes
   */

  //HideAction, ColorAction, FitToWindowPopupAction for all types channels.
  //MoveCurveAction and ShowScaleAction for only numeric channels.
  @Override
  public Class[] getPopupActionClasses() {
    boolean isNumericCh = false;
    // A node without a user object counts as non-numeric and gets only the three common popup
    // actions.
    Channel channel = (Channel)getUserObject();

    if( null != channel) {
      // Data types 0 and 1 are the only ones treated as numeric here.
      if( channel.getDataType() == 1 ||
          channel.getDataType() == 0) {
          isNumericCh = true;
      }
    }

    if( isNumericCh ) {
      return new Class[] { HideAction.class, ColorAction.class, FitToWindowPopupAction.class,
                           MoveCurveAction.class, ShowScaleAction.class };
    }
    else {
      return new Class[] { HideAction.class, ColorAction.class, FitToWindowPopupAction.class};
    }
  }

  /**
   * The node cannot be edited
   * @return always false
   */
  @Override
  public boolean isEditable() {
    return false;
  }


}
