/*
 * Supplies bold "OFFLINE" labels that are centered and sized 48×16 after resolution scaling.
 * create registers the handler as a row-height observer and applies the current row height.
 * setRowHeight derives each label's font size from that height.
 */
package com.dradara.brick.framework.statusbarcomponents.handler;

import com.dradara.util.IRowHeightObserver;
import com.dradara.util.UITransmitter;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class OfflineModeTextHandler extends AbstractStatusBarElementHandler<JLabel> implements IRowHeightObserver
{
   /**
    * Divisor from row height to font size. For example, a row height of 24 gives 24 / 1.2 = 20.0.
    */
   private static float fontScale = 1.2f;

	public static OfflineModeTextHandler create()
	{
		OfflineModeTextHandler result = new OfflineModeTextHandler();
		UITransmitter.get().addListener(result);
      result.setRowHeight(UITransmitter.get().getRowHeight());
      return result;
	}


	private OfflineModeTextHandler()
	{
	}

	String text;

   @Override
   public JLabel newUIElement()
	{
		final JLabel result = new JLabel("<html><b>OFFLINE</b></html>");
		result.setToolTipText("OFFLINE");
		result.setHorizontalAlignment(SwingConstants.CENTER);
      // Minimum and preferred size are both set, so layouts that respect them keep the label at
      // least 48×16 scaled.
      result.setMinimumSize(new Dimension(new Dimension(ResolutionHandler.calcSizeForResolution(48), ResolutionHandler.calcSizeForResolution(16))));
      result.setPreferredSize(new Dimension(ResolutionHandler.calcSizeForResolution(48), ResolutionHandler.calcSizeForResolution(16)));

      return result;
	}

   @Override
   public void setRowHeight(int rowHeight)
   {
      // Iterates the stored list directly, including every label created so far.
      for (JLabel label : uiElements)
      {
         float f = (float) rowHeight / fontScale;
         label.setFont(label.getFont().deriveFont(f));
      }
   }

}
