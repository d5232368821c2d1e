/*
 * Trigger channel named "Trigger" whose expression is the boolean channel's alias name; the
 * no-argument constructor uses the superclass default.
 */
package com.dradara.esra.winst.dlg.channelselection;

import com.dradara.esra.winst.dlg.expression.Expression;
import com.dradara.esra.winst.dlg.trigger.TriggerChannel;

public class DlgTriggerChannel extends TriggerChannel {
  static final long serialVersionUID = 1536014924569101834L;

  public DlgTriggerChannel(DlgBooleanChannel ch){
    super("Trigger", new Expression(ch.getAliasName()));
  }

  public DlgTriggerChannel(){
    super();
  }
}
