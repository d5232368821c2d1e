/*
 * Shows analog measurement curves against time with a vertical scale, and builds the mouse-driven
 * parts around them: tooltips that list the curves under the pointer with their value at that
 * time, two extra line drawing modes, and a context menu whose items are enabled from the
 * channels' state. Hit testing turns the pointer into a time window and a pixel band through a
 * TimeRangeTransformer built fresh from the vertical range, the window's time range and the
 * graphic size. The scale, the chart updater and the panel itself register as listeners on the
 * display transmitter, and close removes the scale, the vertical scroll bar and the panel again.
 */
package com.dradara.esra.winst.dlg.visualization;

import com.dradara.brick.framework.FrameWork;
import com.dradara.data.Data;
import com.dradara.esra.winst.dlg.channelselection.DisplayProperties;
import com.dradara.esra.winst.dlg.channelselection.DisplayTransformer;
import com.dradara.esra.winst.dlg.channelselection.DisplayableChannel;
import com.dradara.esra.winst.dlg.channelselection.MeasurementTransmitter;
import com.dradara.measurement.data.DrawableData;
import com.dradara.measurement.data.NoData;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class AnalogGraphicPanel extends GraphicPanel {

	/**
	 * Constructor.
	 * @param dispProperties Display properties.
	 * @param transmitter Display transmitter.
	 */
	public AnalogGraphicPanel(DisplayProperties dispProperties, DisplayTransmitter transmitter) {
		super(dispProperties, transmitter);
		// The scale is given its preferred size before layoutComponents places it, so the layout
		// works from a real size and not from zero.
		scale = new VerticalScale(transmitter, dispProperties);
		scale.setSize(scale.getPreferredSize());
		layoutComponents(scale);
		initListeners();
	}

	@Override
	protected boolean supportsCurveActions() {
		return true;
	}

	@Override
	public String getToolTipText(MouseEvent e) {
		// Uses a 10 pixel radius, so the tooltip lists every curve passing within plus or minus 10
		// pixels of the pointer in both time and height; with no hit the method returns null and
		// no tooltip is shown.
		Vector v = findChannelsNear(e.getX(), e.getY(), 10);
		String tooltip = null;
		if (v != null && v.size() > 0) {
			tooltip = "<html><table>";
			String color = "";
			for (int i = 0; i < v.size(); i++) {
				ChannelHit hit = (ChannelHit) v.get(i);
				// Each colour component is padded with "000" and cut to its last two hex digits,
				// so red 10 gives "000a" and then "0a"; a colour of (255, 128, 0) ends up as
				// "ff8000".
				String hex = new String("000" + Long.toString(hit.channel.getColor().getRed(), 16));
				color = hex.substring(hex.length() - 2);
				hex = new String("000" + Long.toString(hit.channel.getColor().getGreen(), 16));
				color += hex.substring(hex.length() - 2);
				hex = new String("000" + Long.toString(hit.channel.getColor().getBlue(), 16));
				color += hex.substring(hex.length() - 2);
				// The coloured "W" serves as a swatch because its background and text share the
				// channel colour; the value cell is left out when the hit has no sample at the
				// click time.
				tooltip += "<TR><TD><font bgcolor='" + color + "' color='" + color + "'>W</font>" + " " + hit.channel.getAlias() + "<TD>"
				+ (hit.data == null ? "" : "<TD><p align='right'>" + formatValue(hit.channel, hit.data) + "</p></TD>")
				+ "<TD>" + hit.channel.getChannel().getUnit() + "</TD>"
				+ "</TR>";
			}
			tooltip += "</table></html>";
		}
		return tooltip;
	}

	/**
	 * Formatting is delegated to the channel, so the tooltip shows values the way the channel
	 * formats them.
	 */
	private String formatValue(DisplayableChannel channel, Data data) {
		return channel.formatValue(data);
	}
	
	
	/**
	 * Finds channels near the coordinates. Checks if the curve's y-range lies in or spans clickY +- dist
	 * and if its sample points lie in or span the time range of clickX +- dist.
	 * @param clickX X-coordinate of click.
	 * @param clickY Y-coordinate of click.
	 * @param dist points in pixel to check for.
	 * @return vector with the hit channels and their data at the click time.
	 */
	protected Vector findChannelsNear(int clickX, int clickY, long dist) {
		// A channel counts as hit when its samples in the time window both touch that window and
		// reach the pixel band around clickY, as in the check near the end of the loop.
		double diff = -1;
		DisplayableChannel closestChannel = null;
		CoordinateMapper transformer = getTransformer();
		long time = ((TimeTransformer)(transformer)).pixelToTime(clickX).getTime();
		MeasurementTransmitter.getInstance().getConfiguration().getMeasuredDataOutputStream();
		Vector displayableChannels = dispProperties.getChannels();
		Vector channels = new Vector();
		// The time window is clickX minus and plus dist pixels, converted to dates through the
		// same mapper that hands the click time to currentData.
		Date from = transformer.pixelToTime((int) (clickX - dist));
		Date to = transformer.pixelToTime((int) (clickX + dist));
		long fromTime = from.getTime();
		long toTime = to.getTime();
		long defaultMinY = clickY - dist;
		long defaultMaxY = clickY + dist;
		
		if (from == null || to == null) {
			return channels;
		}
		// collect the channels whose curve passes through the click area
		for (int i = displayableChannels.size() - 1; i > -1; i--) {
			DisplayableChannel aDisplayableChannel = (DisplayableChannel) displayableChannels.elementAt(i);
			DisplayTransformer dispTransf = dispProperties.getDisplayTransformer(aDisplayableChannel);
			// The channel's display transformer is pointed at the current mapper before any sample
			// is turned into a pixel.
			dispTransf.setDelegate(transformer);
			if (aDisplayableChannel.isDisplayedEffective() && aDisplayableChannel.getChannel().getDataType() != 3) {
				List dList = aDisplayableChannel.getChannel().getDataBetween2(from, to);
				// At least two samples must lie in the window; a channel with one sample or none
				// there is never reported.
				if ( dList != null && dList.size() > 1 ) {
					Data firstData = (Data) dList.get(0);
					Data lastData = (Data) dList.get(dList.size()-1);
					long lastTime = lastData.getTimeStamp().getTime();
					long firstTime = firstData.getTimeStamp().getTime();
					// The pixel bounds start inverted around the click: with clickY 100 and dist
					// 10, minY starts at 120 and maxY at 80. Samples at pixels 0 and 200 then give
					// minY 0 and maxY 200, which spans the band 90 to 110 and counts as a hit.
					// Samples only at 200 give 120 to 200, so there is no hit.
					long minY = clickY + dist*2;
					long maxY = clickY - dist*2;
					Data currentData = null;
					for(int j = 0; j < dList.size(); j ++) {
						// determine hole y range in click point
						if (dList.get(j) instanceof DrawableData) {
							long pixel = DrawableDataConverter.toPixel(dispTransf, (DrawableData)dList.get(j));
							if (pixel > maxY) {
								maxY = pixel;
							}
							if (pixel < minY) {
								minY = pixel;
							}
						}
						// get current data
						long currentTime = ((Data) (dList.get(j))).getTimeStamp().getTime();
						// The loop keeps the last sample in list order whose timestamp is not
						// after the click time, so currentData stays null when every sample lies
						// after it.
						if (currentTime <= time) {
							currentData = (Data) (dList.get(j));
						}
					}
					// The time test passes when the first or last sample falls inside the window,
					// or when they lie on both sides of it. The pixel test works the same way on
					// minY and maxY against the band defaultMinY to defaultMaxY.
					if ( ((lastTime >= fromTime && lastTime <= toTime) ||		// sample point in range
							(firstTime >= fromTime && firstTime <= toTime) ||   // sample point in range
							(firstTime < fromTime && lastTime > toTime)         // no sample point in range, 
					) &&                                                        // but range between (no step in between)
						((minY >= defaultMinY && minY <= defaultMaxY) ||        // min in range
						 (maxY >= defaultMinY && maxY <= defaultMaxY) ||        // max in range
						 (minY < defaultMinY && maxY > defaultMaxY))) {         // no min in range, but range between (no step in between)
						ChannelHit hit = new ChannelHit();
						hit.channel = aDisplayableChannel;
						hit.data = currentData;
						channels.add(hit);
					}
				}
			}
		}
		return channels;
	}
	
	@Override
	protected void close() {
		super.close();
		dispTransmitter.removeListener(scale);
		dispTransmitter.removeListener(verticalScrollBar);
		dispTransmitter.removeListener(this);
	}

	@Override
	protected void repaintCurves() {
		// Each call builds a new LineChartPanel over graphicA and the list panel, then registers
		// both it and this panel with the transmitter.
		updater = new LineChartPanel(graphicA, listPanel, dispProperties, dispTransmitter);
		dispTransmitter.addListener(updater);
		dispTransmitter.addListener(this);
	}

	@Override
	protected JMenu createDrawingModesMenu () {
		DrawingModeMenu drawingModeMenuItem;
		// Adds linear interpolation (mode 3) and linear interpolation with samples (mode 4) to the
		// inherited modes menu, and registers each new item in offlineDrawingActionGroup.
		JMenu drawingModesGroupMenu = super.createDrawingModesMenu();
		drawingModesGroupMenu.add(drawingModeMenuItem = new DrawingModeMenu(
				KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/printpdf/PrintPdfResourceBundle").getString("Linear_Interpolation"),
				ResolutionHandler.resizeIcon(new ImageIcon(getClass().getResource("/com/dradara/util/graphics/toolbarButtons/LinearInterpolation16.gif"))),
				3));
		offlineDrawingActionGroup.addItem(drawingModeMenuItem);
		drawingModesGroupMenu.add(drawingModeMenuItem = new DrawingModeMenu(
				KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/printpdf/PrintPdfResourceBundle").getString("Linear_Interpolation_with_samples"),
				ResolutionHandler.resizeIcon(new ImageIcon(getClass().getResource("/com/dradara/util/graphics/toolbarButtons/LinearInterpolationWithMeasuredPoint16.gif"))),
				4));
		offlineDrawingActionGroup.addItem(drawingModeMenuItem);
		return drawingModesGroupMenu;
	}			
	
	@Override
	protected JPopupMenu createContextMenu(int x, int y) {
		
		final int clkX = x;
		final int clkY = y;
	     
	    // The channel chosen here is captured by the note, move and scale actions below, so those
	    // items act on the curve nearest to where the menu was opened.
	    final DisplayableChannel closestChannel = findClosestChannel(clkX, clkY);
	    
		JMenuItem newTextualNotePopupMenuItem = new JMenuItem(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("New_Textual_Note"));
		newTextualNotePopupMenuItem.addActionListener(new AbstractAction() {
		    @Override
		    public void actionPerformed(ActionEvent event) {
				JDialog dlg;
				// The mapper is built when the item is chosen, from the ranges and graphic size at
				// that moment, and the dialog only opens if some channel has data at the clicked
				// time.
				TimeRangeTransformer trf = new TimeRangeTransformer(dispProperties.getVerticalRange(), dispTransmitter.getWindowProperties().getTimeRange(), graphicA.getSize());
				if (hasDataAt(dispProperties.getChannels(), trf.pixelToTime(clkX))) {
					dlg = FrameWork.getInstance().createDialog(true, dispTransmitter.getPanel().getParentWindow());
					TextualNotePropertiesPanel txt =
						new TextualNotePropertiesPanel(dlg, dispProperties.getChannels(), dispTransmitter.getWindowProperties().getTimeRange(), trf, dispTransmitter, dispProperties, closestChannel, clkX, clkY);
					dlg.getContentPane().add(txt);
					dlg.pack();
					dlg.setResizable(false);
					dlg.setTitle(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Insert_new_Textual_note"));
					dlg.setLocationRelativeTo(AnalogGraphicPanel.this);
					dlg.setVisible(true);
					// refresh graphicA after the dialog has been closed
					graphicA.refresh();
				}
		    }
		});
		newTextualNotePopupMenuItem.setEnabled(null != closestChannel);
			
		boolean foundNotTriggerChannel = false;
		boolean hasTriggerChannel = false;
		boolean hasMeasuredData = false;
		boolean dataAtCursor = false;
		
		MeasuredDataOutputStream mo = MeasurementTransmitter.getInstance().getConfiguration().getMeasuredDataOutputStream();
		// The loop stops early once both a trigger channel and a non-trigger channel are found. It
		// also sets hasMeasuredData when a shown channel has a last measured value, and
		// dataAtCursor when such a channel has real data at the time cursor.
		int i;
		// check, if traces and saved trigger points exits
		for (i = 0;
			i < dispProperties.getChannels().size()
				&& (!hasTriggerChannel || !foundNotTriggerChannel);
			i++) {

			DisplayableChannel dCh =
				dispProperties.getChannels().get(i);
			if (dCh.isDisplayedEffective() ) {
				if (dCh.getChannel().getDataType() == 3) {
					hasTriggerChannel = true;
				} else {
					foundNotTriggerChannel = true;
				}
				Data lastData = null;
				ChannelInfo channelInfo = mo.getChannelInfo(dCh.getChannel());
				if ( null != channelInfo ) {
					lastData = channelInfo.getLastMeasuredValue();
				}
				hasMeasuredData |= (lastData != null);
				if ( lastData != null ) {
					Data cursorData = dCh.getChannel().getDataAt(dispTransmitter.getTransmitter().getProperties().getTimeCursor());
					dataAtCursor |= cursorData != null && !(cursorData instanceof NoData);
				}
			}
		}
		
		// Check if there are curves and measured data
		for (int j=i;j<dispProperties.getChannels().size() && !hasMeasuredData;j++) {
			DisplayableChannel dCh =
				dispProperties.getChannels().get(j);
				if (dCh.isDisplayedEffective()) { 
					Data lastData = (mo.getChannelInfo(dCh.getChannel()) != null ? mo.getChannelInfo(dCh.getChannel()).getLastMeasuredValue() :  null);
					hasMeasuredData |= lastData != null;
					if ( lastData != null ) {
						Data cursorData = dCh.getChannel().getDataAt(dispTransmitter.getTransmitter().getProperties().getTimeCursor());
						dataAtCursor |= cursorData != null && !(cursorData instanceof NoData);
					}
				}
		}
		// Tooltips on graphicA are turned off while the popup is visible and back on when it
		// hides.
		JPopupMenu popup = new JPopupMenu() {
			@Override
			public void setVisible(boolean isVisible) {
				if (graphicA != null) {
					graphicA.setTooltipEnabled(!isVisible);
				}
				super.setVisible(isVisible);
			}
		};
		// The popup uses a heavyweight window, not a lightweight Swing component.
		popup.setLightWeightPopupEnabled(false);
		
		popup.add(newTextualNotePopupMenuItem);
		popup.addSeparator();
		
		// This final setting decides whether the note item is enabled: it needs measured data or
		// data at the cursor, plus at least one shown non-trigger channel.
		newTextualNotePopupMenuItem.setEnabled((hasMeasuredData || dataAtCursor) && foundNotTriggerChannel);
		
		//showChannelListAction
		popup.add(propertiesAction);
		JCheckBoxMenuItem ch = new JCheckBoxMenuItem(showAction);
		ch.setSelected(dispProperties.channelListVisibility);
		popup.add(ch);
		
		popup.addSeparator();
		popup.add(overViewAction);
		popup.add(manualZoomAction);
		fitToWindowAction.setEnabled(hasMeasuredData);
		popup.add(fitToWindowAction);
		popup.add(createDrawingModesMenu());
		
		popup.addSeparator();
		spreadCurvesAction.setEnabled(hasMeasuredData && foundNotTriggerChannel && !measurementRunning);
		popup.add(spreadCurvesAction);
		
		JMenuItem moveCurveMenuItem = new JMenuItem(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Move_curve"));
		JMenuItem showScaleMenuItem = new JMenuItem(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Show_scale"));
		
		// Only channels of data type 0 or 1 get the alias label and listeners; for other channels
		// the move and scale items stay without any action.
		if (null != closestChannel && ( closestChannel.getChannel().getDataType() == 1 || closestChannel.getChannel().getDataType() == 0)) {
			moveCurveMenuItem.setText(moveCurveMenuItem.getText() + " (" + closestChannel.getAlias() + ")");
			moveCurveMenuItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent ae) {
					moveCurveTo(closestChannel);
				}
			});
			showScaleMenuItem.setText(showScaleMenuItem.getText() + " (" + closestChannel.getAlias() + ")");
			showScaleMenuItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent ae) {
					showScaleFor(closestChannel);
				}
			});
		}
		
		moveCurveMenuItem.setEnabled(null != closestChannel && hasMeasuredData && foundNotTriggerChannel && !measurementRunning);
		popup.add(moveCurveMenuItem);
		// Show scale also needs curves with different scaling and a nearest channel that is not in
		// the default-scaled list.
		showScaleMenuItem.setEnabled(null != closestChannel && hasMeasuredData && foundNotTriggerChannel && !measurementRunning && dispProperties.hasDifferentScaling() && -1 == dispProperties.getDefaultScaledChannels().indexOf(closestChannel));
		popup.add(showScaleMenuItem);
		// Reset is offered when scalings differ or the default transformer is no longer identity,
		// meaning a factor other than 1.0 or an offset other than 0.0.
		resetCurvesAction.setEnabled(hasMeasuredData && foundNotTriggerChannel && !measurementRunning && (dispProperties.hasDifferentScaling() || dispProperties.getDefaultDisplayTransformer().getFactor() != 1.0 || dispProperties.getDefaultDisplayTransformer().getOffset() != 0.0));
		popup.add(resetCurvesAction);
		
		
		popup.addSeparator();

		// Trigger navigation appears only when a shown channel has data type 3, and its items are
		// added in the order first, last, next, previous.
		if (hasTriggerChannel) {
			JMenuItem first = new JMenuItem(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("First_Trigger"));
			JMenuItem next = new JMenuItem(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Next_Trigger"));
			JMenuItem last = new JMenuItem(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Last_Trigger"));
			JMenuItem pre =
				new JMenuItem(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Previous_Trigger"));

			first.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					findTriggerAction.seekFirstInAllChannels();
				}
			});
			next.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					findTriggerAction.seekNextInAllChannels();
				}
			});
			last.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					findTriggerAction.seekLastInAllChannels();
				}
			});
			pre.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					findTriggerAction.stepBackwardInAllChannels();
				}
			});
			popup.add(first);
			popup.add(last);
			popup.add(next);
			popup.add(pre);
			popup.addSeparator();			
		}
		
		// Delete is enabled only when the window holds more than one display, so the last display
		// cannot be removed.
		if (dispTransmitter.getWindowProperties().getDisplayProperties().size() > 1) {
			deleteAction.setEnabled(true);
		} else {
			deleteAction.setEnabled(false);
		}
		popup.add(deleteAction);
		return popup;
	}
	
	@Override
	protected CoordinateMapper getTransformer() {
		// A new mapper is made on every call, so it always reflects the current vertical range,
		// time range and graphic size.
		return new TimeRangeTransformer(
				dispProperties.getVerticalRange(),
				dispTransmitter.getWindowProperties().getTimeRange(),
				graphicA.getSize());
	}
	
	/**
	 * Pairs a hit channel with its sample at the click time. data is null when no sample in the
	 * window lies at or before that time.
	 */
	private class ChannelHit {
		DisplayableChannel channel;
		Data data;
	}
}
