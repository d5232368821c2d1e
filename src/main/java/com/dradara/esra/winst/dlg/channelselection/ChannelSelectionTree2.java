/*
 * A concrete ChannelSelectionUpdater that only forwards its constructor arguments to the
 * superclass. It overrides the updateActions hook with an empty body, so whatever the superclass
 * does around that hook happens here with no action updates.
 */
package com.dradara.esra.winst.dlg.channelselection;

/**
 * Channel selection updater without custom action updates.
 */
public class ChannelSelectionTree2 extends ChannelSelectionUpdater
{    

//----------------------------------------------------------------------------------------------------------------------
  /**
   * @param parent the channel selection panel
   */
  public ChannelSelectionTree2(ChannelSelectionPanel parent) {
    super(parent);
  }
//----------------------------------------------------------------------------------------------------------------------
  public ChannelSelectionTree2(boolean first, ChannelSelectionPanel parent) {
    // The first flag is passed on unchanged; its meaning lies in ChannelSelectionUpdater.
    super(first, parent);
  }
//----------------------------------------------------------------------------------------------------------------------
  /**
   * Does nothing for this tree.
   */
  @Override
  protected void updateActions()
  {
  }
//----------------------------------------------------------------------------------------------------------------------
}
