/*
 * A graphics panel for binary channels that pairs a LogicalVerticalScale with a
 * DigitalChannelDrawer and builds the right-click menu. Before the menu is built, the displayed
 * channels are scanned to find trigger and non-trigger channels, whether any has a last measured
 * value, and whether any has data at the time cursor; these findings decide which items are
 * enabled or added. Choosing the note item maps the click's x to a time and opens a textual note
 * dialog only if the channels have data there.
 */
package com.dradara.esra.winst.dlg.visualization;

import com.dradara.brick.framework.FrameWork;
import com.dradara.data.Data;
import com.dradara.esra.winst.dlg.channelselection.DisplayProperties;
import com.dradara.esra.winst.dlg.channelselection.DisplayableChannel;
import com.dradara.esra.winst.dlg.channelselection.MeasurementTransmitter;
import com.dradara.measurement.data.NoData;
import com.dradara.util.KBResourceBundle;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Represents graphics panel for displaying values of binary type channels
 * logically.
 * 
 */
@SuppressWarnings("serial")
public class LogicalGraphicPanel extends GraphicPanel {

	/**
	 * Screen resolution relative to 96 dpi: at 144 dpi RATIO is 1.5 and DEFAULT_WIDTH is 60
	 * pixels.
	 */
	public static final double RATIO = Toolkit.getDefaultToolkit().getScreenResolution() / 96.0;
	public static final int DEFAULT_WIDTH = (int) (40.0 * RATIO);

	public LogicalGraphicPanel(DisplayProperties displayProperties, DisplayTransmitter displayWindowTransmitter) {
		super(displayProperties, displayWindowTransmitter);
		// The scale is assigned before layoutComponents and initListeners, which come after it.
		super.scale = new LogicalVerticalScale(displayWindowTransmitter, displayProperties);
		layoutComponents(scale);
		initListeners();
	}

	@Override
	protected boolean supportsCurveActions() {
		return false;
	}

	@Override
	protected void repaintCurves() {
		// A new drawer is created on each call and registered with the transmitter together with
		// this panel.
		this.updater = new DigitalChannelDrawer(graphicA, this.listPanel, dispProperties, dispTransmitter);
		this.dispTransmitter.addListener(updater);
		this.dispTransmitter.addListener(this);
	}

	@Override
	protected void close() {
		// The superclass closes first; then the vertical scroll bar and this panel are
		// unregistered from the transmitter.
		super.close();
		this.dispTransmitter.removeListener(this.verticalScrollBar);
		this.dispTransmitter.removeListener(this);
	}

