/*
 * Sets up the generic channel selection panel for this dialog. It supplies six default tree
 * actions unless the caller passes its own vector, and makes a ChannelSelectionTree2 bound to this
 * panel the confirmer.
 */
package com.dradara.esra.winst.dlg.channelselection;

import java.awt.Window;
import java.util.Vector;

import javax.swing.AbstractAction;

public class DlgChannelSelectionPanel extends ChannelSelectionPanel {

  public DlgChannelSelectionPanel (Window owner, AbstractAction okAction) {
    super(createDefaultActions(), false, owner, okAction, null);
  }

  public DlgChannelSelectionPanel (Window owner, AbstractAction okAction, Vector channelSelectionActions) {
    super(channelSelectionActions, false, owner, okAction, null);
  }

  /**
   * A new vector and new action objects are built for each panel, and the order of the adds is the
   * order passed to the superclass.
   */
  private static Vector createDefaultActions() {
    Vector v = new Vector();
    v.add(new SelectAction());
    v.add(new PropertiesAction());
    v.add(new DeleteAction());
    v.add(new NewExpressionAction());
    v.add(new NewTriggerAction());
    v.add(new DeselectAction());
    return v;
  }

  @Override
  protected ChannelSelectionUpdater createConfirmer(boolean isSerial) {
    return new ChannelSelectionTree2(isSerial, this);
  }

  @Override
  protected String getHelpId() {
      return "mea_configuration";
  }

}
