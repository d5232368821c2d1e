/*
 * Builds the Swing panel for one chart group and keeps its parts in step: a GridBag column holding
 * the nested plot split panes, a shared horizontal time scale, a double scroll bar and a status
 * strip. The constructor reads the time display settings, then creates the scale and the scroll
 * bar before the plots, because every plot's grid drawer is tied to that scale. Scroll bar moves
 * go to ChartHandler.doHorizontalScroll. Ranges pushed in from outside are applied with the scroll
 * bar's listener detached, so they are not sent back. Status bar and window title text is rebuilt
 * on the Swing thread from the group's cursor positions and the measurement's start and stop
 * times.
 */
package com.dradara.util.ui.chart.ui;

import com.dradara.measurement.configurationdata.Measurement;
import com.dradara.measurement.handlers.IDateFormatter;
import com.dradara.measurement.ui.display.MeasurementFrameWindow;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.KBScheduler;
import com.dradara.util.TimeFormat;
import com.dradara.util.datetime.DateTimeFormats;
import com.dradara.util.statusbar.StatusPanel;
import com.dradara.util.ui.ResolutionHandler;
import com.dradara.util.ui.chart.data.DisplayData;
import com.dradara.util.ui.chart.displaydata.ChartGroupData;
import com.dradara.util.ui.chart.displaydata.ChartPlotData;
import com.dradara.util.ui.chart.ui.scales.HorizontalScale;
import com.dradara.util.ui.chart.ui.scales.TimeRange;
import com.dradara.util.ui.doublescrollbar.DoubleScrollBar;
import com.dradara.util.ui.doublescrollbar.DoubleScrollBarAdjustmentEvent;
import com.dradara.util.ui.doublescrollbar.IDoubleScrollBarAdjustmentListener;
import com.dradara.util.ui.statusbarcomponents.Icons;
import com.dradara.util.ui.statusbarcomponents.StatusBarManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.border.Border;
import javax.swing.border.SoftBevelBorder;

/**
 * A class for displaying a ChartGroupData object.
 * <p>
 * A ChartGroup is responsible for a whole panel that displays ChartGroupData objects.
 * It contains a HorizontalScale object to display the actual time range, a
 * HorizontalScrollbar, a List of ChartPlot objects - each of them is responsible for a certain
 * panel where measured values are displayed - and an instance of class StatusBarManager
 * that shows the status bar.
 */
public class ChartGroup extends JPanel implements IDrawableObject {

	private static String DEFAULT_DATE_AND_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
	/**
	 * List of ChartPlot objects, each ChartPlot object has one Analog/Curve-Graphic
	 */
	private List<ChartPlot> chartPlots = new ArrayList<>();

	/**
	 * Drawable objects of this group, rebuilt by initDrawingScheduler whenever the plot list
	 * changes and handed out through getDrawableObject.
	 */
	private List<IDrawableObject> graphics;

	/**
	 * A instance of class ChartGroupData that stores general data for
	 * a ChartGroup
	 */
	private ChartGroupData cgd;
	/**
	 * A Panel that holds the scale
	 */
	private HorizontalScale horizontalScale;

	/**
	 * A DoubleScrollBar to show and manipulate the time range
	 */
	private DoubleScrollBar horizontalScrollbar;

	/**
	 * The root component that displays the splitted panes
	 */
	private JComponent rootComponent;

	/**
	 * For storing the splittet pane objects
	 */
	private List<JSplitPane> splitPanes = new ArrayList<>();

	/**
	 * the manager for the chart table
	 */
	private ChartTableHandler chartTableHandler;

	/**
	 * This object takes the tasks and runs them on swing, so the graphics
	 * are drawn correctly.
	 */
	private KBScheduler scheduler;

	/**
	 * Coordinates this group; the constructor registers the group with it through setChartGroup,
	 * and scrolling, cursor shifts, redraws and the formatting settings are all reached through
	 * it.
	 */
	private ChartHandler chartHandler;

	/**
	 * Created on the first attach and then reused, so removeListernersToHorizontalScrollbar passes
	 * the same instance that was added.
	 */
	private IDoubleScrollBarAdjustmentListener horizontalScrollbarListener ;

	/**
	 * Sunken status strip in grid row 5 holding the measurement info label, a separator, the
	 * cursor time label and the manager's icon panel.
	 */
	private JPanel statusPanel;
	private JLabel measurementInfoLabel;
	private JSeparator separator;
	private JLabel timeLabel;
	private StatusBarManager manager;
	private MeasurementFrameWindow mfw;

	/**
	 * Reset to 0 whenever initPlots rebuilds the layout.
	 */
	int dividerPos = 0;

	private final Measurement measurement;

	private IRedrawTaskListener redrawTaskListener;

	//status bar
	//these are sections of the StatusPanel field
	private StatusPanel statusBar = null;
	private List<Icons> icons;

	/**
	 * Start and stop times seen at the last refresh without a difference cursor; the window title
	 * is only rewritten when the measurement's times differ from these.
	 */
	private long lastUsedStartTime;
	private long lastUsedStopTime;
	private ChartGroupKeyEventListener chartGroupKeyEventListener = null;