	@Override
	@SuppressWarnings("serial")
	protected JPopupMenu createContextMenu(final int x, final int y) {

		JMenuItem newTextualNotePopupMenuItem = new JMenuItem(getLocalizedText("New_Textual_Note"));

		newTextualNotePopupMenuItem.addActionListener(new AbstractAction() {
		      @Override
		      public void actionPerformed(ActionEvent event) {
				// The mapper uses the current vertical range, window time range and area size to
				// turn the click's x into a time; the dialog opens only if the channels have data
				// at that time.
				ChannelScale mapper = new ChannelScale(dispProperties.getVerticalRange(),
						dispTransmitter.getWindowProperties().getTimeRange(), graphicA.getSize());

        if(hasDataAt(dispProperties.getChannels(),
						mapper.pixelToTime(x)))
				{
        	
                  final JDialog dlg = FrameWork.getInstance().createDialog(true, dispTransmitter.getPanel().getParentWindow());
          TextualNotePropertiesPanel txt = new TextualNotePropertiesPanel(dlg, dispProperties.getChannels(), dispTransmitter.getWindowProperties().getTimeRange(), mapper, dispTransmitter, dispProperties, 		findClosestChannel(x, y), x, y);
					dlg.getContentPane().add(txt);
					dlg.pack();
					dlg.setResizable(false);
					dlg.setTitle(getLocalizedText("Insert_new_Textual_note"));
					dlg.setLocationRelativeTo(LogicalGraphicPanel.this);
					dlg.setVisible(true);
          // The graphics area is refreshed after setVisible returns, so a newly inserted note is
          // drawn.
          graphicA.refresh();
				}
        
			}
		});

		// Filled by the two scans below and read when the menu items are enabled.
		boolean foundNotTriggerChannel = false;
		boolean hasTriggerChannel = false;
    boolean hasMeasuredData = false;
    boolean dataAtCursor = false;
    
    MeasuredDataOutputStream stream = MeasurementTransmitter.getInstance().getConfiguration().getMeasuredDataOutputStream();
    int i;
    // The first scan stops as soon as both a displayed channel with data type 3 (trigger) and a
    // displayed channel of another type have been seen.
    for (i = 0; i < dispProperties.getChannels().size() && (!hasTriggerChannel || !foundNotTriggerChannel); i++) {
      DisplayableChannel displayableChannel = dispProperties.getChannels().get(i);
      if (displayableChannel.isDisplayedEffective()) {
        if (displayableChannel.getChannel().getDataType() == 3) {
          hasTriggerChannel = true;
				} else {
					foundNotTriggerChannel = true;
				}
        Data lastData = null;
        // The last measured value comes from the stream's channel info; a channel the stream has
        // no info for counts as having no measured value.
        ChannelInfo channelInfo = stream.getChannelInfo(displayableChannel.getChannel());
        if (channelInfo != null)  {
          lastData = channelInfo.getLastMeasuredValue(); 
        }
        hasMeasuredData = hasMeasuredData || (lastData != null);
        if (lastData != null) {
          // Data at the time cursor counts only when it is not null and not NoData, and only for
          // channels that already have a last measured value.
          Data data = displayableChannel.getChannel().getDataAt(dispTransmitter.getTransmitter().getProperties().getTimeCursor());
          dataAtCursor = dataAtCursor 
            || (data != null && !(data instanceof NoData));
        }
			}
		}
    
    // Resumes at the index where the first scan stopped and runs only while no measured data has
    // been found; with channels trigger, analog, analog the first scan ends with i = 2, so only
    // index 2 is checked here.
    for (int j = i; j < dispProperties.getChannels().size() && !hasMeasuredData; j++) {
      DisplayableChannel displayableChannel = dispProperties.getChannels().get(j);
      if (displayableChannel.isDisplayedEffective()) {
        Data data = displayableChannel.getChannel().getDataAt(dispTransmitter.getTransmitter().getProperties().getTimeCursor());
        Data lastData = stream.getChannelInfo(displayableChannel.getChannel()) != null ? stream.getChannelInfo(displayableChannel.getChannel()).getLastMeasuredValue() : null;
        hasMeasuredData = hasMeasuredData || (lastData != null);
        if (lastData != null) {
          dataAtCursor = dataAtCursor || (data != null && !(data instanceof NoData));
        }
			}
		}

		// The note item is enabled only when a non-trigger channel is displayed and either some
		// channel has a measured value or data exists at the cursor.
		JPopupMenu popup = new JPopupMenu();
		popup.setLightWeightPopupEnabled(false);
    popup.add(newTextualNotePopupMenuItem);
		popup.addSeparator();
		
    // check whether any data exists
    newTextualNotePopupMenuItem.setEnabled((hasMeasuredData || dataAtCursor) && foundNotTriggerChannel);
		
    popup.add(propertiesAction);
		JCheckBoxMenuItem channelListItem = new JCheckBoxMenuItem(showAction);
		channelListItem.setSelected(dispProperties.channelListVisibility);
		popup.add(channelListItem);
		popup.addSeparator();
		popup.add(overViewAction);
		popup.add(manualZoomAction);

		// Fit to window needs at least one channel with a last measured value.
		fitToWindowAction.setEnabled(hasMeasuredData);
		popup.add(fitToWindowAction);
		popup.add(createDrawingModesMenu());
		popup.addSeparator();
		// Trigger navigation is added only when a displayed trigger channel was found; the items
		// are added in the order first, last, next, previous.
		if (hasTriggerChannel) {
			JMenuItem first = new JMenuItem(getLocalizedText("First_Trigger"));
			JMenuItem next = new JMenuItem(getLocalizedText("Next_Trigger"));
			JMenuItem last = new JMenuItem(getLocalizedText("Last_Trigger"));
			JMenuItem pre = new JMenuItem(getLocalizedText("Previous_Trigger"));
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
		// Delete is disabled when the window holds one display property, so its only panel cannot
		// be removed.
		deleteAction.setEnabled(dispTransmitter.getWindowProperties().getDisplayProperties().size() > 1);
		popup.add(deleteAction);
		return popup;
	}

	@Override
	protected CoordinateMapper getTransformer() {
		// A new ChannelScale is built on every call, so it always reflects the current vertical
		// range, time range and area size.
		return new ChannelScale(dispProperties.getVerticalRange(), dispTransmitter.getWindowProperties().getTimeRange(),
				graphicA.getSize());
	}

  private String getLocalizedText(final String bundleKey, Object... params) {
		// Looks the key up in the measurement resource bundle, passing params to the bundle's
		// getString.
		return KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString(
				bundleKey, params);
	}
}
