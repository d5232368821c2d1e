/*
 * Keeps a status text and writes it to the labels, and create registers the handler as a
 * row-height observer. setRowHeight derives each label's font size from the row height, as in the
 * offline label handler.
 */
package com.dradara.brick.framework.statusbarcomponents.handler;

import com.dradara.util.IRowHeightObserver;
import com.dradara.util.UITransmitter;

import javax.swing.JLabel;

public class StatusTextHandler extends AbstractStatusBarElementHandler<JLabel> implements IRowHeightObserver
{
   private static float fontScale = 1.2f;

   public static StatusTextHandler create()
   {
      StatusTextHandler result = new StatusTextHandler();
      UITransmitter.get().addListener(result);
      result.setRowHeight(UITransmitter.get().getRowHeight());
      return result;
   }


   private StatusTextHandler()
   {
   }

   String text;

   @Override
   public JLabel newUIElement()
   {
      return new JLabel();
   }

   @Override
   public void setRowHeight(int rowHeight)
   {
      for (JLabel label : uiElements)
      {
         // For example, a row height of 18 gives a font size of 18 / 1.2 = 15.0.
         float f = (float) rowHeight / fontScale;
         label.setFont(label.getFont().deriveFont(f));
      }
   }

   public void setStatusText(final String text)
   {
      this.text = text;
      // Iterates the stored list directly, so every label created so far gets the text.
      for (JLabel label : uiElements)
      {
         label.setText(text);
      }
   }

   public String getStatusText()
   {
      // Null until setStatusText is first called.
      return text;
   }
}