	/**
	 * Constructor, constructs a ChartGroup from a ChartGroupData object.
	 * @param cgData an instance of class ChartGroupData, where is specified which panels
	 *		should be displayed and their position
	 * @param chartHandler chartHandler
	 * @param manager StatusBarManager
	 * @param icons A list of icons, they are added to the right of the status bar
	 * @param measurement measurement
	 */
	public ChartGroup(ChartGroupData cgData, ChartHandler chartHandler, StatusBarManager manager, List<Icons> icons, Measurement measurement) {
		// The group data must be stored first, because the preferred size, the scroll bar range,
		// the plots and the scheduler name all read from it.
		cgd = cgData;
		setPreferredSize(new Dimension(cgData.getWidth(), cgData.getHeight()));
		chartTableHandler = new ChartTableHandler(this);

		this.chartHandler = chartHandler;
		// Field initializers have already run, so the settings read here replace the defaults of
		// absoluteMode and absoluteTimeFormat; true and DATE_TIME_FORMAT_1 are given as the
		// defaults for absent keys.
		absoluteMode =  chartHandler.getMc().getProperties().getSettings().get("use.absolute.time", true);
		absoluteTimeFormat = chartHandler.getMc().getProperties().getSettings().get("absolute.time.format", DateTimeFormats.DATE_TIME_FORMAT_1);
		// absoluteDateFormat is only built in absolute mode, and every later absolute-mode branch
		// relies on it; its pattern comes from the chosen format at day-to-millisecond detail and
		// it uses the configured time zone.
		if(absoluteMode) {
			absoluteDateFormat = new SimpleDateFormat(DateTimeFormats.getFormatterString(absoluteTimeFormat, TimeFormat.DAY_HOUR_MINUTE_SECOND_MILLISECOND));
			absoluteDateFormat.setTimeZone(chartHandler.getMc().getProperties().getTimeZone());
		}

		// The handler is linked to this group before any UI exists, and manager and icons are
		// stored before initComponents, because its useStatusBar call needs both.
		this.chartHandler.setChartGroup(this);
		this.manager = manager;
		this.icons = icons;
		this.measurement = measurement;
		// The scale is created only after the time mode settings are known, since
		// createHorizontalScale passes absoluteMode and absoluteTimeFormat into it.
		horizontalScale = createHorizontalScale();
		horizontalScrollbar = createHorizontalScrollBar();

		// Each group gets its own scheduler, named after the group data and started before the
		// components are built.
		scheduler = new KBScheduler("ChartGroup."+cgData.getName(), false);
		scheduler.start();
		// Order matters here. First come the components and the scroll bar listener, then the
		// scroll bar range from the group data. Next come the plots, which draw their grids
		// against horizontalScale, then the drawable list, which needs the finished plot list, and
		// last the key bindings.
		initComponents();
		initScrollBar();
		initPlots();
		initDrawingScheduler();
		initComponentListener();
		registerKeyboardAction();
	}

	public MeasurementFrameWindow getMeasurementFrameWindow() {
		return mfw;
	}

	public void setMeasurementFrameWindow(MeasurementFrameWindow mfw) {
		this.mfw = mfw;
	}

	public List<ChartPlot> getChartPlots() {
		return chartPlots;
	}

	public UndoableListHandler getUndoableListHandler() {
		return chartHandler.getUndoableListHandler();
	}

	/**
	 * Updates the scale at once on the calling thread, but defers the scroll bar update to the
	 * group's scheduler on the Swing thread.
	 */
	public void setDisplayedTimeRange(TimeRange newTimeRange) {
		horizontalScale.setRange(newTimeRange);
		scheduler.executeOnSwing(()->setDisplayedTimeRangeTS(newTimeRange));
	}


	/**
	 * Runs at once on the event dispatch thread; from any other thread the change is queued with
	 * invokeLater, so the call returns before the scroll bar has changed.
	 */
	public void setTimeRange(TimeRange newTimeRange) {
		if(SwingUtilities.isEventDispatchThread()) {
			setTimeRangeTS(newTimeRange);
		} else {
			SwingUtilities.invokeLater(()->setTimeRangeTS(newTimeRange));
		}
	}

	private void setTimeRangeTS(TimeRange newTimeRange) {
		// The listener is detached while the bounds change, so these programmatic updates cannot
		// reach chartHandler.doHorizontalScroll and are not echoed back as a user scroll.
		removeListernersToHorizontalScrollbar();
		// The visible amount is zeroed before the bounds move and is set to the new range's width
		// only after both bounds are in place; the maximum is set before the minimum.
		horizontalScrollbar.setVisibleAmount(0);
		horizontalScrollbar.setMaximum(newTimeRange.getToTime());
		horizontalScrollbar.setMinimum(newTimeRange.getFromTime());
		horizontalScrollbar.setVisibleAmount(newTimeRange.getTimeRange());
		addListernersToHorizontalScrollbar();
	}
	private void setDisplayedTimeRangeTS(TimeRange newTimeRange) {
		removeListernersToHorizontalScrollbar();
		// For a range from 1000 to 6000 the thumb spans 5000 and starts at 1000.
		horizontalScrollbar.setVisibleAmount(newTimeRange.getToTime() - newTimeRange.getFromTime());
		horizontalScrollbar.setValue(newTimeRange.getFromTime());
		addListernersToHorizontalScrollbar();
	}

	/**
	 * Only the upper bound moves, on the Swing thread, with the listener detached so that growing
	 * the range does not trigger a scroll.
	 */
	public void setUpdateMaxTime(long newTime) {
		SwingUtilities.invokeLater(()->{
			removeListernersToHorizontalScrollbar();
			horizontalScrollbar.setMaximum(newTime);
			addListernersToHorizontalScrollbar();
		});
	}

	public HorizontalScale getHorizontalScale() {
		return horizontalScale;
	}

	/**
	 * Chooses absolute dates over relative times in every formatting branch of the status bar and
	 * the window title.
	 */
	boolean absoluteMode = true;
	/**
	 * Formatter for absolute-mode timestamps, shared by the cursor, title and info label code; it
	 * stays null unless absolute mode was on when the constructor ran.
	 */
	private DateFormat absoluteDateFormat = null;

	int absoluteTimeFormat = DateTimeFormats.DATE_TIME_FORMAT_1;

