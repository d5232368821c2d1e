/*
 * A tree leaf for a trigger channel: the constructor casts its channel to TriggerChannel.
 * bindContainer and attachToContainer each build a fresh OkCancelDialog over the given container,
 * titled from the measurement resource bundle. Each then adds a TriggerPropertiesPanel for the
 * channel with the same help id. The leaf also supplies its popup actions, a shared icon and a
 * factory that creates further leaves of its own kind.
 */
package com.dradara.esra.winst.dlg.channelselection;

import com.dradara.brick.WinSTHelpService;
import com.dradara.esra.winst.dlg.trigger.TriggerChannel;
import com.dradara.esra.winst.dlg.trigger.TriggerPropertiesPanel;
import com.dradara.esra.winst.dlg.ui.OkCancelDialog;
import com.dradara.esra.winst.dlg.visualization.ColorAction;
import com.dradara.esra.winst.dlg.visualization.DisplayPropertiesAction;
import com.dradara.esra.winst.dlg.visualization.FitToWindowPopupAction;
import com.dradara.esra.winst.dlg.visualization.HideAction;
import com.dradara.esra.winst.dlg.visualization.TimeCursorNavigator;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.Container;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Tree leaf node for a trigger channel.
 */
public class TriggerChannelLeafNode extends CustomChannelLeafNode {
  static final long serialVersionUID = 110L;

  /**
   * Held as a TriggerChannel so the properties panel gets that type directly.
   */
  TriggerChannel channel;
  
  public TriggerChannelLeafNode(Channel channel) {
    super(channel);
    // Any channel that is not a TriggerChannel makes this cast throw ClassCastException.
    this.channel = (TriggerChannel) channel;
  }
//----------------------------------------------------------------------------------------------------------------------
  @Override
  public void bindContainer(Container parent) {
    // A new dialog is created on every call, parented to the given container.
    OkCancelDialog okCancelDialog = new OkCancelDialog(parent);
    okCancelDialog.setTitle(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Trigger_channel_properties"));
    TriggerPropertiesPanel triggerPropertiesPanel = new TriggerPropertiesPanel(channel, okCancelDialog);
    // Links the panel to the "meacha_trigger" help topic.
    WinSTHelpService.setHelpIDString(triggerPropertiesPanel, "meacha_trigger");
    okCancelDialog.addPanel(triggerPropertiesPanel);
  }
  
//----------------------------------------------------------------------------------------------------------------------
  @Override
  public void attachToContainer(Container parent)
  {
    OkCancelDialog okCancelDialog = new OkCancelDialog(parent);
    okCancelDialog.setTitle(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Trigger_channel_properties"));
    // This differs from bindContainer only in the false argument passed to the panel.
    TriggerPropertiesPanel triggerPropertiesPanel = new TriggerPropertiesPanel(channel, okCancelDialog, false);
    WinSTHelpService.setHelpIDString(triggerPropertiesPanel, "meacha_trigger");
    okCancelDialog.addPanel(triggerPropertiesPanel);
  }
  
//----------------------------------------------------------------------------------------------------------------------
  private static final ImageIcon icon = ResolutionHandler.resizeIcon(new ImageIcon(TriggerChannelLeafNode.class.getResource("/com/dradara/brick/graphics/toolbarButtons/EventLeaf.gif")));
//----------------------------------------------------------------------------------------------------------------------
  @Override
  public Class[] getPopupActionClasses() {
    // The popup action classes for this leaf, returned as a new array on each call.
    return new Class[] { DisplayPropertiesAction.class, HideAction.class, ColorAction.class, FitToWindowPopupAction.class, 
        TimeCursorNavigator.class };
  }
  
//----------------------------------------------------------------------------------------------------------------------
  @Override
  public ChannelLeafNode createNodeFor(Channel ch) {
    // The new leaf goes through the same constructor, so ch must also be a TriggerChannel.
    return new TriggerChannelLeafNode(ch);
  }
  
//----------------------------------------------------------------------------------------------------------------------
  @Override
  public Icon getIcon() {
    return icon;
  }
  
//----------------------------------------------------------------------------------------------------------------------
}
