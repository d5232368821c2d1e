/*
 * Shows the connected board type as the icon and tooltip of each label. setBoardType stores the
 * type and its state icon and updates the labels only when the type changes. refreshAll reloads
 * the tooltip strings of every BOARD_TYPE value and then reapplies them.
 */
package com.dradara.brick.framework.statusbarcomponents.handler;

import com.dradara.brick.framework.KBJLabel;
import com.dradara.esra.comm.AbstractConnection;

import javax.swing.Icon;
import javax.swing.JLabel;

public class ConnectedSystemHandler extends AbstractStatusBarElementHandler<JLabel>
{
   /**
    * Stays null until setBoardType receives a type other than NO_BOARD, so the first labels show
    * the NO_BOARD tooltip with no icon.
    */
   private Icon icon;

   AbstractConnection.BOARD_TYPE boardType = AbstractConnection.BOARD_TYPE.NO_BOARD;

   @Override
   protected JLabel newUIElement()
   {
      return new KBJLabel();
   }

   @Override
   public void refreshAll()
   {
      for (AbstractConnection.BOARD_TYPE tempBoardType : AbstractConnection.BOARD_TYPE.values())
      {
         tempBoardType.reloadTooltipStringFromResourceBundle();
      }
      updateAll();
   }


   @Override
   public void updateUIElement(JLabel label)
   {
      label.setIcon(icon);
      label.setToolTipText(boardType.getTooltip());
   }

   public void setBoardType(AbstractConnection.BOARD_TYPE boardType)
   {
      // An unchanged type returns early, so the icon is not fetched again and the labels are not
      // touched.
      if (this.boardType == boardType)
      {
         // already done
         return;
      }
      this.boardType = boardType;
      this.icon = boardType.getStateIcon();
      updateAll();
   }
}