	public boolean isAbsolutTime() {
		return absoluteMode;
	}

	public ChartGroupData getChartGroupData() {
		return cgd;
	}

	public KBScheduler getDrawScheduler() {
		return scheduler;
	}

	protected void initComponentListener() {
	}

	public List<IDrawableObject> getDrawableObject() {
		return graphics;
	}

	public List<IDrawableObject> getScales() {
		// Returns the horizontal scale first, then each plot's own scales in plot order.
		ArrayList<IDrawableObject> list = new ArrayList<IDrawableObject>();
		list.add(horizontalScale);
		for (ChartPlot cp : chartPlots) {
			list.addAll(cp.getChartGraphic().getScales());
		}
		return list;
	}

	private void initDrawingScheduler() {
		// Rebuilt from scratch. For each plot it adds the graphic area, then the table when the
		// plot has a table panel with a table, and it appends the group itself last.
		graphics = new ArrayList<IDrawableObject>();
		for (ChartPlot cp : chartPlots) {
			graphics.add(cp.getChartGraphic().getGraphicArea());
			if(cp.getCtp() != null && cp.getCtp().getTable() != null) {
				graphics.add(cp.getCtp().getTable());
			}
		}
		graphics.add(this);
	}

	private void initPlots() {
		// On a rebuild the previous root is removed and the plot and split pane lists are cleared,
		// so both lists describe only the new layout.
		if (rootComponent != null) {
			remove(rootComponent);
		}
		chartPlots.clear();
		splitPanes.clear();
		dividerPos = 0;

		// createPanels receives a copy of the group's plot list.
		List<ChartPlotData> tempList = new ArrayList<>();
		tempList.addAll(cgd.getPlots());
		rootComponent = createPanels(tempList);
		addRootComponent(rootComponent);

		// validate lays out the new component tree before the table handler initialises its UI.
		validate();

		chartTableHandler.handleInitUI();
	}

	public ChartTableHandler getChartTableHandler() {
		return chartTableHandler;
	}

	private void addRootComponent(JComponent comp) {
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		// Only the root takes weighty 1.0, so all extra vertical space goes to the plots while the
		// scale, scroll bar and status rows keep their preferred heights.
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.weightx = 1.0;
		add(comp, gridBagConstraints);
	}

	/**
	 * Adds the top plot and then the bottom plot to chartPlots, and the pane to splitPanes, so
	 * chartPlots keeps the top-to-bottom display order.
	 */
	private JSplitPane createSplitPane(ChartPlotData cpd1, ChartPlotData cpd2) {
		JSplitPane sp2Plot = createSplitPaneWithoutBorder();
		sp2Plot.setBorder(null);
		ChartPlot cp = null;

		sp2Plot.setOrientation(JSplitPane.VERTICAL_SPLIT);
		sp2Plot.setTopComponent(cp = initChartPlot(cpd1));
		chartPlots.add(cp);
		sp2Plot.setBottomComponent(cp = initChartPlot(cpd2));
		chartPlots.add(cp);
		splitPanes.add(sp2Plot);
		// The default 0.5 splits extra space evenly. When the two stored heights differ, the
		// weight becomes the top plot's share: heights 300 and 100 give 0.75.
		// resetToPreferredSizes then places the divider from the preferred sizes that
		// initChartPlot took from the same heights. A zero total keeps 0.5.
		sp2Plot.setResizeWeight(0.5);
		if (!isNewlyCreatedPlots(Arrays.asList(cpd1, cpd2))) {
			if (cpd1.getHeight() + cpd2.getHeight() > 0)
				sp2Plot.setResizeWeight((float) cpd1.getHeight() / (cpd1.getHeight() + cpd2.getHeight()));
			sp2Plot.resetToPreferredSizes();
		}
		return sp2Plot;
	}

