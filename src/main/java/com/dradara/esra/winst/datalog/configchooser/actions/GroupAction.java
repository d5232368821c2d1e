/*
 * Abstract action that heads a list of further actions and is itself the first entry of that list.
 */
package com.dradara.esra.winst.datalog.configchooser.actions;

import java.util.LinkedList;

public abstract class GroupAction extends javax.swing.AbstractAction {

   protected LinkedList<javax.swing.AbstractAction> actions = new LinkedList<>();

   public GroupAction(javax.swing.AbstractAction[] actionsArray) {
      super("");
      // The group puts itself first, so getLeadAction returns this, and the given actions follow
      // from index 1 in array order.
      actions.add(this);
      for (javax.swing.AbstractAction a : actionsArray) {
         actions.add(a);
      }
   }

   public LinkedList<javax.swing.AbstractAction> getActions() {
      return actions;
   }

   public javax.swing.AbstractAction getLeadAction() {
      return actions.get(0);
   }
}
