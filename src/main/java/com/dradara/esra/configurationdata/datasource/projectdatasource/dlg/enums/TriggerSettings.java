/*
 * Builds composite status icons for the trigger dialog: each constant of the two nested enums
 * joins a state marker (valid or not defined) with a symbol for trigger conditions or for channel
 * view settings. concateImageIcon does the joining, and every picture is built once when its enum
 * class initializes.
 */
package com.dradara.esra.configurationdata.datasource.projectdatasource.dlg.enums;

import com.dradara.util.ui.ResolutionHandler;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

/**
 * Trigger icons combining a state marker with a symbol.
 *  **/
public class TriggerSettings{
	
	/**
	 * Draws left at x=0 and right after a 5-pixel gap on a transparent ARGB canvas, then rescales.
	 * Example: two 16x16 icons give a 37x16 image before rescaling. The height comes from left
	 * alone, so any part of right below it is not drawn.
	 */
	private static ImageIcon concateImageIcon(ImageIcon left, ImageIcon right){
		
	    BufferedImage bf = new BufferedImage(left.getIconWidth()+right.getIconWidth()+5, left.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
	    Graphics g = bf.createGraphics();
	    g.drawImage(left.getImage(), 0, 0, null);
	    g.drawImage(right.getImage(), left.getIconWidth()+5, 0, null);
	    return ResolutionHandler.resizeIcon(new ImageIcon(bf));
	}
	
	public static enum TriggerConditionState{
		NotValid(false), Valid(true);
		ImageIcon picture;
		private TriggerConditionState(boolean definied)
	    {			
			ImageIcon state;
			// Valid uses valid.gif as marker, NotValid uses notDefinied.gif.
			if (definied){
				state = ResolutionHandler.resizeIcon(new javax.swing.ImageIcon(getClass().getResource("/com/dradara/esra/winst/dlgethernet2/pic/valid.gif")));
			}else{
				state = ResolutionHandler.resizeIcon(new javax.swing.ImageIcon(getClass().getResource("/com/dradara/esra/winst/dlgethernet2/pic/notDefinied.gif")));
			}
			ImageIcon triggerCondition= ResolutionHandler.resizeIcon(new javax.swing.ImageIcon(getClass().getResource("/com/dradara/esra/winst/dlgethernet2/pic/triggerCond.gif")));	
			@SuppressWarnings("unused")
			Image img = state.getImage();
			img = triggerCondition.getImage();
			picture = concateImageIcon(state, triggerCondition);
	    }
		public ImageIcon getImage(){
			return picture;
		}
	}
	
	public static enum TriggerViewState{
		NotDefinied(false), Definied(true);
		ImageIcon picture;
		/**
		 * Same layout as TriggerConditionState, with the channel view settings symbol on the
		 * right.
		 */
		private TriggerViewState(boolean definied)
	    {			
			ImageIcon state;
			if (definied){
				state = ResolutionHandler.resizeIcon(new javax.swing.ImageIcon(getClass().getResource("/com/dradara/esra/winst/dlgethernet2/pic/valid.gif")));
			}else{
				state = ResolutionHandler.resizeIcon(new javax.swing.ImageIcon(getClass().getResource("/com/dradara/esra/winst/dlgethernet2/pic/notDefinied.gif")));
			}
			ImageIcon channelViewSettings = ResolutionHandler.resizeIcon(new javax.swing.ImageIcon(getClass().getResource("/com/dradara/esra/winst/dlgethernet2/pic/channelViewSettings.gif")));	
			@SuppressWarnings("unused")
			Image img = state.getImage();
			img = channelViewSettings.getImage();
			picture = concateImageIcon(state, channelViewSettings);
	    }
		public ImageIcon getImage(){
			return picture;
		}
	}
	
}
