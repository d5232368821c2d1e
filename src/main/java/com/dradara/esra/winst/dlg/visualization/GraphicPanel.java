/*
 * Provides the abstract Swing panel behind one plot of a measurement window. A vertical split pane
 * holds the channel list on top, with the scale, the graphic area and a vertical scroll bar below.
 * A popup menu of panel actions re-checks, each time it opens, which channels are displayed and
 * which data exist, and enables its entries from that. Mouse input on the graphic area sets the
 * time cursor or drags a rubber-band zoom rectangle, and key input zooms, scrolls, moves dividers
 * and jumps between triggers. The panel also follows measurement start and stop, which locks the
 * offline drawing modes. The constructor builds the components and the menu, but
 * `layoutComponents` and `initListeners` run later, and `close` undoes the listener registrations
 * made here.
 */
package com.dradara.esra.winst.dlg.visualization;

import com.dradara.brick.framework.FrameWork;
import com.dradara.data.Data;
import com.dradara.esra.service.measurement.IMeasurementStatusListener;
import com.dradara.esra.winst.dlg.MeasurementStatusTransmitter;
import com.dradara.esra.winst.dlg.channelselection.DisplayProperties;
import com.dradara.esra.winst.dlg.channelselection.DisplayTransformer;
import com.dradara.esra.winst.dlg.channelselection.DisplayableChannel;
import com.dradara.esra.winst.dlg.channelselection.MeasurementConfiguration;
import com.dradara.esra.winst.dlg.channelselection.MeasurementTransmitter;
import com.dradara.measurement.data.DrawableData;
import com.dradara.measurement.data.NoData;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.AWTKeyStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.BufferedImage;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.Timer;
import javax.swing.border.LineBorder;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * Subclasses supply the context menu, the pixel/value/time mapper, curve-action support and curve
 * repainting. `started`/`stopped` and `setOnline` arrive from the two implemented listener
 * interfaces.
 */
public abstract class GraphicPanel extends JPanel implements IMeasurementStatusListener, OnlineListener  {


	// the horizontal area (JPanel)
	protected    GraphicArea					graphicA;

	// the vertical channel description area
	protected    ChannelListPanel			listPanel;

	// auxiliary objects
	protected    DisplayProperties			dispProperties;
	/**
	 * Central hub for this plot: it reaches the window properties (time range, time cursor, online
	 * mode), the parent panel, and the transmitter that broadcasts reloads, time changes and
	 * resizes.
	 */
	protected    DisplayTransmitter		dispTransmitter;
	/**
	 * Time under the last plain left-button press, converted from the pixel x by `getTransformer`;
	 * it is applied on release only when no zoom rectangle was completed.
	 */
	protected    Date						timeCursor;

	// the vertical scroll bar
	protected    VerticalScrollBar			verticalScrollBar;

	// the scale panel
	protected    JPanel						scale;

	// menu and actions
	protected    JMenu						menu;
	private Vector actions;
	// updates the DisplayProperties when online
	protected    DisplayUpdater				updater;

	// Menu Actions
	protected    AbstractAction				deleteAction;
	/**
	 * All these actions are created in `createActions`, and the main menu's listener updates their
	 * enabled state every time the menu is opened.
	 */
	protected    AbstractAction				overViewAction;
	protected    AbstractAction				propertiesAction;
	protected    AbstractAction				manualZoomAction;
	protected    AbstractAction				showAction;
	protected    AbstractAction				drawGridAction;
	protected AbstractAction spreadCurvesAction;
	protected MoveCurveAction				moveCurveAction;
	protected ShowScaleAction showScaleAction;
	protected AbstractAction resetCurvesAction;
	protected AbstractAction newTextualNote;
	protected AbstractAction fitToWindowAction;

	/**
	 * The border switches between these two colors on focus gain and loss. `deselectedColor` is
	 * the panel background captured in the constructor, so an unfocused border blends in.
	 */
	protected final Color selectedColor = Color.red;
	protected final Color deselectedColor;
	/**
	 * Height of the channel list when shown; read back from stored properties in
	 * `applyStoredLayout` and updated by `mySplitPane` when the divider moves, so re-showing the
	 * list restores it.
	 */
	protected int  dividerLocation = 90;
	protected mySplitPane splitPane;

	/**
	 * Keyboard zoom steps in percent of the current span; with 10 each key press changes each side
	 * of a range by 10% of its height (see `zoomBy`).
	 */
	private static int zoomInStep = 10;
	private static int zoomOutStep = 10;
	/**
	 * Mode codes compared in `zoomBy`: mode 0 gives a positive factor and mode 1 a negative one.
	 */
	private static int zoomInMode = 0;
	private static int zoomOutMode = 1;
	protected JPanel myPanel;
	
	/**
	 * Static, so one overview popup exists across every panel; opening an overview from any panel
	 * hides the one already shown.
	 */
	private static JPopupMenu overviewPopup = null;

	public static final int borderThickness = 3;

	protected int oldH = 0;
	/**
	 * Becomes true only when the 700 ms press timer fires while a left press is still active; from
	 * then on, drags paint the XOR zoom rectangle.
	 */
	private boolean canBeDrawn = false;
	private javax.swing.Timer timer = null;

	/**
	 * Press point and the current zoom rectangle. The rectangle is kept normalized so its width
	 * and height are never negative and its origin is the top-left corner.
	 */
	private int clickX;
	private int clickY;
	private int zoomWith;
	private int zoomHeight;
	/**
	 * True once a rectangle has been painted; a release only zooms when this is set and the mouse
	 * moved after the press.
	 */
	private boolean zoomed = false;
	private long clickTime=0;

