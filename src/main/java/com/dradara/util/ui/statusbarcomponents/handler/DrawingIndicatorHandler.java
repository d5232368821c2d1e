/*
 * Switches a label between a running and a stopped drawing icon as a chart group's redraw task
 * starts and finishes. The constructor registers a redraw listener whose callbacks call
 * setDrawingState. That method stores the flag and updates every tracked label.
 */
package com.dradara.util.ui.statusbarcomponents.handler;

import com.dradara.util.ui.ResolutionHandler;
import com.dradara.util.ui.chart.ui.ChartGroup;
import com.dradara.util.ui.chart.ui.IRedrawTaskListener;
import com.dradara.util.ui.statusbarcomponents.KBJLabel;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class DrawingIndicatorHandler extends AbstractStatusBarElementHandler<JLabel>
{
	/**
	 * Starts false, so labels created before any redraw show the stopped icon.
	 */
	private boolean							state			= false;
	
	/**
	 * Both icons are loaded from the classpath and scaled for the screen resolution once per
	 * handler.
	 */
	private final ImageIcon					runningIcon		= ResolutionHandler.resizeIcon(new ImageIcon(
																	DrawingIndicatorHandler.class
																			.getResource("/com/dradara/brick/graphics/toolbarButtons/draw_running.gif")));
	private final ImageIcon					stoppedIcon		= ResolutionHandler.resizeIcon(new ImageIcon(
																	DrawingIndicatorHandler.class
																			.getResource("/com/dradara/brick/graphics/toolbarButtons/draw_stopped.gif")));
	
	public DrawingIndicatorHandler(ChartGroup cg)
	{
		cg.setRedrawTaskListener(new IRedrawTaskListener()
		{
			
			@Override
			public void started()
			{
				setDrawingState(true);
			}
			
			@Override
			public void finished()
			{
				setDrawingState(false);
			}
		});
	}

	@Override
	protected JLabel newUIElement()
	{
		return new KBJLabel();
	}

	public void setDrawingState(boolean state)
	{
		this.state = state;

		for (JLabel label : getDisplayableElements())
		{
			updateUIElement(label);
		}
	}

	@Override
	public void updateUIElement(JLabel label)
	{
		label.setIcon(state ? runningIcon : stoppedIcon);
	}
}
