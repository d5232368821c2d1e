/*
 * Fans display events out to the window's view panels. Each listener method loops over the
 * elements of the matching interface, taken from the inherited elements(Class), and calls the same
 * method on each one with the argument unchanged. The DisplayWindowTransmitter given at
 * construction is kept and used to read the window properties and panel. setOnline is the only
 * method with state: it writes the online mode into the window properties on every call, but
 * forwards only on the first call or when the mode changes. viewChanged and close do nothing.
 */
package com.dradara.esra.winst.dlg.visualization;

import com.dradara.esra.data.DataContainer;
import com.dradara.esra.winst.dlg.channelselection.DisplayWindowProperties;
import com.dradara.esra.winst.dlg.channelselection.DisplayableChannel;
import com.dradara.util.Transmitter;

import java.util.Date;
import java.util.Vector;

public class DisplayTransmitter extends Transmitter implements QtListener, StartStopListener, TextualNoteListener, DataContainerListener, OnlineListener, Refreshable, Resizable, TimeListener, TimeResetListener, RangeChangeListener, AutoScaleListener, ZoomListener, ViewChangeListener, VisualizationListener, VisualizationRefresher, ChannelSelectionListener, Repaintable, ViewRangeTarget, TimeCursor, ChannelListListener, Resettable
{
	/**
	 * online is the last mode forwarded. firstCall lets the first setOnline through even when it
	 * matches the default false.
	 */
	private boolean	online		= false;
	private boolean	firstCall	= true;

	private DisplayWindowTransmitter	transmitter;

	public DisplayTransmitter(DisplayWindowTransmitter transmitter)
	{
		this.transmitter = transmitter;
	}

	// implementation of StartStopListener
	@Override
	public void onStopped()
	{
		for (StartStopListener viewPanel : elements(StartStopListener.class))
		{
			viewPanel.onStopped();
		}
	}

	@Override
	public void onStarted()
	{
		for (StartStopListener viewPanel : elements(StartStopListener.class))
		{
			viewPanel.onStarted();
		}
	}

	public DisplayWindowProperties getWindowProperties()
	{
		return transmitter.getProperties();
	}

	public DisplayWindowPanel getPanel()
	{
		return transmitter.getPanel();
	}

	public DisplayWindowTransmitter getTransmitter()
	{
		return transmitter;
	}

	public void close()
	{}

	@Override
	public void updateView()
	{
		// updateView, redraw and setView are all delivered to ViewRangeTarget elements.
		for (ViewRangeTarget vrTarget : elements(ViewRangeTarget.class))
		{
			vrTarget.updateView();
		}
	}

	@Override
	public void viewChanged()
	{}

	@Override
	public void onTickUpdated()
	{
		for (QtListener viewPanel : elements(QtListener.class))
		{
			viewPanel.onTickUpdated();
		}
	}

	@Override
	public void setOnline(boolean isOnline)
	{
		// The properties are written before the duplicate check, so a repeated call still sets
		// onlineMode and, when online, time cursor mode 1.
		transmitter.getProperties().onlineMode = isOnline;
		if (isOnline)
		{
			transmitter.getProperties().setTimeCursorMode(1);
		}

		// For example, once setOnline(true) has been forwarded, a second setOnline(true) returns
		// here, while setOnline(false) passes and is forwarded.
		if (!firstCall && online == isOnline)
			return;
		if (firstCall)
			firstCall = false;
		for (OnlineListener viewPanel : elements(OnlineListener.class))
		{
			viewPanel.setOnline(isOnline);
		}
		// Recorded only after every listener has been told.
		online = isOnline;
	}

	@Override
	public void onTimeChanged(Date time)
	{
		for (TimeListener viewPanel : elements(TimeListener.class))
		{
			viewPanel.onTimeChanged(time);
		}
	}

	@Override
	public void onVerticalRangeChanged()
	{
		for (RangeChangeListener rclistener : elements(RangeChangeListener.class))
		{
			rclistener.onVerticalRangeChanged();
		}
	}

	@Override
	public void channelsChanged(Vector<DisplayableChannel> displayableChannels)
	{
		for (ChannelSelectionListener channelselectionlistener : elements(ChannelSelectionListener.class))
		{
			channelselectionlistener.channelsChanged(displayableChannels);
		}
	}

	/**
	 * Notifies all channel selection listeners that the given channel has changed.
	 */
	@Override
	public void channelChanged(DisplayableChannel displayableChannel)
	{
		for (ChannelSelectionListener channelselectionlistener : elements(ChannelSelectionListener.class))
		{
			channelselectionlistener.channelChanged(displayableChannel);
		}
	}

	@Override
	public void onDataReloaded()
	{
		for (VisualizationListener visListeners : elements(VisualizationListener.class))
		{
			visListeners.onDataReloaded();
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
	public void onDataReceived(DataContainer dataContainer)
	{
		for (DataContainerListener datacontainerListeners : elements(DataContainerListener.class))
		{
			datacontainerListeners.onDataReceived(dataContainer);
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
	public void resize()
	{
		for (Resizable resizableListeners : elements(Resizable.class))
		{
			resizableListeners.resize();
		}
	}

	@Override
	public void removeNote(TextualNote textualNote)
	{
		for (TextualNoteListener textNotelisteners : elements(TextualNoteListener.class))
		{
			textNotelisteners.removeNote(textualNote);
		}
	}

	@Override
	public void addNote(TextualNote textualNote)
	{
		for (TextualNoteListener textNotelisteners : elements(TextualNoteListener.class))
		{
			textNotelisteners.addNote(textualNote);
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
	public void onChannelsRemoved(Vector grid)
	{
		for (ChannelListListener channelListListeners : elements(ChannelListListener.class))
		{
			channelListListeners.onChannelsRemoved(grid);
		}
	}

	@Override
	public void refresh2()
	{
		// refresh2 goes to VisualizationRefresher elements, separately from refresh, which goes to
		// Refreshable elements.
		for (VisualizationRefresher visualizationrefresher : elements(VisualizationRefresher.class))
		{
			visualizationrefresher.refresh2();
		}
	}

	@Override
	public void onZoomed()
	{
		for (ZoomListener zoomlisteners : elements(ZoomListener.class))
		{
			zoomlisteners.onZoomed();
		}
	}

	@Override
	public void autoScale()
	{
		for (AutoScaleListener autoScalelisteners : elements(AutoScaleListener.class))
		{
			autoScalelisteners.autoScale();
		}
	}

	@Override
	public void onTimeSet(Date time)
	{
		// onTimeSet and onReset both go to TimeResetListener elements, while reset below goes to
		// Resettable elements.
		for (TimeResetListener timeresetlistener : elements(TimeResetListener.class))
		{
			timeresetlistener.onTimeSet(time);
		}
	}

	@Override
	public void onReset()
	{
		for (TimeResetListener timeresetlistener : elements(TimeResetListener.class))
		{
			timeresetlistener.onReset();
		}
	}

	@Override
	public void seek(long pixelDiff)
	{
		for (TimeCursor timecursorlistener : elements(TimeCursor.class))
		{
			// pixelDiff is passed through unchanged to every TimeCursor element.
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
	
	//Repaintable
	@Override
	public void repaint2()
	{
		for (Repaintable repaintlistener : elements(Repaintable.class))
		{
			repaintlistener.repaint2();
		}
	}

	@Override
	public void reset()
	{
		// Distinct from onReset: only Resettable elements receive this.
		for (Resettable resettable : elements(Resettable.class))
		{
			resettable.reset();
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
