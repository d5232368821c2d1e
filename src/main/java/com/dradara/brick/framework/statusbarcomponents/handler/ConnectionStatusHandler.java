/*
 * Shows the connection STATE as the icon and tooltip of each label. setState pushes the new state
 * to the labels at once. refreshAll calls refresh on the current state only and then reapplies it.
 */
package com.dradara.brick.framework.statusbarcomponents.handler;

import com.dradara.brick.framework.KBJLabel;
import com.dradara.brick.framework.statusbarcomponents.STATE;

import javax.swing.JLabel;

public class ConnectionStatusHandler extends AbstractStatusBarElementHandler<JLabel>
{
   @Override
   protected JLabel newUIElement()
   {
      return new KBJLabel();
   }

   /**
    * Starts as DISCONNECTED, so labels created before any setState show that state.
    */
   private STATE state = STATE.DISCONNECTED;

   public void setState(STATE newState)
   {
      // Same effect as updateAll().
      this.state = newState;
      for (JLabel label : getDisplayableElements())
      {
         updateUIElement(label);
      }
   }

   @Override
   public void refreshAll()
   {
      state.refresh();
      updateAll();
   }

   @Override
   public void updateUIElement(JLabel label)
   {
      label.setIcon(state.getStateIcon());
      label.setToolTipText(state.getStateString());
   }
}