	protected TimeCursorNavigator findTriggerAction;
	/**
	 * Trigger navigation items with localized labels. Their listeners are attached in
	 * `createActions`, and the menu enables them only when a displayed trigger channel exists.
	 */
	private JMenuItem firstTrigger = new JMenuItem(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("First_Trigger"));
	private JMenuItem nextTrigger = new JMenuItem(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Next_Trigger"));
	private JMenuItem lastTrigger = new JMenuItem(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Last_Trigger"));
	private JMenuItem previousTrigger = new JMenuItem(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Previous_Trigger"));

	private ComponentListener componentListener;
	/**
	 * Reset on every press and set by a left-button drag, so a press and release without movement
	 * sets the time cursor instead of zooming.
	 */
	private boolean mouseMovedAfterClicking=false;

	/**
	 * Seeded from the status transmitter at construction and then tracked by `started`/`stopped`;
	 * while true, the curve actions in the menu are disabled.
	 */
	protected boolean measurementRunning = false;
	protected DrawingModeGroup offlineDrawingActionGroup;

	/* Panel constructor
	@param properties
	*/
	protected GraphicPanel(DisplayProperties properties,DisplayTransmitter transmitter) {
		// The group is registered for status events before its items exist;
		// `createDrawingModesMenu` adds the items later, and `addItem` applies the current started
		// state to each one.
		offlineDrawingActionGroup = new DrawingModeGroup();
		MeasurementStatusTransmitter.getInstance().addListener(offlineDrawingActionGroup);
		dispProperties = properties;
		dispTransmitter = transmitter;
		findTriggerAction = new TimeCursorNavigator(dispProperties,dispTransmitter.getTransmitter());
		verticalScrollBar = new VerticalScrollBar(this,transmitter,properties);
		listPanel = new ChannelListPanel(this,transmitter,properties);
		MeasurementStatusTransmitter.getInstance().addListener(this);
		measurementRunning = MeasurementStatusTransmitter.isMeasuring();
		// The graphic area takes the list panel, so the list panel has to be built first.
		graphicA = new GraphicArea(listPanel, this);
		splitPane = new mySplitPane();
		dispTransmitter.addListener(verticalScrollBar);
		// Read before any border is set, so it holds the panel's own background color.
		deselectedColor = getBackground();
		setBorder(new LineBorder(deselectedColor,borderThickness));
		myPanel = new JPanel();

		// Must precede the menu building below, because it creates `menu` and every action the
		// menu adds.
		createActions();
		setupFocusTraversal();

		menu.add(newTextualNote).setMnemonic(KeyStroke.getKeyStroke("N").getKeyCode());
		menu.addSeparator();
		menu.add(propertiesAction).setMnemonic(KeyStroke.getKeyStroke("P").getKeyCode());
		menu.add(overViewAction).setMnemonic(KeyStroke.getKeyStroke("O").getKeyCode());
		menu.add(manualZoomAction).setMnemonic(KeyStroke.getKeyStroke("Z").getKeyCode());
		menu.add(fitToWindowAction).setMnemonic(KeyStroke.getKeyStroke("F").getKeyCode());
		JCheckBoxMenuItem showActionCheckItem = new JCheckBoxMenuItem(showAction);
		menu.add( showActionCheckItem).setMnemonic(KeyStroke.getKeyStroke("S").getKeyCode());
		// Sets the initial check state from the properties; the menu listener re-syncs both check
		// items each time the menu opens.
		showActionCheckItem.setSelected(dispProperties.channelListVisibility);
		JCheckBoxMenuItem drawGridActionCheckItem = new JCheckBoxMenuItem(drawGridAction);
		menu.add(drawGridActionCheckItem).setMnemonic(KeyStroke.getKeyStroke("G").getKeyCode());
		drawGridActionCheckItem.setSelected(dispProperties.isGridEnabled());
		menu.add(createDrawingModesMenu());
		// Spread, move and show-scale entries, plus reset, are only added for subclasses that
		// report curve-action support.
		if (supportsCurveActions()) {
			menu.add(spreadCurvesAction).setMnemonic(KeyStroke.getKeyStroke("D").getKeyCode());
		}

		// The submenu content is rebuilt on every open, so it reflects the current channels,
		// colors and selected channel.
		final JMenu moveCurveMenu = new JMenu(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Move_curve"));

		moveCurveMenu.addMenuListener(new MenuListener() {
			@Override
			public void menuCanceled(MenuEvent e) {
			}
			@Override
			public void menuDeselected(MenuEvent e) {
			}
			@Override
			public void menuSelected(MenuEvent e) {
				int w=10;
				int h=10;

				moveCurveMenu.removeAll();

				Vector displayedChannels = dispProperties.getChannels();
				final ButtonGroup buttonGroup = new ButtonGroup();
				DisplayableChannel selectedChannel = MoveCurveAction.getCurrentChannel();

				// iterate backwards
				for (int i=displayedChannels.size()-1; i>-1; i--) {
					final DisplayableChannel displayableChannel = (DisplayableChannel)displayedChannels.elementAt(i);

					// Only effectively displayed channels whose data type is 1 or 0 get an entry;
					// any other type is left out.
					if ((displayableChannel.isDisplayedEffective() && displayableChannel.getChannel().getDataType() == 1)
						|| (displayableChannel.isDisplayedEffective() && displayableChannel.getChannel().getDataType() == 0)) {

						JRadioButtonMenuItem menuItem = new JRadioButtonMenuItem(displayableChannel.getAlias());

						// create icon and apply to menu item
						BufferedImage bufferedImage = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
						int allTheRGB[] = new int[w*h];

						int rgb = displayableChannel.getColor().getRGB();
						for (int ii=0; ii<w*h; ii++) {
							allTheRGB[ii] = rgb;
						}
						//paint the nonTransparent region
						bufferedImage.setRGB(0, 0, w, h, allTheRGB, 0, 1);
						menuItem.setIcon(ResolutionHandler.resizeIcon(new ImageIcon(bufferedImage)));

						// Choosing an entry attaches the move-curve action to that channel and
						// starts it through `moveCurveTo`.
						menuItem.addActionListener(new ActionListener() {
							@Override
							public void actionPerformed(ActionEvent ae) {
								moveCurveTo(displayableChannel);
							}
						});

						// The button group keeps a single radio item checked; the channel
						// currently held by `MoveCurveAction` is pre-checked.
						buttonGroup.add(menuItem);

						if (selectedChannel == displayableChannel) menuItem.setSelected(true);
						moveCurveMenu.add(menuItem);
					}
				}
			}
		});
		if (supportsCurveActions()) {
			menu.add(moveCurveMenu).setMnemonic(KeyStroke.getKeyStroke("M").getKeyCode());
		}

		// Built the same way as the move-curve submenu, but an entry is checked when its channel
		// is in the default-scaled list, and choosing one calls `showScaleFor`.
		final JMenu showScaleMenu = new JMenu(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Show_scale"));

		showScaleMenu.addMenuListener(new MenuListener() {
			@Override
			public void menuCanceled(MenuEvent e) {
			}
			@Override
			public void menuDeselected(MenuEvent e) {
			}
			@Override
			public void menuSelected(MenuEvent e) {
				int w=10;
				int h=10;
				showScaleMenu.removeAll();

				Vector displayedChannels = dispProperties.getChannels();
				Vector defaultScaledChannels = dispProperties.getDefaultScaledChannels();

				for (int i=displayedChannels.size()-1; i>-1; i--) {
					final DisplayableChannel displayableChannel = (DisplayableChannel)displayedChannels.elementAt(i);

					if ((displayableChannel.isDisplayedEffective() && displayableChannel.getChannel().getDataType() == 1)
						|| (displayableChannel.isDisplayedEffective() && displayableChannel.getChannel().getDataType() == 0)) {

					JRadioButtonMenuItem menuItem = new JRadioButtonMenuItem(displayableChannel.getAlias());

					// create icon and apply to menu item
					BufferedImage bufferedImage = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
					int allTheRGB[] = new int[w*h];

					int rgb = displayableChannel.getColor().getRGB();
					for (int ii=0; ii<w*h; ii++) {
						allTheRGB[ii] = rgb;
					}
					//paint the nonTransparent region
					bufferedImage.setRGB(0, 0, w, h, allTheRGB, 0, 1);
					menuItem.setIcon(ResolutionHandler.resizeIcon(new ImageIcon(bufferedImage)));

					menuItem.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent ae) {
							showScaleFor(displayableChannel);
						}
					});

					// `indexOf` returns -1 when the channel is not in the list, so only
					// default-scaled channels are shown checked.
					if (-1 != defaultScaledChannels.indexOf(displayableChannel))
						menuItem.setSelected(true);

					showScaleMenu.add(menuItem);
				}
			}
			}
		});
		if (supportsCurveActions()) {
			menu.add(showScaleMenu).setMnemonic(KeyStroke.getKeyStroke("H").getKeyCode());
			menu.add(resetCurvesAction).setMnemonic(KeyStroke.getKeyStroke("R").getKeyCode());
			menu.addSeparator();
		}
		menu.add(firstTrigger);
		menu.add(lastTrigger);
		menu.add(nextTrigger);
		menu.add(previousTrigger);
		menu.addSeparator();
		menu.add(deleteAction).setMnemonic(KeyStroke.getKeyStroke("C").getKeyCode());
		menu.setVisible(true);
		menu.getPopupMenu().setLightWeightPopupEnabled(false);
		// Recomputes all enabled and checked states on every open, since channels, measurement
		// state and data change between openings.
		menu.addMenuListener(new MenuListener() {
			@Override
			public void menuCanceled(MenuEvent e) {
			}
			@Override
			public void menuDeselected(MenuEvent e) {
			}
			@Override
			public void menuSelected(MenuEvent e) {
				// Close is only offered while the window holds more than one display-properties
				// set, so the last plot in a window cannot be closed from here.
				deleteAction.setEnabled(dispTransmitter.getWindowProperties().getDisplayProperties().size()>1);

				boolean hasMeasuredData = false;  // data stream contains data for displayed channel
				MeasurementConfiguration mc = MeasurementTransmitter.getInstance().getConfiguration();
				// With no configuration or no stream, `stream` stays null and `hasMeasuredData`
				// can only stay false.
				MeasuredDataOutputStream stream = mc == null ? null : mc.getMeasuredDataOutputStream();

				boolean foundNotTriggerChannel = false;
				boolean hasTriggerChannel = false;
				// check if any measured or sytem-recorded values are available at current cursor position
				boolean dataAtCursor = false;
				int i;

				// Stops early once a trigger channel, a non-trigger channel and data at the cursor
				// have all been found. `i` is kept outside the loop so the second loop continues
				// from where this one stopped.
				for (i=0; i<dispProperties.getChannels().size() &&
				(!hasTriggerChannel || !foundNotTriggerChannel || !dataAtCursor); i++) {
					DisplayableChannel dCh = dispProperties.getChannels().get(i);
					if (dCh.isDisplayedEffective()) {
						// Data type 3 marks a channel as a trigger channel for the menu; any other
						// displayed type counts as non-trigger.
						if (dCh.getChannel().getDataType() == 3) {
							hasTriggerChannel = true;
						} else {
							foundNotTriggerChannel = true;
						}
						// A channel has measured data when the stream knows the channel and holds
						// a last measured value for it.
						hasMeasuredData = hasMeasuredData || (stream != null && stream.getChannelInfo(dCh.getChannel()) != null && stream.getChannelInfo(dCh.getChannel()).getLastMeasuredValue() != null);
						// Data at the cursor counts only when it is non-null and not a `NoData`
						// instance.
						Data d = dCh.getChannel().getDataAt(dispTransmitter.getTransmitter().getProperties().getTimeCursor());
						dataAtCursor = dataAtCursor || (d != null && !(d instanceof NoData));
					}
				}

				// now check the rest of the checkable channels if at least one has data hasMeasuredData is true
				for(int j=i; j<dispProperties.getChannels().size() && !hasMeasuredData; j++) {
					DisplayableChannel dCh = dispProperties.getChannels().get(j);
					if (dCh.isDisplayedEffective()) {
						hasMeasuredData = hasMeasuredData || (stream != null && stream.getChannelInfo(dCh.getChannel()) != null && stream.getChannelInfo(dCh.getChannel()).getLastMeasuredValue() != null);
					}
					Data d = dCh.getChannel().getDataAt(dispTransmitter.getTransmitter().getProperties().getTimeCursor());
					dataAtCursor = dataAtCursor || (d != null && !(d instanceof NoData));
				}

				// Rules: a new note needs data (measured or at the cursor) and a non-trigger
				// channel, and fit-to-window needs measured data. The curve actions also need the
				// measurement stopped. Show-scale additionally needs differing channel scaling,
				// and reset needs differing scaling or a default transformer other than factor 1,
				// offset 0.
				newTextualNote.setEnabled((hasMeasuredData || dataAtCursor) && foundNotTriggerChannel);
				fitToWindowAction.setEnabled(hasMeasuredData);
				nextTrigger.setEnabled(hasTriggerChannel);
				lastTrigger.setEnabled(hasTriggerChannel);
				previousTrigger.setEnabled(hasTriggerChannel);
				firstTrigger.setEnabled(hasTriggerChannel);
				showActionCheckItem.setSelected(dispProperties.channelListVisibility);
				drawGridActionCheckItem.setSelected(dispProperties.isGridEnabled());
				spreadCurvesAction.setEnabled(hasMeasuredData && foundNotTriggerChannel && !measurementRunning);
				moveCurveMenu.setEnabled(hasMeasuredData && foundNotTriggerChannel && !measurementRunning);
				showScaleMenu.setEnabled(hasMeasuredData && foundNotTriggerChannel && !measurementRunning && dispProperties.hasDifferentScaling());
				resetCurvesAction.setEnabled(hasMeasuredData && foundNotTriggerChannel && !measurementRunning &&
						(dispProperties.hasDifferentScaling() || dispProperties.getDefaultDisplayTransformer().getFactor() != 1.0 ||
						dispProperties.getDefaultDisplayTransformer().getOffset() != 0.0));
			}
		});
	}

	/**
	 * Builds three check items with ids 0, 1 and 2 in menu order, each checked when its id equals
	 * the stored offline drawing mode, and registers them with the group so that only one stays
	 * checked.
	 */
	protected JMenu createDrawingModesMenu()
	{
		JMenu drawingModesGroupMenu =new JMenu(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Offline_Drawing_Modes"));

		DrawingModeMenu drawingModeMenuItem;
		drawingModesGroupMenu.add(drawingModeMenuItem =new DrawingModeMenu(
				KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/printpdf/PrintPdfResourceBundle").getString("Sample_Only"),
				ResolutionHandler.resizeIcon(new ImageIcon(getClass().getResource("/com/dradara/util/graphics/toolbarButtons/SamplePoints16.gif"))),
				0));
		offlineDrawingActionGroup.addItem(drawingModeMenuItem);

		drawingModesGroupMenu.add(drawingModeMenuItem =new DrawingModeMenu(
				KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/printpdf/PrintPdfResourceBundle").getString("Sample_and_Hold_Interpolation"),
				ResolutionHandler.resizeIcon(new ImageIcon(getClass().getResource("/com/dradara/util/graphics/toolbarButtons/ConstantInterpolation16.gif"))),
				1));
		offlineDrawingActionGroup.addItem(drawingModeMenuItem);

		drawingModesGroupMenu.add(drawingModeMenuItem =new DrawingModeMenu(
				KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/printpdf/PrintPdfResourceBundle").getString("Sample_and_Hold_Interpolation_with_samples"),
				ResolutionHandler.resizeIcon(new ImageIcon(getClass().getResource("/com/dradara/util/graphics/toolbarButtons/ConstantInterpolationWithMeasuredPoint16.gif"))),
				2));
		offlineDrawingActionGroup.addItem(drawingModeMenuItem);

		return drawingModesGroupMenu;
	}

	protected abstract boolean supportsCurveActions();

	/**
	 * In a vertical split, the "left" component is the top one, so the list sits above `myPanel`,
	 * which lays out the scale west, the graphic area in the center and the scroll bar east.
	 */
	protected void layoutComponents(JPanel scale) {
		setLayout(new BorderLayout());
		// channel list / display area
		splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
		splitPane.setMaximumSize(new Dimension(ResolutionHandler.calcSizeForResolution(600),ResolutionHandler.calcSizeForResolution(90)));

		splitPane.setLeftComponent(listPanel);
		myPanel.setLayout(new BorderLayout());
		myPanel.add(scale,BorderLayout.WEST);
		myPanel.add(graphicA,BorderLayout.CENTER);
		myPanel.add(verticalScrollBar,BorderLayout.EAST);
		splitPane.setRightComponent(myPanel);
		add(splitPane, BorderLayout.CENTER);
		applyStoredLayout();		// must run after SplitPane is created
	}

	/**
	 * Restores the stored sizes only when both stored graphic-area dimensions are non-zero;
	 * otherwise the defaults stay. The divider goes through `mySplitPane`'s snapping: the stored
	 * location, or 0 when the list is hidden.
	 */
	private void applyStoredLayout() {
		verticalScrollBar.setSize(verticalScrollBar.getPreferredSize());

		if (dispProperties.graphicAreaSize.height != 0 && dispProperties.graphicAreaSize.width != 0) {
		setPreferredSize( dispProperties.panelSize );
		listPanel.setSize( dispProperties.channelListSize );
		graphicA.setSize(graphicA.getPreferredSize() );
		listPanel.setVisible(true);
		dividerLocation = dispProperties.dividerLocation;

		if ( dispProperties.channelListVisibility )
			splitPane.setDividerLocation( dividerLocation );
		else
			splitPane.setDividerLocation( 0 );

		}
		setSize( getPreferredSize() );
	}


	public DisplayTransmitter getDispTransmitter() {
		return dispTransmitter;
	}


	/**
	 * The panel becomes its own focus cycle root. After all four key sets are cleared, Tab moves
	 * forward, Shift+Tab moves backward and Ctrl+Tab moves down a cycle, while the up-cycle set
	 * stays empty.
	 */
	private void setupFocusTraversal() {

		setFocusTraversalPolicy(new GraphicPanelFocusTraversalPolicy());
		setFocusCycleRoot(true);
		setFocusTraversalKeys(KeyboardFocusManager.DOWN_CYCLE_TRAVERSAL_KEYS,Collections.EMPTY_SET);
		setFocusTraversalKeys(KeyboardFocusManager.UP_CYCLE_TRAVERSAL_KEYS,Collections.EMPTY_SET);
		setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS,Collections.EMPTY_SET);
		setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS,Collections.EMPTY_SET);

	    Set downkeys = new HashSet();
		downkeys.add(AWTKeyStroke.getAWTKeyStroke(KeyEvent.VK_TAB, KeyEvent.CTRL_MASK, false));
	    setFocusTraversalKeys(KeyboardFocusManager.DOWN_CYCLE_TRAVERSAL_KEYS, downkeys);

		Set forwardkeys = new HashSet();
		forwardkeys.add(AWTKeyStroke.getAWTKeyStroke(KeyEvent.VK_TAB, 0, false));
	    setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, forwardkeys);

		Set backwardkeys = new HashSet();
		backwardkeys.add(AWTKeyStroke.getAWTKeyStroke(KeyEvent.VK_TAB, KeyEvent.SHIFT_MASK, false));
	    setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, backwardkeys);


	}

	/* Creates the actions for popup menu.
	*/
	private void createActions() {

		// the menu
		String defaultName = KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Panel");
		// The menu starts out with the localized "Panel" label followed by 1.
		menu = new JMenu(defaultName + "1");

		// Unlike the wrapper actions below, the properties action is a single instance kept for
		// the panel's lifetime.
		propertiesAction = new DisplayPropertiesAction(dispTransmitter,dispProperties,this);
		propertiesAction.putValue(Action.NAME, KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Properties"));

		deleteAction = new AbstractAction() {
			@Override
			public void actionPerformed( ActionEvent e ) {
				deletePanel();
			}
		};
		deleteAction.putValue(Action.NAME, KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Close_plot"));

		overViewAction = new AbstractAction() {
			@Override
			public void actionPerformed( ActionEvent e ) {
				showOverview();
			}
		};
		overViewAction.putValue(Action.NAME, KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Overview"));
		showAction = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				setChannelListVisible(!dispProperties.channelListVisibility);
			}
		};
		showAction.putValue(Action.NAME, KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Show_table"));

		drawGridAction = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				toggleGrid();
			}
		};
		drawGridAction.putValue(Action.NAME, KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Draw_grid"));

		// A new `SpreadCurvesAction` is built on each use, so it works on the properties and
		// transmitter as they are at that moment; reset and fit-to-window follow the same pattern.
		spreadCurvesAction = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				SpreadCurvesAction action = new SpreadCurvesAction(dispProperties, dispTransmitter);
				action.actionPerformed(evt);
			}
		};
		spreadCurvesAction.putValue(Action.NAME, KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Spread_curves"));

		moveCurveAction = new MoveCurveAction();
		moveCurveAction.putValue(Action.NAME, KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Move_curve"));

		showScaleAction = new ShowScaleAction(dispProperties, dispTransmitter);
		showScaleAction.putValue(Action.NAME, KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Show_scale"));

		resetCurvesAction = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				ResetCurvesAction action = new ResetCurvesAction(dispProperties, dispTransmitter);
				action.actionPerformed(evt);
			}
		};
		resetCurvesAction.putValue(Action.NAME, KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Reset_curves"));

		// Opens a dialog parented to the window, containing a note editor given the channels, the
		// window time range and this panel, sized by `pack`, not resizable, and placed relative to
		// this panel.
		newTextualNote = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				JDialog dlg = FrameWork.getInstance().createDialog(true,dispTransmitter.getPanel().getParentWindow());
				TextualNotePropertiesPanel txt = new TextualNotePropertiesPanel(dlg,dispProperties.getChannels(),
						dispTransmitter.getWindowProperties().getTimeRange(),dispTransmitter,dispProperties,GraphicPanel.this);
				dlg.getContentPane().add(txt);
				dlg.pack();
				dlg.setResizable(false);

				dlg.setTitle(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Insert_new_Textual_note"));
				dlg.setLocationRelativeTo(GraphicPanel.this);
				dlg.setVisible(true);
			}
		};
		newTextualNote.putValue(Action.NAME, KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("New_Textual_Note"));

		fitToWindowAction = new AbstractAction()
		{

			@Override
			public void actionPerformed(ActionEvent e)
			{
				FitAllChannelToWindowAction fitAllChannelsAction = new FitAllChannelToWindowAction(dispTransmitter,dispProperties,GraphicPanel.this);
				fitAllChannelsAction.actionPerformed(e);
			}
		};
		fitToWindowAction.putValue(Action.NAME, KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Fit_to_window"));
		// The four trigger items only forward to the navigator, which searches across all
		// channels.
		firstTrigger.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				findTriggerAction.seekFirstInAllChannels();
			}
		});

		// Receives the scroll bar so that a manual zoom can adjust it as well.
		manualZoomAction = new ManualResizeAction(dispTransmitter,dispProperties,verticalScrollBar);
		manualZoomAction.putValue(Action.NAME, KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Zoom_to"));

		nextTrigger.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				findTriggerAction.seekNextInAllChannels();
			}
		});

		lastTrigger.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				findTriggerAction.seekLastInAllChannels();
			}
		});

		previousTrigger.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				findTriggerAction.stepBackwardInAllChannels();
			}
		});
	}

	/**
	 * Passes `false`, so unlike the graphic-area listener it never asks the transmitter to resize.
	 */
	public void componentResized(ComponentEvent event) {

		refreshLayout(false);
	}

	/**
	 * When the plot is visible and the graphic area has a positive height, the image is rebuilt
	 * and the sizes are stored. A hidden plot only rebuilds the image. A zero height returns
	 * before the transmitter resize as well.
	 */
	private void refreshLayout(boolean isInside) {
		if (dispTransmitter.getTransmitter().getPanel().isPanelVisible()) {
			int newH = graphicA.getHeight();
			if (newH <= 0) return;

			// On the first real size, `oldH` is seeded with the new height before being
			// overwritten below.
			if (oldH <= 0) oldH = newH;
			graphicA.createGraphicImage();

			// Update property values for the panel.
			oldH = newH;
			storeLayoutSizes();

			} else graphicA.createGraphicImage();

		if (isInside)
			dispTransmitter.getTransmitter().resize();

	}

	/**
	 * `zoomingStarted` is set by a left press and cleared by a right press; the timer reads it to
	 * decide whether to arm rectangle drawing.
	 */
	private int  zoomX = 0, zoomY = 0;
	private boolean zoomingStarted = false;

	/**
	 * Registers every mouse, key, focus and resize handler; the constructor does not call it.
	 */
	protected void initListeners()	{
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked( MouseEvent e ) {
				// Grabbing focus lets the key handlers receive keys and turns the border red.
				grabFocus();
			}
		});

		addFocusListener(new FocusListener() {
			@Override
			public void focusGained(FocusEvent e) {
				setBorder(new LineBorder(selectedColor,borderThickness));
			}
			@Override
			public void focusLost(FocusEvent e) {
				setBorder(new LineBorder(deselectedColor,borderThickness));
			}

			});

		// The move-curve listeners come from static accessors and are added alongside this panel's
		// own handlers.
		addFocusListener(MoveCurveAction.getFocusListener());
		addKeyListener(new KeyHandler());

		// Remembers the last panel and graphic-area sizes so that resize events which change
		// nothing are ignored. For example, a second event at 800×400 with graphic height 300 does
		// no work.
		componentListener = new ComponentAdapter() {
			int lastWidth = -1;
			int lastHeight = -1;
			int lastGraphicHeight = -1;

			@Override
			public void componentResized(ComponentEvent ce){
				Dimension d = getSize();
				Dimension gaD = graphicA.getSize();

				// only react to real changes in the component size!
				if (d != null && gaD != null && (lastWidth != d.width || lastHeight != d.height || lastGraphicHeight != gaD.height)) {
					lastWidth = d.width;
					lastHeight = d.height;
					lastGraphicHeight = gaD.height;
					refreshLayout(true);
				}
			}
		};

		// Fires once, 700 ms after a left press. If zooming was started, it arms drawing and
		// paints the current rectangle in XOR mode; painting the same rectangle again in XOR
		// erases it. Otherwise it clears the zoom state.
		timer = new javax.swing.Timer(700,new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
			if (zoomingStarted )
			{
					canBeDrawn = true;
					timer.stop();
					Graphics gr = graphicA.getGraphics();
					gr.setXORMode(Color.white);
					gr.drawRect(zoomX,zoomY,zoomWith,zoomHeight);
					zoomed = true;
			}
			else {
					timer.stop();
					canBeDrawn = false;
					zoomed = false;
			}
			}});

		graphicA.addComponentListener(componentListener);

		graphicA.addMouseMotionListener(new MouseMotionAdapter(){
			@Override
			public void mouseDragged(MouseEvent e)
			{
				// The exact comparison ignores drags with any other button or with a modifier key
				// held.
				if (e.getModifiers() == InputEvent.BUTTON1_MASK)
				{
					mouseMovedAfterClicking=true;
					// Clamps the point to the graphic area; with width 500, x = -20 becomes 0 and
					// x = 620 becomes 500.
					int x = Math.min(Math.max(0,e.getX()), getGraphicAreaSize().width);
					int y = Math.min(Math.max(0,e.getY()), getGraphicAreaSize().height);

					if (canBeDrawn)
					{
						// Erases the previous rectangle by redrawing it in XOR, then computes and
						// draws the new one. Pressing at (100,50) and dragging to (40,80) gives
						// width 60, height 30 and origin (40,50).
						Graphics gr = graphicA.getGraphics();
						gr.setXORMode(Color.white);
						gr.drawRect(zoomX,zoomY,zoomWith,zoomHeight);

						zoomWith = Math.abs(x - clickX);
						zoomHeight = Math.abs(y - clickY);
						zoomX = clickX;
						zoomY = clickY;
						if (e.getX() - clickX < 0)
							zoomX = x;
						if (e.getY() - clickY < 0)
							zoomY = y;

						gr.drawRect(zoomX,zoomY,zoomWith,zoomHeight);
						zoomed = true;
					}
					else
					{
						zoomWith = Math.abs(x - clickX);
						zoomHeight = Math.abs(y - clickY);
						zoomX = clickX;
						zoomY = clickY;
						if (e.getX() - clickX < 0)
							zoomX = x;
						if (e.getY() - clickY < 0)
							zoomY = y;
					}
				}
			}
		});

		graphicA.addMouseListener(new MouseAdapter(){
		// Smallest time span, in milliseconds, that a rectangle zoom may produce.
		private final long minimumZoomTime=100;

		@Override
		public void mousePressed(MouseEvent e)
		{
			grabFocus();

			mouseMovedAfterClicking=false;

			// set timecursor
			if ( e.getModifiers() == InputEvent.BUTTON1_MASK && !MoveCurveAction.isUpperMode() && (e.getX() < getWidth() && e.getX() >= 0)) {
				CoordinateMapper transf = getTransformer();
				timeCursor = transf.pixelToTime(e.getX());

				if (!MoveCurveAction.isEditing()) {
					dispTransmitter.getTransmitter().setOnline(false);
					canBeDrawn = false;

					zoomingStarted = true;
					timer.start();
					clickTime = System.currentTimeMillis() ;

					zoomX=clickX = e.getX();
					zoomY=clickY = e.getY();
				}
			}

			// open context menu
			if (e.getModifiers() == InputEvent.BUTTON3_MASK) {
				zoomingStarted = false;
				createContextMenu(e.getX(),e.getY()).show(e.getComponent(), e.getX(), e.getY());
				zoomed = false;
				canBeDrawn = false;
			}
		}

		@Override
		public void mouseReleased( MouseEvent e )
		{
		if (e.getModifiers() == InputEvent.BUTTON1_MASK) {
			// Stops the timer so that a release before it fires never arms rectangle drawing.
			if (clickTime < System.currentTimeMillis() + 700) timer.stop();
			if (zoomed && mouseMovedAfterClicking){

				// The first XOR draw erases the visible rectangle before zooming.
				Graphics gr = graphicA.getGraphics();
				gr.setXORMode(Color.white);
				gr.drawRect(zoomX,zoomY,zoomWith,zoomHeight);
				gr.drawRect(zoomX,zoomY,0,0);

				CoordinateMapper transf = getTransformer();
				// The value range is built from the rectangle's bottom edge to its top edge, since
				// pixel y grows downward.
				Range vrange = new Range(transf.toValue(zoomY+zoomHeight),transf.toValue(zoomY));
				TimeRange trange;

				// zoom at least to a time range of 100 ms
				if ((((double)zoomWith)/graphicA.getWidth()*dispTransmitter.getWindowProperties().getTimeRange().getTimeRange().getTime() < minimumZoomTime))
				{
					trange = new TimeRange(transf.pixelToTime(zoomX),new Date(transf.pixelToTime(zoomX).getTime() + minimumZoomTime));
				}
				else
				{
					trange = new TimeRange(transf.pixelToTime(zoomX),transf.pixelToTime(zoomX+zoomWith));
				}

				// Applies both ranges, then broadcasts a reload so every listener redraws.
				dispProperties.setVerticalRange(vrange);
				dispTransmitter.getWindowProperties().setTimeRange(trange);
				dispTransmitter.getTransmitter().onDataReloaded();

				zoomWith = 0;
				zoomHeight = 0;
				zoomed = false;
			} else
				if ( timeCursor != null )
				{
					// The window time cursor is only written when the window's cursor mode is 2;
					// the new time is broadcast in every case.
					if (dispTransmitter.getWindowProperties().getTimeCursorMode() == 2)
						dispTransmitter.getWindowProperties().setTimeCursor(timeCursor);
					dispTransmitter.getTransmitter().onTimeSet(timeCursor);
				}
		}
		}
		});

		graphicA.addMouseListener(MoveCurveAction.getMouseListener());
		graphicA.addMouseMotionListener(MoveCurveAction.getMouseMotionListener());

		addKeyListener(MoveCurveAction.getKeyListener());
	}

	public DisplayProperties getDisplayProperties() {
		return dispProperties;
	}
	public DisplayUpdater getUpdater() {
		return updater;
	}

	protected abstract JPopupMenu createContextMenu(int mouseX, int mouseY);

	protected abstract CoordinateMapper getTransformer();


	/**
	 * Remembers whether the window was online, unregisters this panel through `close`, removes it
	 * from the parent, and switches online mode back on afterwards if it had been on.
	 */
	void deletePanel() {

		boolean old = dispTransmitter.getWindowProperties().onlineMode;
		dispTransmitter.onZoomed();
		close();
		dispTransmitter.getPanel().removePanel(this, dispProperties,dispTransmitter);
		if (old)
			dispTransmitter.getTransmitter().setOnline(old);
	}

	private OverviewPanel overviewPanel = null;

	/**
	 * Switches offline and hides any overview popup open from any panel, then builds a heavyweight
	 * popup at the graphic area's screen position. Tooltips are disabled while the popup is shown.
	 * Focus is requested last, so clicking elsewhere fires `focusLost`, which hides the popup and
	 * turns tooltips back on.
	 */
	private void showOverview() {
		dispTransmitter.getTransmitter().setOnline(false);
		if (overviewPopup != null && overviewPopup.isVisible()) {
			overviewPopup.setVisible(false);
			}

		overviewPanel = new OverviewPanel(dispTransmitter,dispProperties,verticalScrollBar);

		overviewPopup = new JPopupMenu();
		overviewPopup.setInvoker(this);
		overviewPopup.setOpaque(true);
		overviewPopup.setLightWeightPopupEnabled(false);
		overviewPopup.add(overviewPanel, BorderLayout.CENTER);
		overviewPopup.setLocation(graphicA.getLocationOnScreen().x, graphicA.getLocationOnScreen().y);
		overviewPopup.pack();
		graphicA.setTooltipEnabled(false);
		overviewPopup.setVisible(true);

		overviewPanel.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				overviewPopup.setVisible(false);
				graphicA.setTooltipEnabled(true);
			}
		 });
		overviewPanel.requestFocus();
	}


	/** Returns the width of the vertical ScrollBar.
	 */
	public int getVerticalScrollBarWidth() {
		return verticalScrollBar.getSize().width;
	}

	/**	Returns the width of the scale (on the left).
	 */
	public int getScaleWidth() {
		// Reads the `scale` field, not the panel passed to `layoutComponents`.
		return scale.getSize().width;
	}

	public VerticalScrollBar getVerticalScrollBar() {
		return verticalScrollBar;
	}

	/**	Returns the size of the graphic area, where the graph is drawn.
	*/
	public Dimension getGraphicAreaSize() {
		// Falls back to the stored size while the graphic area has not been created yet.
		if (graphicA == null)
			return dispProperties.graphicAreaSize;
		return graphicA.getSize();

	}

	/**
	 * getGraphicArea
	 *
	 * @return GraphicArea
	 */
	public GraphicArea getGraphicArea() {
		return graphicA;
	}

	public TimeCursorNavigator getFindTriggerAction() {
		return findTriggerAction;
	}

	public MoveCurveAction getMoveCurveAction() {
		return moveCurveAction;
	}

	public ShowScaleAction getShowScaleAction() {
		return showScaleAction;
	}

	public void update() {
		// Re-attaches the transmitter before re-subscribing the updater.
		syncDisplayProperties();
		MeasurementConfiguration mc = MeasurementTransmitter.getInstance().getConfiguration();
		if (mc == null) return;
		MeasuredDataOutputStream ds = mc.getMeasuredDataOutputStream();

		// Removes the updater first, then adds one entry for each effectively displayed channel,
		// so repeated calls do not stack subscriptions. Nothing happens without a configuration, a
		// stream or an updater.
		if (ds != null && updater != null) {
			ds.removeObserver(updater);
			if(dispProperties!=null){
				for ( DisplayableChannel dispCh : dispProperties.getChannels()) {
					if ( dispCh.isDisplayedEffective() ) {
						ds.addEntry(updater, dispCh.getChannel() );
					}
				}
			}
		}
	}

	/**
	 * Reverses the constructor's registrations: status listeners, list panel, transmitter
	 * listeners and the stream observer; the graphic area is closed last.
	 */
	protected void close() {
		MeasurementStatusTransmitter.getInstance().removeListener(offlineDrawingActionGroup);
		MeasurementStatusTransmitter.getInstance().removeListener(this);
		listPanel.close();
		dispTransmitter.removeListener(updater);
		dispTransmitter.removeListener(graphicA);

		MeasurementConfiguration mc = MeasurementTransmitter.getInstance().getConfiguration();
		if (mc != null) {
			MeasuredDataOutputStream ds = mc.getMeasuredDataOutputStream();

			if (ds != null) {
				ds.removeObserver(updater);
			}
		}
		graphicA.close();
	}

	/**
	 * getMenu
	 *
	 * @return JMenu
	 */
	public JMenu getMenu() {
		return menu;
	}

	/**
	 * getMenuText
	 *
	 * @return String
	 */
	String getMenuText() {
		return menu.getText();
	}

	/* checks if this panel or the list panel has focus
	 */
	public boolean hasFocusOrListFocus() {
		// True when either the panel itself or any part of the channel list holds focus.
		return hasFocus() || listPanel.hasAnyFocus();
	}

	protected void setChannelListVisible(boolean visible) {

		// The list is only shown again when the graphic area can give up one row plus 2 px above
		// its minimum height. With a minimum of 100 and a row of 18, it needs 120 px. Otherwise
		// nothing is resized, but the flag below is still set to true.
		if (visible) {
			if(graphicA.getSize().height>=(graphicA.getMinimumSize().height+listPanel.getRowHeight()+2)){
				listPanel.setSize(splitPane.getSize().width,dividerLocation);
				listPanel.setPreferredSize(listPanel.getSize());
				splitPane.setDividerLocation(dividerLocation);
			}
		} else {
			// Hiding collapses the list to zero height and puts the divider at 0.
			listPanel.setSize(splitPane.getSize().width,0);
			listPanel.setPreferredSize(listPanel.getSize());
			splitPane.setDividerLocation(0);
		}
		dispProperties.channelListVisibility = visible;
	}

	protected void toggleGrid() {
		// Flips the grid flag, then resets the transmitter so the plot is redrawn with or without
		// the grid.
		dispProperties.setGridEnabled(!dispProperties.isGridEnabled());
		dispTransmitter.reset();
	}

	protected void moveCurveTo(DisplayableChannel displayableChannel) {
		// Binds the move-curve action to this panel, the channel and the current mapper before
		// running it with no event.
		moveCurveAction.attach(this,displayableChannel,getTransformer());
		moveCurveAction.actionPerformed(null);
	}

	protected void showScaleFor(DisplayableChannel displayableChannel) {
		// Sets the channel first, since the action reads it when it runs.
		showScaleAction.setDisplayableChannel( displayableChannel);
		showScaleAction.actionPerformed(null);
	}

	public void syncDisplayProperties() {
		dispProperties.attachTransmitter(dispTransmitter);

	}

	/** Stores the actual Layout parameters for the graphic area, the list and the divider.
	*/
	public void storeLayoutSizes()
	{
		// Called after each real resize through `refreshLayout`; `applyStoredLayout` reads these
		// values back when the plot is laid out again.
		dispProperties.channelListSize = listPanel.getSize();
		dispProperties.dividerLocation = dividerLocation;
		dispProperties.graphicAreaSize = myPanel.getSize(); // includes scale and vertical scroll bar
		dispProperties.panelSize = getSize();
	}

	private void zoomByMode(int mode) {
		// Zooms both the value range and the time range.
		zoomBy(mode, false);
	}

	/**
	 * Mode 0 uses +0.1, which widens each side: 0..100 becomes -10..110. Mode 1 uses -0.1, which
	 * narrows: 0..100 becomes 10..90. The value range is accepted only when finite with a height
	 * of at least 0.01, and the time range only under the bounds tested below. The start time is
	 * clamped at 0, so 0..1000 ms under mode 0 becomes 0..1100.
	 */
	private void zoomBy(int mode, boolean onlyValueRange)
	{
		boolean updatePanel = false;
		Range        range;
		TimeRange  timeRange;

		double    	value;

		if (mode == zoomInMode)
			value = (double)zoomInStep/100;
		else
			value =	(double)zoomOutStep/-100;

		range = dispProperties.getVerticalRange();
		timeRange = dispTransmitter.getWindowProperties().getTimeRange();

		// compute new value range
		double temp = range.getUpperValue() - range.getLowerValue();

		Range newRange = new Range(range.getLowerValue()-(temp*value),range.getUpperValue()+(temp*value));

		range = null;
		// Rejects ranges that overflowed to infinity and spans below 0.01, leaving `range` null.
		if (	new Double(newRange.getUpperValue()).compareTo(new Double(Double.POSITIVE_INFINITY)) < 0 &&
				new Double(newRange.getLowerValue()).compareTo(new Double(Double.NEGATIVE_INFINITY)) > 0 &&
				newRange.getRangeHeight() >= 0.01 && //	minimum range height
				new Double(newRange.getRangeHeight()).compareTo(new Double(Double.POSITIVE_INFINITY)) < 0)
		{
			updatePanel = true;
			range = newRange;
		}
		if (!onlyValueRange)
		{

			// compute new time range
			temp = timeRange.getToTime().getTime() - timeRange.getFromTime().getTime();

			TimeRange newTimeRange = new TimeRange(
				new Date((long)Math.max(0,timeRange.getFromTime().getTime()-(temp*value))),
				new Date((long) (timeRange.getToTime().getTime()+(temp*value))));

			// do tests for forbidden things and set values accordingly
			if (	(timeRange.getToTime().getTime() < 10000000000L ||
					newTimeRange.getToTime().getTime() < 10000000000L) &&
			 		(timeRange.getTimeRange().getTime() > 100 ||
			 		newTimeRange.getTimeRange().getTime() > 100)) {
				updatePanel = true;
				timeRange = newTimeRange;
			} else
				timeRange = null;
		} else
			timeRange = null;

		if (updatePanel)
		{
			// When only one range passed its checks, the other is refilled from the current value,
			// so both setters always receive a non-null range before the single reload.
			if (timeRange == null)
				timeRange = dispTransmitter.getWindowProperties().getTimeRange();
			if (range == null)
				range = dispProperties.getVerticalRange();

			dispTransmitter.getWindowProperties().setTimeRange(timeRange);
			dispProperties.setVerticalRange(range);
		}

		if (updatePanel)
		{
			dispTransmitter.getTransmitter().onDataReloaded();
		}

	}

	/**
	 * Assumes the parent is a `JSplitPane` and returns the height of its top component, or -1 when
	 * there is no top component.
	 */
	private int getDividerPosition() {
		JSplitPane temp = (JSplitPane) getParent();
		if (temp.getTopComponent()!= null)
			return temp.getTopComponent().getSize().height;
		return -1;

	}

	/**
	 * Returns true at the first effectively displayed channel that returns any non-null data for
	 * the time; returns false for an empty vector.
	 */
	protected boolean hasDataAt(Vector<DisplayableChannel> dispChannels,Date time) {
		for (DisplayableChannel ch : dispChannels) {
			if (ch.isDisplayedEffective()) {
				Data data = ch.getChannel().getDataAt(time);
				if (data != null)
					return true;
			}
		}
		return false;
	}

	/**
	 * Converts the click x to a time, which requires the mapper to be a `TimeTransformer`. For
	 * each displayed channel that is not of type 3 and has drawable data there, it takes the
	 * data's pixel y and keeps the smallest vertical distance. Since the walk runs backwards and a
	 * tie never replaces the current choice, the higher index wins: with the click at y=200 and
	 * curves at 190 and 210, the later-indexed channel is kept. Returns null if no channel
	 * qualifies.
	 */
	protected DisplayableChannel findClosestChannel(int clickX, int clickY){
		double diff = -1;
		DisplayableChannel closestChannel=null;

		CoordinateMapper transformer = getTransformer();

		Date time = ((TimeTransformer)transformer).pixelToTime(clickX);
		Vector displayableChannels = dispProperties.getChannels();

		// iterate backwards
		for (int i=displayableChannels.size()-1; i>-1; i--) {
			DisplayableChannel aDisplayableChannel = (DisplayableChannel)displayableChannels.elementAt(i);

			DisplayTransformer displayTransformer = dispProperties.getDisplayTransformer(aDisplayableChannel);
			// Points the channel's display transformer at the current mapper, so `toPixel` uses
			// both that channel's scaling and the panel's geometry.
			displayTransformer.setDelegate(transformer);
			Data data;

			if (aDisplayableChannel.isDisplayedEffective() && aDisplayableChannel.getChannel().getDataType() != 3)

				if (null != (data = aDisplayableChannel.getChannel().getDataAt(time))) {
					if ( data instanceof DrawableData) {
						if (null == closestChannel){
							closestChannel = aDisplayableChannel;
							diff = Math.abs(clickY-DrawableDataConverter.toPixel(displayTransformer,(DrawableData)data));
						}
						else {
							if(Math.abs(clickY-DrawableDataConverter.toPixel(displayTransformer,(DrawableData)data))<diff)
							{
								diff = Math.abs(clickY-DrawableDataConverter.toPixel(displayTransformer,(DrawableData)data));
								closestChannel = aDisplayableChannel;
							}
						}
					}
				}

		}
		return closestChannel;
	}

	@Override
	public void started() {
		measurementRunning = true;
	}

	@Override
	public void stopped() {
		measurementRunning = false;
		// Stopping also notifies the graphic area, whereas starting only updates the flag.
		graphicA.stopped();
	}

	@Override
	public void setOnline(boolean online) {
		graphicA.setOnline(online);
	}

	protected abstract void repaintCurves();

	/**
	 * Acts on key release and switches on the exact modifier set, so, for example, Ctrl+Alt+PageUp
	 * matches no case and does nothing.
	 */
	class KeyHandler extends KeyAdapter {

		@Override
		public void keyReleased(KeyEvent e)	{
			int newUpPosition, newDownPosition;


			switch (e.getModifiers()) {
				case InputEvent.SHIFT_MASK:
					switch (e.getKeyCode()) {
						case KeyEvent.VK_PAGE_UP:
							// Shift+PageUp narrows and Shift+PageDown widens only the value range;
							// the time range is left untouched.
							zoomBy(zoomOutMode, true);
							break;
						case KeyEvent.VK_PAGE_DOWN:
							zoomBy(zoomInMode, true);
							break;
					}
					break;

				case InputEvent.CTRL_MASK:
					switch (e.getKeyCode()) {
						case KeyEvent.VK_PAGE_UP:
							// Moves the parent split pane's divider by 10 px, but only if the new
							// position stays within that pane's minimum and maximum.
							newUpPosition = getDividerPosition() - 10;
							if (newUpPosition >= ((JSplitPane) getParent()).getMinimumDividerLocation())
								((JSplitPane) getParent()).setDividerLocation(newUpPosition);
							break;
						case KeyEvent.VK_PAGE_DOWN:
							newDownPosition = getDividerPosition() + 10;
							if (newDownPosition <= ((JSplitPane) getParent()).getMaximumDividerLocation())
								((JSplitPane) getParent()).setDividerLocation(newDownPosition);
							break;

						case KeyEvent.VK_UP:
							// Ctrl+Up/Down move the scroll bar by a block, whereas the unmodified
							// arrows below move it by one unit.
							verticalScrollBar.setValue(verticalScrollBar.getValue() + verticalScrollBar.getBlockIncrement());
							break;
						case KeyEvent.VK_DOWN:
							verticalScrollBar.setValue(verticalScrollBar.getValue() - verticalScrollBar.getBlockIncrement());
							break;
						case KeyEvent.VK_B:
							findTriggerAction.stepBackwardInAllChannels();
							break;
						case KeyEvent.VK_F:
							findTriggerAction.seekFirstInAllChannels();
							break;
						case KeyEvent.VK_L:
							findTriggerAction.seekLastInAllChannels();
							break;
						case KeyEvent.VK_N:
							findTriggerAction.seekNextInAllChannels();
							break;
					}
					break;

				// Ctrl+Shift combinations are deliberately matched so they do not fall through to
				// the default case.
				case InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK:
					break;

				case InputEvent.ALT_MASK:
					switch (e.getKeyCode()) {
						case KeyEvent.VK_ENTER:
							// Alt+Enter builds a properties panel for this plot's properties and
							// transmitter.
							new DisplayPropertiesPanel(dispProperties,dispTransmitter);
							break;
						case KeyEvent.VK_PAGE_UP:
							if (dispProperties.channelListVisibility ) {
								// Alt+PageUp shrinks the list by about one row, or collapses it
								// when only one row is left. With a row height of 18 and a list
								// height of 90, the request is 74, which `mySplitPane` snaps to
								// 73.
								if ( listPanel.getHeight() == listPanel.getRowHeight())
									splitPane.setDividerLocation(0);
								else
									splitPane.setDividerLocation(listPanel.getHeight() - (listPanel.getRowHeight()-2 ));
							}

							break;
						case KeyEvent.VK_PAGE_DOWN:
							if (dispProperties.channelListVisibility )
								splitPane.setDividerLocation(listPanel.getHeight() + (listPanel.getRowHeight()+2 ));
							break;
						case KeyEvent.VK_END:
							setChannelListVisible(!dispProperties.channelListVisibility);
							break;
					}

					break;
				default:
					switch (e.getKeyCode()) {
						case KeyEvent.VK_PAGE_UP:
							// PageUp uses mode 1, which narrows both ranges, and PageDown uses
							// mode 0, which widens them.
							zoomByMode(zoomOutMode);
							break;
						case KeyEvent.VK_PAGE_DOWN:
							zoomByMode(zoomInMode);
							break;

						case KeyEvent.VK_HOME:
							fitToWindowAction.actionPerformed(null);
							break;

						case KeyEvent.VK_UP:
							verticalScrollBar.setValue(verticalScrollBar.getValue() + verticalScrollBar.getUnitIncrement());
							break;
						case KeyEvent.VK_DOWN:
							verticalScrollBar.setValue(verticalScrollBar.getValue() - verticalScrollBar.getUnitIncrement());
							break;
						case KeyEvent.VK_F12:
							showOverview();
							break;
						case KeyEvent.VK_INSERT:
								newTextualNote.actionPerformed(null);
								break;
					}
					break;
			}
		}
	}

	/**
	 * Tab cycles through the list panel (when visible) and the textual notes. From the panel
	 * itself, the parent panel's policy takes over, so focus moves on to the next plot.
	 */
	class GraphicPanelFocusTraversalPolicy extends ContainerOrderFocusTraversalPolicy {

		@Override
		public Component getComponentAfter(Container focusCycleRoot, Component aComponent) {
			Vector notes;
			int index;
			if(aComponent == GraphicPanel.this)
				return dispTransmitter.getPanel().getFocusTraversalPolicy().getComponentAfter(focusCycleRoot,aComponent);
			// A note moves to the next note; after the last note, or for a note not found in the
			// list, it wraps to the first component.
			if (aComponent instanceof TextualNote) {
				 notes = graphicA.getNotes();
				 index = notes.indexOf(aComponent);
				if (index < notes.size()-1 && index >= 0)
					return (Component)notes.get(index+1);
				else
					return getFirstComponent(focusCycleRoot);
			}

			 // Any other component, such as the list panel, goes to the first note, or keeps focus
			 // when there are no notes.
			 notes = graphicA.getNotes();
			if (notes != null && !notes.isEmpty())
			return (Component)notes.get(0);
			 return aComponent;
		}

		@Override
		public Component getComponentBefore(Container focusCycleRoot, Component aComponent) {
			Vector notes;
			int index;
			if(aComponent == GraphicPanel.this)
				 return dispTransmitter.getPanel().getFocusTraversalPolicy().getComponentBefore(focusCycleRoot,aComponent);
			if (aComponent instanceof TextualNote) {
				 notes = graphicA.getNotes();
				 index = notes.indexOf(aComponent);
				// Before the first note comes the list panel when it is visible; otherwise it
				// wraps to the last note.
				if (index <= 0)
					if (dispProperties.channelListVisibility)
						return listPanel;
					else
						return (Component)notes.get(notes.size()-1);
				else
					return (Component)notes.get(index-1);
			}
			return getLastComponent(focusCycleRoot);
		}

		@Override
		public Component getDefaultComponent(Container container) {
			return getFirstComponent(container);
		}

		@Override
		public Component getFirstComponent(Container container) {
			Vector notes;
			// First component: the visible list panel, else the first note, else the panel itself.
			if (dispProperties.channelListVisibility)
				return listPanel;
			 notes = graphicA.getNotes();
			if (notes != null && !notes.isEmpty())
			return (Component)notes.get(0);
			 return GraphicPanel.this;
		}

		@Override
		public Component getLastComponent(Container container) {
			Vector notes;
			 // Last component: the last note, else the visible list panel, else the panel itself.
			 notes = graphicA.getNotes();
			if (notes != null && !notes.isEmpty())
			return (Component)notes.get(notes.size()-1);
			else if (dispProperties.channelListVisibility)
										return listPanel;
			return GraphicPanel.this;
		}

	}

	/**
	 * A resize weight of 0 gives all extra height to the bottom (the plot), and every divider move
	 * is snapped to the list's row grid.
	 */
	class mySplitPane extends JSplitPane {
		private int oldLocation=-10;
		public mySplitPane() {
			setFocusable(false);
			setResizeWeight(0);
		}

		@Override
		public void setDividerLocation(int location){
			//Watch out GraphicPanel can be null! Don't dereference it!
			if ( GraphicPanel.this == null || oldLocation==location ) {
				super.setDividerLocation(location);
				return;
			}
			oldLocation = location;
			// A divider above the first full row hides the list entirely; any larger location
			// marks it visible.
			if (location < listPanel.getRowHeight()) {
				setChannelListVisible(false);
				return;
			} else {
				dispProperties.channelListVisibility = true;
			}

			// Clamps to the list's maximum height and remembers that as the divider location.
			if (location > listPanel.getMaximumSize().height ) {
				location = listPanel.getMaximumSize().height;
				super.setDividerLocation(location);
				dividerLocation = location;
				return;
			}
			else if (location % listPanel.getRowHeight() != 0) {
				location = (1)+(location / listPanel.getRowHeight()) * listPanel.getRowHeight();
				super.setDividerLocation(location);
				dividerLocation = location;
				return;
			} else dividerLocation = location;

			super.setDividerLocation(location);
		}

	}

	/**
	 * Static, so a running measurement disables the drawing-mode items of every panel, including
	 * items added later through `addItem`.
	 */
	private static boolean isStarted=false;
	/**
	 * Check item for one drawing-mode id; choosing it stores that id and refreshes the
	 * transmitter, but only when the mode actually changes.
	 */
	class DrawingModeMenu extends JCheckBoxMenuItem implements ActionListener {
		private int id;
		public DrawingModeMenu(String name, Icon icon, int id)
		{
			super(name, icon, dispProperties.getOfflineDrawingMode() == id);
			addActionListener(this);
			this.id = id;
		}

		@Override
		public void actionPerformed(ActionEvent e)
		{
			if (dispProperties.getOfflineDrawingMode() != id)
			{
				dispProperties.setOfflineDrawingMode(id);
				dispTransmitter.refresh();
			}
		}
	}

	/**
	 * Keeps the drawing-mode items mutually exclusive and locks them while a measurement runs.
	 * `isRunning` blocks re-entry while the selections are being updated.
	 */
	class DrawingModeGroup implements IMeasurementStatusListener, ActionListener
	{
		private Vector drawingModeItems = new Vector();
		private boolean isRunning=false;

		public void addItem(DrawingModeMenu action)
		{
			// Adding the same item twice registers it once, but its enabled state is refreshed on
			// every call.
			if (!drawingModeItems.contains(action))
			{
				action.addActionListener(this);
				drawingModeItems.add(action);
			}
			action.setEnabled(!isStarted);
		}

		public void removeItem(DrawingModeMenu action)
		{
			drawingModeItems.remove(action);
			action.removeActionListener(this);
		}

		@Override
		public void actionPerformed(ActionEvent e)
		{
			if (!isRunning)
			{
				isRunning=true;
				try
				{
					// Checks only the item whose id matches the one chosen and unchecks all
					// others; an exception is printed and the guard is still cleared.
					int id = ((DrawingModeMenu)e.getSource()).id;
					for (int i=0; i<drawingModeItems.size(); i++)
					{
						((DrawingModeMenu)drawingModeItems.get(i)).setSelected(id == ((DrawingModeMenu)drawingModeItems.get(i)).id);
					}
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
				isRunning = false;
			}
		}

		@Override
		public void started()
		{
			// Forces drawing mode 1 and disables every item; the check marks are left as they
			// were.
			isStarted = true;
			dispProperties.setOfflineDrawingMode(1);
			for (int i=0; i<drawingModeItems.size(); i++)
				((DrawingModeMenu)drawingModeItems.get(i)).setEnabled(false);
		}

		@Override
		public void stopped()
		{
			// Re-enables the items and re-runs the checked item's own handler, so the mode the
			// user had chosen before the forced mode 1 is stored again and the plot is refreshed
			// when it differs.
			isStarted = false;

			for (int i=0; i<drawingModeItems.size(); i++)
			{
				((DrawingModeMenu)drawingModeItems.get(i)).setEnabled(true);
				if (((DrawingModeMenu)drawingModeItems.get(i)).isSelected())
					((DrawingModeMenu)drawingModeItems.get(i)).actionPerformed(null);
			}

		}
	}
}