	/**
	 * Builds nested vertical split panes for one to four plots; any other count leaves ret null.
	 * Three plots become plot 0 above a two-plot pane. Four become plot 0 above a pane holding
	 * plot 1 above a two-plot pane.
	 */
	private JComponent createPanels(List<ChartPlotData> plots) {
		JComponent ret = null;
		ChartPlot cp = null;
		JSplitPane spMorePlot = null;
		JSplitPane subSP = null;

		switch (plots.size()) {
		case (1): {
				ret = cp = initChartPlot(plots.get(0));
				chartPlots.add(cp);
			}
			break;

		case (2): {
				ret = createSplitPane(plots.get(0), plots.get(1));
			}
			break;

		case (3): {
				JSplitPane spMorePlot3 = createSplitPaneWithoutBorder();
				spMorePlot3.setBorder(null);
				spMorePlot3.setOrientation(JSplitPane.VERTICAL_SPLIT);
				spMorePlot3.setTopComponent(cp = initChartPlot(plots.get(0)));
				chartPlots.add(cp);
				splitPanes.add(spMorePlot3);
				spMorePlot3.setBottomComponent(createSplitPane(plots.get(1), plots.get(2)));
				// Equal heights keep 1/3, one of three equal shares for the top plot. Otherwise
				// the share is its height over all three: heights 200, 100, 100 give 0.5 here and
				// 0.5 in the inner pane.
				spMorePlot3.setResizeWeight(1.0/3.0);
				if (!isNewlyCreatedPlots(plots)) {
					if (plots.get(0).getHeight() + plots.get(1).getHeight() + plots.get(2).getHeight() > 0)
						spMorePlot3.setResizeWeight((float) plots.get(0).getHeight() / (plots.get(0).getHeight()
								+ plots.get(1).getHeight() + plots.get(2).getHeight()));
					spMorePlot3.resetToPreferredSizes();
				}
				ret = spMorePlot3;
			}
			break;

		case (4): {
				JSplitPane spMorePlot4 = createSplitPaneWithoutBorder();
				spMorePlot4.setBorder(null);
				spMorePlot4.setOrientation(JSplitPane.VERTICAL_SPLIT);
				spMorePlot4.setTopComponent(cp = initChartPlot(plots.get(0)));
				chartPlots.add(cp);
				splitPanes.add(spMorePlot4);
				spMorePlot = spMorePlot4;
				subSP = createSplitPaneWithoutBorder();
				subSP.setBorder(null);
				subSP.setOrientation(JSplitPane.VERTICAL_SPLIT);
				subSP.setTopComponent(cp = initChartPlot(plots.get(1)));
				chartPlots.add(cp);
				subSP.setBottomComponent(createSplitPane(plots.get(2), plots.get(3)));
				spMorePlot.setBottomComponent(subSP);
				// The defaults 0.25 and 1/3, plus the inner pane's 0.5, give each of four plots a
				// quarter. With heights 100, 100, 100, 200 the outer weight becomes 100/500 = 0.2,
				// subSP's becomes 100/400 = 0.25 and the innermost becomes 100/300.
				subSP.setResizeWeight(1.0/3.0);
				spMorePlot.setResizeWeight(0.25);
				if (!isNewlyCreatedPlots(plots)) {
					if (plots.get(1).getHeight() + plots.get(2).getHeight() + plots.get(3).getHeight() > 0)
						subSP.setResizeWeight((float) plots.get(1).getHeight() / (plots.get(1).getHeight()
								+ plots.get(2).getHeight() + plots.get(3).getHeight()));
					if (plots.get(0).getHeight() + plots.get(1).getHeight() + plots.get(2).getHeight()
							+ plots.get(3).getHeight() > 0)
						spMorePlot.setResizeWeight((float) plots.get(0).getHeight() / (plots.get(0).getHeight()
								+ plots.get(1).getHeight() + plots.get(2).getHeight() + plots.get(3).getHeight()));
					subSP.resetToPreferredSizes();
					spMorePlot.resetToPreferredSizes();
				}
				ret = spMorePlot;
			}
			break;
		}

		return ret;
	}

	/**
	 * Compares each height with the first one seen and returns false at the first difference. An
	 * empty list, a single plot or equal heights such as 300 and 300 return true, and callers then
	 * keep the even default weights.
	 */
	private static boolean isNewlyCreatedPlots(List<ChartPlotData> plots) {
		int h = -1;
		for (ChartPlotData p : plots) {
			if (h == -1)
				h = p.getHeight();
			else if (h != p.getHeight())
				return false;
		}
		return true;
	}

	/**
	 * setBorder is overridden to do nothing, so no border can be set on these panes. That includes
	 * look-and-feel updates such as the updateComponentTreeUI call in addChartPlot, and the
	 * setBorder(null) calls that follow have no effect on them.
	 */
	private JSplitPane createSplitPaneWithoutBorder() {
		return new JSplitPane() {
			@Override
			public void setBorder(Border border) {
			}
		};
	}

	/**
	 * Grows the live layout by one plot, branching on how many plots exist before the new one is
	 * appended. setMeasurementFrameWindow must have been called first, since the method ends by
	 * building the plot's menu through mfw.
	 */
	public void addChartPlot(ChartPlotData cpd) {
		ChartPlot cp = initChartPlot(cpd);

		switch (chartPlots.size()) {
		case 1: {
			// allgemeiner Fall 1:
				remove(rootComponent);
				// The single plot was the root, so it is removed and wrapped together with the new
				// plot in a two-plot pane that becomes the new root.
				JSplitPane sp2Plot = createSplitPaneWithoutBorder();
				sp2Plot.setBorder(null);
				sp2Plot.setOrientation(JSplitPane.VERTICAL_SPLIT);
				sp2Plot.setTopComponent(chartPlots.get(0));
				sp2Plot.setBottomComponent(cp);
				sp2Plot.setResizeWeight(0.5);
				splitPanes.add(sp2Plot);
				rootComponent = sp2Plot;
				addRootComponent(rootComponent);
			}
			break;

		case 2: 
			{
			// allgemeiner Fall 2:
				JSplitPane sp2_1 = splitPanes.get(0);
				// splitPanes.get(0) holds plot 0 above plot 1. Its bottom is replaced by a new
				// pane holding plot 1 above the new plot, and the weights 1/3 and 0.5 give three
				// equal shares.
				JSplitPane sp2_2 = createSplitPaneWithoutBorder();
				splitPanes.add(sp2_2);
				sp2_1.setBorder(null);
				sp2_2.setBorder(null);
				sp2_2.setOrientation(JSplitPane.VERTICAL_SPLIT);
				sp2_1.setBottomComponent(sp2_2);
				sp2_2.setTopComponent(chartPlots.get(1));
				sp2_2.setBottomComponent(cp);
				sp2_1.setResizeWeight(1.0/3.0);
				sp2_2.setResizeWeight(0.5);
			}
			break;

		default: {
			// allgemeiner Fall 3:
				JSplitPane sp3_1 = splitPanes.get(0);
				// Expects the three-plot chain, where splitPanes.get(1) holds chartPlots.get(2) at
				// its bottom; that slot becomes a pane with plot 2 above the new plot. The weights
				// split extra space into quarters: 1/4 for the top, 1/3 of the remaining 3/4 next,
				// then half of the last 1/2 each.
				JSplitPane sp3_2 = splitPanes.get(1);
				JSplitPane sp3_3 = createSplitPaneWithoutBorder();
				splitPanes.add(sp3_3);
				sp3_3.setBorder(null);
				sp3_3.setOrientation(JSplitPane.VERTICAL_SPLIT);
				sp3_2.setBottomComponent(sp3_3);
				sp3_3.setTopComponent(chartPlots.get(2));
				sp3_3.setBottomComponent(cp);
				sp3_1.setResizeWeight(0.25);
				sp3_2.setResizeWeight(1.0/3.0);
				sp3_3.setResizeWeight(0.5);
				validate();
			}
			break;
		}

		// The new plot is appended only after the switch, because each branch indexes the existing
		// plots by position; the drawable list is then rebuilt to include it.
		chartPlots.add(cp);
		initDrawingScheduler();
		cp.getCtp().getTable().updateContent();
		cp.getCth().handleAddNewChartPlot();
		// Reapplies the look and feel to the whole group so the rewired panes are refreshed.
		SwingUtilities.updateComponentTreeUI(this);
		// create plotMenu element
		mfw.createPlotMenu(cp);
	}

