/*
 * Fans window-level events out to registered elements, with one loop per listener method over the
 * elements of the matching interface, each called in turn with the argument unchanged. It holds
 * the panel and properties given at construction, which DisplayTransmitter reads through
 * getProperties and getPanel. Unlike DisplayTransmitter, it keeps no online state, so setOnline
 * forwards every call, and viewChanged is passed on to ViewChangeListener elements. It also relays
 * start and end times.
 */
package com.dradara.esra.winst.dlg.visualization;

import com.dradara.esra.winst.dlg.channelselection.DisplayWindowProperties;
import com.dradara.util.Transmitter;

import java.util.Date;
import java.util.Vector;

public class DisplayWindowTransmitter extends Transmitter implements QtListener, StartStopListener, StartEndTimeListener, OnlineListener, Refreshable, Resizable, TimeListener, TimeResetListener, ZoomListener, ViewChangeListener, VisualizationListener, ViewRangeTarget, TimeCursor, ChannelListListener
{
	/**
	 * Set only by the constructor; no method replaces them.
	 */
	private DisplayWindowProperties	properties;
	private DisplayWindowPanel	     panel;

	public DisplayWindowTransmitter(DisplayWindowPanel displayWindowPanel, DisplayWindowProperties displayWindowProperties)
	{
		panel = displayWindowPanel;
		properties = displayWindowProperties;
	}

	public DisplayWindowProperties getProperties()
	{
		return properties;
	}

	public DisplayWindowPanel getPanel()
	{
		return panel;
	}
	
	@Override
	public void viewChanged()
	{
		// Forwarded here, whereas DisplayTransmitter's viewChanged does nothing.
		for (ViewChangeListener viewChangeListener : elements(ViewChangeListener.class))
		{
			viewChangeListener.viewChanged();
		}
	}

	@Override
	public void onDataReloaded()
	{
		for (VisualizationListener visualizationListener : elements(VisualizationListener.class))
		{
			visualizationListener.onDataReloaded();
		}
	}
	
	@Override
	public void updateView()
	{
		// updateView, redraw and setView all go to ViewRangeTarget elements.
		for (ViewRangeTarget vrTarget : elements(ViewRangeTarget.class))
		{
			vrTarget.updateView();
		}
	}
	
	@Override
	public void redraw()
	{
		for (ViewRangeTarget vrTarget : elements(ViewRangeTarget.class))
		{
			vrTarget.redraw();
		}
	}

	@Override
	public void onTickUpdated()
	{
		for (QtListener qtlistener : elements(QtListener.class))
		{
			qtlistener.onTickUpdated();
		}
	}

	@Override
	public void onStartTime(Date startTime)
	{
		// onStartTime and onEndTime both go to StartEndTimeListener elements.
		for (StartEndTimeListener startEndTimeListener : elements(StartEndTimeListener.class))
		{
			startEndTimeListener.onStartTime(startTime);
		}
	}

	@Override
	public void onEndTime(Date endTime)
	{
		for (StartEndTimeListener startEndTimeListener : elements(StartEndTimeListener.class))
		{
			startEndTimeListener.onEndTime(endTime);
		}
	}

	@Override
	public void refresh()
	{
		for (Refreshable refreshListeners : elements(Refreshable.class))
		{
			refreshListeners.refresh();
		}
	}

	@Override
	public void resize()
	{
		for (Resizable resizableListeners : elements(Resizable.class))
		{
			resizableListeners.resize();
		}
	}

	@Override
	public void onChannelsRemoved(Vector grid)
	{
		for (ChannelListListener channelListListeners : elements(ChannelListListener.class))
		{
			channelListListeners.onChannelsRemoved(grid);
		}
	}

	@Override
	public void setOnline(boolean isOnline)
	{
		// There is no duplicate check, so repeating the same mode is forwarded again.
		for (OnlineListener onlineListeners : elements(OnlineListener.class))
		{
			onlineListeners.setOnline(isOnline);
		}
	}

	@Override
	public void onTimeChanged(Date time)
	{
		for (TimeListener timelisteners : elements(TimeListener.class))
		{
			timelisteners.onTimeChanged(time);
		}
	}

	@Override
	public void onChannelsAdded(Vector grid)
	{
		for (ChannelListListener channelListListeners : elements(ChannelListListener.class))
		{
			channelListListeners.onChannelsAdded(grid);
		}
	}

	@Override
	public void onStopped()
	{
		for (StartStopListener popupListener : elements(StartStopListener.class))
		{
			popupListener.onStopped();
		}
	}

	@Override
	public void onStarted()
	{
		for (StartStopListener popupListener : elements(StartStopListener.class))
		{
			popupListener.onStarted();
		}
	}

	@Override
	public void onZoomed()
	{
		for (ZoomListener popupListener : elements(ZoomListener.class))
		{
			popupListener.onZoomed();
		}
	}

	@Override
	public void onTimeSet(Date time)
	{
		// onTimeSet and onReset share the TimeResetListener elements.
		for (TimeResetListener timeResetListeners : elements(TimeResetListener.class))
		{
			timeResetListeners.onTimeSet(time);
		}
	}

	@Override
	public void onReset()
	{
		for (TimeResetListener timeResetListeners : elements(TimeResetListener.class))
		{
			timeResetListeners.onReset();
		}
	}

	@Override
	public void seek(long pixelDiff)
	{
		// seek and pause both go to TimeCursor elements, with pixelDiff passed unchanged.
		for (TimeCursor timecursorlistener : elements(TimeCursor.class))
		{
			timecursorlistener.seek(pixelDiff);
		}
	}

	@Override
	public void pause()
	{
		for (TimeCursor timecursorlistener : elements(TimeCursor.class))
		{
			timecursorlistener.pause();
		}
	}

	@Override
	public void setView(Range newVerticalRange, TimeRange newHorizontalRange, boolean force)
	{
		for (ViewRangeTarget vrTarget : elements(ViewRangeTarget.class))
		{
			vrTarget.setView(newVerticalRange, newHorizontalRange, force);
		}
	}
}