	/**
	 * Chooses the plot class from the plot type. Analog plots get a GridDrawer with false and
	 * logical plots one with true, both bound to the shared horizontalScale so their grids follow
	 * the displayed time range.
	 */
	private ChartPlot initChartPlot(ChartPlotData plot) {
		ChartPlot cp = null;
		if (plot.getType() == ChartPlotData.TYPE.ANALOG) {
			cp = new AnalogChartPlot(cgd, plot, new GridDrawer(horizontalScale, false), chartHandler);

		} else if (plot.getType() == ChartPlotData.TYPE.LOGICAL) {
			cp = new LogicalChartPlot(cgd, plot, new GridDrawer(horizontalScale, true), chartHandler);
		}
		// The preferred size from the plot data is what resetToPreferredSizes later uses to place
		// the split pane dividers; the plot and the table handler are then linked in both
		// directions.
		cp.setPreferredSize(new Dimension(plot.getWidth(), plot.getHeight()));
		cp.setCth(chartTableHandler);
		chartTableHandler.addChartPlot(cp);
		return cp;
	}

	/**
	 * Lays out the rows of a GridBag column. Row 0 is left for the plot root added by
	 * addRootComponent, row 1 holds the time scale and row 2 the scroll bar. Row 3 holds a panel
	 * with a stretching empty filler, and row 5 the status strip added by useStatusBar.
	 */
	private void initComponents() {
		GridBagConstraints gridBagConstraints;
		GridBagLayout layout = new GridBagLayout();
		setLayout(layout);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.weightx = 1.0;
		add(horizontalScale, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		add(horizontalScrollbar, gridBagConstraints);
		horizontalScrollbar.setOrientation(JScrollBar.HORIZONTAL);

		// The scroll bar listener is first attached here; initScrollBar detaches and reattaches it
		// when it sets the initial range.
		this.addListernersToHorizontalScrollbar();

		GridBagLayout stbarLayout = new GridBagLayout();
		JPanel panel = new JPanel(stbarLayout);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		add(panel, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.anchor = GridBagConstraints.LINE_START;
		panel.add(new JPanel(), gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.anchor = GridBagConstraints.LAST_LINE_END;
		/// STATUS BAR
		statusPanel = new JPanel();
		// The status widgets must exist before useStatusBar, which configures them and adds them.
		measurementInfoLabel = new JLabel();
		separator = new JSeparator();
		timeLabel = new JLabel();

		statusPanel.setLayout(new GridBagLayout());

		useStatusBar();
	}

	/**
	 * The listener turns the scroll bar's state into a time range and passes it to
	 * chartHandler.doHorizontalScroll: value 2000 with visible amount 3000 becomes 2000 to 5000.
	 */
	private void addListernersToHorizontalScrollbar() {
		if(horizontalScrollbarListener == null) {
			horizontalScrollbarListener =new IDoubleScrollBarAdjustmentListener() {
				public void adjustmentValueChanged(DoubleScrollBarAdjustmentEvent e) {
					chartHandler.doHorizontalScroll(new TimeRange((long)horizontalScrollbar.getValue(), (long)(horizontalScrollbar.getValue() + horizontalScrollbar.getVisibleAmount())));
				}
			};
		} 
		horizontalScrollbar.addAdjustmentListener(horizontalScrollbarListener);
	}

	private void removeListernersToHorizontalScrollbar() {
		horizontalScrollbar.removeAdjustmentListener(horizontalScrollbarListener);	
	}

	/**
	 * Uses the whole range as the scroll bar bounds and the displayed range as the thumb, with the
	 * listener detached so the initial state is not reported as a scroll.
	 */
	private void initScrollBar() {
		removeListernersToHorizontalScrollbar();

		horizontalScrollbar.setMinimum(cgd.getWholeHorizontalRange().getFromTime());
		horizontalScrollbar.setMaximum(cgd.getWholeHorizontalRange().getToTime());
		horizontalScrollbar.setVisibleAmount(cgd.getDisplayedHorizontalRange().getTimeRange());
		horizontalScrollbar.setValue(cgd.getDisplayedHorizontalRange().getFromTime());

		addListernersToHorizontalScrollbar();
	}

	/**
	 * Both alignments are taken from the first plot, so at least one plot must exist.
	 */
	public int getLeftAlignment() {
		return chartPlots.get(0).getLeftAlignment();
	}

	public int getRightAlignment() {
		return chartPlots.get(0).getRightAlignment();
	}

	/**
	 * Overridable factory, called from the constructor after absoluteMode and absoluteTimeFormat
	 * are read; the scale starts at the displayed range from the group data.
	 */
	protected HorizontalScale createHorizontalScale() {
		return new HorizontalScale(cgd.getDisplayedHorizontalRange(), this, absoluteMode, absoluteTimeFormat);
	}

	protected DoubleScrollBar createHorizontalScrollBar() {
		return new DoubleScrollBar();
	}

	/**
	 * Delegates to the handler, passing autoFitto through unchanged.
	 */
	public void reDraw(boolean autoFitto) {
		chartHandler.displayWindow(autoFitto);
	}

	public ChartHandler getChartHandler() {
		return chartHandler;
	}

	public IRedrawTaskListener getRedrawTaskListener() {
		return redrawTaskListener;
	}

	public void setRedrawTaskListener(IRedrawTaskListener redrawTaskListener) {
		this.redrawTaskListener = redrawTaskListener;
	}

	/**
	 * Feeds the shared ToolTipManager a synthetic mouse move at 0,0 whose source is the handler's
	 * error label. The manager handles it as the pointer moving over that label and can show that
	 * label's tooltip.
	 */
	public void showToolTip() {
		ToolTipManager instances = ToolTipManager.sharedInstance();
		if(instances != null) {
			instances.mouseMoved(new MouseEvent(chartHandler.getErrorLabel(), 0, 0, 0, 0, 0, 0, false));
		}
	}

	/**
	 * Sizes come from ResolutionHandler so the strip scales with screen resolution. Only the time
	 * label takes weightx 1.0, so it absorbs the spare width between the measurement label and the
	 * icon panel at the east end.
	 */
	protected void useStatusBar() {
		statusPanel.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
		statusPanel.setPreferredSize(new Dimension(ResolutionHandler.calcSizeForResolution(141), ResolutionHandler.calcSizeForResolution(22)));
		statusPanel.setMinimumSize(new Dimension(ResolutionHandler.calcSizeForResolution(141), ResolutionHandler.calcSizeForResolution(22)));
		measurementInfoLabel.setForeground(Color.black);
		measurementInfoLabel.setPreferredSize(null);
		measurementInfoLabel.setMinimumSize(null);
		measurementInfoLabel.setMaximumSize(null);
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(0, 4, 0, 4);
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 0.0;
		statusPanel.add(measurementInfoLabel, gridBagConstraints);
		separator.setPreferredSize(new Dimension(5,19));
		separator.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
		separator.setMinimumSize(new Dimension(5,19));
		separator.setAlignmentY(0.0F);
		separator.setAlignmentX(0.0F);
		separator.setMaximumSize(new Dimension(5,19));
		gridBagConstraints = new GridBagConstraints();		gridBagConstraints.fill = GridBagConstraints.VERTICAL;
		statusPanel.add(separator, gridBagConstraints);
		timeLabel.setText("");
		timeLabel.setForeground(Color.black);
		timeLabel.setPreferredSize(null);
		timeLabel.setMinimumSize(null);
		timeLabel.setMaximumSize(null);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(0, 4, 0, 4);
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		statusPanel.add(timeLabel, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		gridBagConstraints.weightx = 1.0;
		add(statusPanel, gridBagConstraints);
	/// STATUS BAR END
		statusBar = manager.buildStatusPanel(this, icons);
		// The icon panel's width is its panel count times the scaled size of 20. If
		// calcSizeForResolution(20) yields 20, three panels give 60 by 20, fixed as preferred,
		// minimum and maximum size.
		int panelSize = statusBar.getPanelCount() * ResolutionHandler.calcSizeForResolution(20);
		int panelHeight = ResolutionHandler.calcSizeForResolution(20);
		statusBar.setPreferredSize(new Dimension(panelSize, panelHeight));
		statusBar.setMinimumSize(new Dimension(panelSize, panelHeight));
		statusBar.setMaximumSize(new Dimension(panelSize, panelHeight));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.weightx = 0.0;
		statusPanel.add(statusBar, gridBagConstraints);
		//status bar end
	}

	public StatusBarManager getStatusBarManager() {
		return manager;
	}

	/**
	 * A negative timestamp clears the label. In absolute mode the cursor time is an offset added
	 * to the measurement's start time, or to its init time when the start time is -1: cursor 1500
	 * with start 1,000,000 formats the date at 1,001,500. Otherwise the offset is shown as
	 * relative time.
	 */
	private void setCursorTime(long timeStamp) {
		if (timeStamp < 0) {
			timeLabel.setText("");
		} else {
			String time;
			if(absoluteMode){
				long ts =timeStamp;
				if(getMeasurement().getStartTime() != -1){
					ts +=  getMeasurement().getStartTime();
				} else {
					ts +=  getMeasurement().getInitTime();
				}
				time =  absoluteDateFormat.format(new Date(ts));
			} else {
				time = chartHandler.getMc().getProperties().getMcc().getDateFormatter().formatRelativeTime(timeStamp);
			}
			timeLabel.setText(KBResourceBundle.getBundle("com/dradara/util/ui/chart/ChartResourceBundle").getString("Time")+" "+time);
		}
	}

	/**
	 * Picks the info text by measurement state. A positive start and a positive stop give start,
	 * stop, total and difference; a negative start gives the difference only; any other state
	 * gives start, total and difference. The total is the absolute value of stop minus start, so
	 * 5000 and 9000 give 4000.
	 */
	private void setDifferenceCursorTime(long differenceTimeStamp) {
		long timRange = Math.abs(differenceTimeStamp);
		if (measurement.getStopTime() > 0 && measurement.getStartTime() > 0) {
			String startDate;
			String stopDate;
			if(absoluteMode){
				startDate = absoluteDateFormat.format(new Date(measurement.getStartTime()));
				stopDate = absoluteDateFormat.format(new Date(measurement.getStopTime()));
			} else {
				startDate =  chartHandler.getMc().getProperties().getMcc().getDateFormatter().formatAbsoluteTime(IDateFormatter.ABSOLUTE_FORMAT_DETAILES.YEAR_MONTH_DAY_HOUR_MIN_SECONDS, chartHandler.getMc().getProperties().getTimeZone(), measurement.getStartTime());
				stopDate =  chartHandler.getMc().getProperties().getMcc().getDateFormatter().formatAbsoluteTime(IDateFormatter.ABSOLUTE_FORMAT_DETAILES.YEAR_MONTH_DAY_HOUR_MIN_SECONDS, chartHandler.getMc().getProperties().getTimeZone(), measurement.getStopTime());
			}
			long totalTimRange = Math.abs(measurement.getStopTime() - measurement.getStartTime());
	        measurementInfoLabel.setText(KBResourceBundle.getBundle("com/dradara/util/ui/chart/ChartResourceBundle").getString("Start_<start>_stop_<stop>_total_<total>_difference_<difference>", 
	        		new Object[] { startDate, stopDate, chartHandler.getMc().getProperties().getMcc().getDateFormatter().formatRelativeTime(totalTimRange),
	                        chartHandler.getMc().getProperties().getMcc().getDateFormatter().formatRelativeTime(timRange) }));
	    } else if (measurement.getStartTime() < 0) {
            measurementInfoLabel.setText(KBResourceBundle.getBundle("com/dradara/util/ui/chart/ChartResourceBundle").getString("Difference_<difference>", new Object[] { chartHandler.getMc().getProperties().getMcc().getDateFormatter().formatRelativeTime(timRange) }));
	    } else {
	    	String startDate;
			if(absoluteMode){
				startDate = absoluteDateFormat.format(new Date(measurement.getStartTime()));
			} else {
				startDate =  chartHandler.getMc().getProperties().getMcc().getDateFormatter().formatAbsoluteTime(IDateFormatter.ABSOLUTE_FORMAT_DETAILES.YEAR_MONTH_DAY_HOUR_MIN_SECONDS, chartHandler.getMc().getProperties().getTimeZone(), measurement.getStartTime());
			}
        	long totalTimRange = Math.abs(measurement.getStopTime() - measurement.getStartTime());
            measurementInfoLabel.setText(KBResourceBundle.getBundle("com/dradara/util/ui/chart/ChartResourceBundle").getString("Start_<start>_total_<total>_difference_<difference>", new Object[] { startDate, chartHandler.getMc().getProperties().getMcc().getDateFormatter().formatRelativeTime(totalTimRange),
                            chartHandler.getMc().getProperties().getMcc().getDateFormatter().formatRelativeTime(timRange) }));
	    }
	}

	/**
	 * Always defers to the group's scheduler on the Swing thread, so it can be called from any
	 * thread.
	 */
	public void refreshTimeInStatusBar() {
		scheduler.executeOnSwing(()->refreshTimeInStatusBarTS());
	}

	private void refreshTimeInStatusBarTS() {
		// The cursor time is refreshed first in every case.
		setCursorTime(getChartGroupData().getCursorPosition());
		// -1000 marks a difference cursor without position
		if (getChartGroupData().getDifferenceCursorPosition() != -1000L) {
			// With a difference cursor only the info label changes; the window title and the
			// lastUsed fields are left alone.
			setDifferenceCursorTime(Math.abs(getChartGroupData().getCursorPosition() - getChartGroupData().getDifferenceCursorPosition()));
		} else {
            // Without a difference cursor the title is rewritten only when the tracked time
            // differs from the last refresh. A negative start gives the plain name, a positive
            // stop adds start and stop, and otherwise the start is shown with an open end. mfw
            // must be set by this point.
            if (measurement.getStartTime() < 0) {
                if (lastUsedStartTime != measurement.getStartTime()) {
                    mfw.setTitle(chartHandler.getMc().getMcd().getName() + " - " + chartHandler.getChartGroup().getChartGroupData().getName());
                }
            } else if (measurement.getStopTime() > 0) {
                if (lastUsedStopTime != measurement.getStopTime()) {
                	String startDate;
        			String stopDate;
        			if(absoluteMode){
        				startDate = absoluteDateFormat.format(new Date(measurement.getStartTime()));
        				stopDate = absoluteDateFormat.format(new Date(measurement.getStopTime()));
        			} else {
        				startDate =  chartHandler.getMc().getProperties().getMcc().getDateFormatter().formatAbsoluteTime(IDateFormatter.ABSOLUTE_FORMAT_DETAILES.YEAR_MONTH_DAY_HOUR_MIN_SECONDS, chartHandler.getMc().getProperties().getTimeZone(), measurement.getStartTime());
        				stopDate =  chartHandler.getMc().getProperties().getMcc().getDateFormatter().formatAbsoluteTime(IDateFormatter.ABSOLUTE_FORMAT_DETAILES.YEAR_MONTH_DAY_HOUR_MIN_SECONDS, chartHandler.getMc().getProperties().getTimeZone(), measurement.getStopTime());
        			}
        			//Titel Zeit setzen
                    mfw.setTitle(chartHandler.getMc().getMcd().getName() + " - " + chartHandler.getChartGroup().getChartGroupData().getName() + " (" + startDate
                            + " - " + stopDate + ")");
                }
            } else if (measurement.getStartTime() >= 0) {
                if (lastUsedStartTime != measurement.getStartTime()) {
                	String startDate;
        			if(absoluteMode){
        				startDate = absoluteDateFormat.format(new Date(measurement.getStartTime()));
        			} else {
        				startDate =  chartHandler.getMc().getProperties().getMcc().getDateFormatter().formatAbsoluteTime(IDateFormatter.ABSOLUTE_FORMAT_DETAILES.YEAR_MONTH_DAY_HOUR_MIN_SECONDS, chartHandler.getMc().getProperties().getTimeZone(), measurement.getStartTime());
        			}
                    mfw.setTitle(chartHandler.getMc().getMcd().getName() + " - " + chartHandler.getChartGroup().getChartGroupData().getName() + " (" + startDate + " - " + ")");
                }
            }

            // The info label is rewritten on every such refresh. It is empty for a negative start
            // and shows start, stop and total for a positive stop. Otherwise it shows the start,
            // with the measurement statistics' last timestamp as the total.
            if (measurement.getStartTime() < 0) {
            	measurementInfoLabel.setText("");
            } else if (measurement.getStopTime() > 0) {
            	long timRange = Math.abs(measurement.getStopTime() - measurement.getStartTime());
    			String startDate;
    			String stopDate;
    			if(absoluteMode){
    				startDate = absoluteDateFormat.format(new Date(measurement.getStartTime()));
    				stopDate = absoluteDateFormat.format(new Date(measurement.getStopTime()));
    			} else {
    				startDate =  chartHandler.getMc().getProperties().getMcc().getDateFormatter().formatAbsoluteTime(IDateFormatter.ABSOLUTE_FORMAT_DETAILES.YEAR_MONTH_DAY_HOUR_MIN_SECONDS, chartHandler.getMc().getProperties().getTimeZone(), measurement.getStartTime());
    				stopDate =  chartHandler.getMc().getProperties().getMcc().getDateFormatter().formatAbsoluteTime(IDateFormatter.ABSOLUTE_FORMAT_DETAILES.YEAR_MONTH_DAY_HOUR_MIN_SECONDS, chartHandler.getMc().getProperties().getTimeZone(), measurement.getStopTime());
    			}
                measurementInfoLabel.setText(KBResourceBundle.getBundle("com/dradara/util/ui/chart/ChartResourceBundle").getString("Start_<start>_stop_<stop>_total_<total>", new Object[] { startDate, stopDate,
                        chartHandler.getMc().getProperties().getMcc().getDateFormatter().formatRelativeTime(timRange) }));
            } else {
            	long timRange = Math.abs(measurement.getMeasurementStatistics().getLastTS());
            	String startDate;
    			if(absoluteMode){
    				startDate = absoluteDateFormat.format(new Date(measurement.getStartTime()));
    			} else {
    				startDate =  chartHandler.getMc().getProperties().getMcc().getDateFormatter().formatAbsoluteTime(IDateFormatter.ABSOLUTE_FORMAT_DETAILES.YEAR_MONTH_DAY_HOUR_MIN_SECONDS, chartHandler.getMc().getProperties().getTimeZone(), measurement.getStartTime());
    			}
                measurementInfoLabel.setText(KBResourceBundle.getBundle("com/dradara/util/ui/chart/ChartResourceBundle").getString("Start_<start>_total_<total>", new Object[] { startDate,
                        chartHandler.getMc().getProperties().getMcc().getDateFormatter().formatRelativeTime(timRange) }));
            }
            // Stored last, after the title checks, so the next refresh compares against this one.
            lastUsedStartTime = measurement.getStartTime();
            lastUsedStopTime = measurement.getStopTime();
		}
	}
	
	public List<JSplitPane> getSplitPanes() {
		return splitPanes;
	}

	public Measurement getMeasurement() {
		return measurement;
	}

	/**
	 * Binds keys for the whole focused window, not only when the group itself has focus. Alt+Left
	 * and Alt+Right move the time cursors by the time that one pixel covers, and F1 opens help.
	 */
	private void registerKeyboardAction() {
		registerKeyboardAction(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				long shiftValue = 0;
				final DisplayData dd = cgd.getDisplayData();
				// A span of 10000 over 500 pixels gives a step of 20, negated here for the left
				// arrow. When the span is smaller than the pixel count the integer division yields
				// 0, and the fallback step of 1 still moves the cursor.
				shiftValue = -(dd.getTo() - dd.getFrom()) / dd.getPixel();
				if (shiftValue != 0) {
					chartHandler.shiftTimeCursors((int) shiftValue);
				} else {
					chartHandler.shiftTimeCursors(-1);
				}
			}
		}, "command", KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, KeyEvent.ALT_MASK), JComponent.WHEN_IN_FOCUSED_WINDOW);
		
		registerKeyboardAction(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				long shiftValue = 0;
				final DisplayData dd = cgd.getDisplayData();
				shiftValue = (dd.getTo() - dd.getFrom()) / dd.getPixel();
				if (shiftValue != 0) {
					chartHandler.shiftTimeCursors((int) shiftValue);
				} else {
					chartHandler.shiftTimeCursors(1);
				}
			}
		}, "command", KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, KeyEvent.ALT_MASK), JComponent.WHEN_IN_FOCUSED_WINDOW);

		// F1 passes the triggering event to the help provider.
		registerKeyboardAction(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				chartHandler.getMc().getProperties().getHelpProvider().displayHelpFromSource(e);
			}
		}, "command", KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);

		// Further key handling is set up by ChartGroupKeyEventListener, which is created and
		// initialised after the three bindings.
		chartGroupKeyEventListener = new ChartGroupKeyEventListener(this);
		chartGroupKeyEventListener.init();
	}

	@Override
	public void prepareDrawings() {
	}

	@Override
	public void activateDrawings() {
		// Activating drawings refreshes the status bar and the window title through the scheduler.
		refreshTimeInStatusBar();
	}

	/**
	 * Delegates to the icon panel that the status bar manager built in useStatusBar.
	 */
	public void clearStatusBar() {
		statusBar.clearStatusBar();
	}

	public ChartGroupKeyEventListener getChartGroupKeyEventListener() {
		return chartGroupKeyEventListener;
	}
}
