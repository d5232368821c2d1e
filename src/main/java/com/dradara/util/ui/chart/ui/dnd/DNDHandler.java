/*
 * Decides whether a drag-and-drop payload may land on a chart's channel table, plot area,
 * horizontal scale or vertical scale, and then performs the drop. Three payload kinds are told
 * apart with instanceof: a channel dragged from a chart table, a channel from the measured-channel
 * list, and a vertical scale. The isDropSupported methods chain small predicates against the chart
 * handler's measurement container, window and plots. The dropData methods submit NON_INTERRUPTABLE
 * tasks to the chart group's draw scheduler; these change both the chart display data and the
 * measurement configuration, then pass through executeOnSwing to refresh tables and submit a
 * DrawOnceTask redraw. moveChannel and addChannel are the shared workers that keep the two models
 * in step.
 */
package com.dradara.util.ui.chart.ui.dnd;

import com.dradara.measurement.configurationdata.DisplayedChannel;
import com.dradara.measurement.configurationdata.IDisplayableChannel;
import com.dradara.measurement.configurationdata.MeasuredChannelWrapper;
import com.dradara.measurement.configurationdata.MeasurementPlot;
import com.dradara.measurement.configurationdata.MeasurementWindow;
import com.dradara.measurement.configurationdata.connection.Connection;
import com.dradara.measurement.handlers.MeasurementConfigurationController;
import com.dradara.measurement.handlers.configurationdatahandlers.DisplayConfigurationHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.MLSHandler;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.measurement.ui.mcp.tabs.display.DisplayMLSHelper;
import com.dradara.util.AbstractKBSchedulerTask;
import com.dradara.util.ui.chart.displaydata.ChartChannelData;
import com.dradara.util.ui.chart.displaydata.ChartPlotData;
import com.dradara.util.ui.chart.displaydata.ChartTableInformation;
import com.dradara.util.ui.chart.displaydata.SpreadCurvesData;
import com.dradara.util.ui.chart.displaydata.VerticalScaleData;
import com.dradara.util.ui.chart.ui.ChartHandler;
import com.dradara.util.ui.chart.ui.ChartPlot;
import com.dradara.util.ui.chart.ui.DrawOnceTask;
import com.dradara.util.ui.chart.ui.ScaleHandler;
import com.dradara.util.ui.chart.ui.TextualNoteData;
import com.dradara.util.ui.chart.ui.TooltipHelper;
import com.dradara.util.ui.chart.ui.scales.VerticalScale;
import com.dradara.util.ui.chart.ui.table.ChartChannelsTable;
import com.dradara.util.ui.chart.ui.table.TableData;

import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Wraps one ChartHandler; each check and drop compares the payload with this handler's measurement
 * container, window and plots, and uses its scheduler.
 */
public class DNDHandler {

	/**
	 * The drop-target handler; "own" values such as the measurement container, the window id and
	 * the plot count all come from here.
	 */
	private ChartHandler ch;

	public DNDHandler(ChartHandler ch) {
		super();
		this.ch = ch;
	}

	/**
	 * True when the handler maps both plot ids to the same window id.
	 */
	boolean checkThePlotsOnTheSameWindow(ChartPlotData cpd1, ChartPlotData cpd2) {
		return ch.getWindowId(cpd1.getId()) == ch.getWindowId(cpd2.getId());
	}

	/**
	 * Compares the plot's window with the id of this handler's chart group data, that is, whether
	 * the dragged plot comes from the window this handler shows.
	 */
	boolean checkThePlotsOnTheSameWindow(ChartPlotData cpd) {
		return ch.getWindowId(cpd.getId()) == ch.getChartGroup().getChartGroupData().getId();
	}

	/**
	 * Callers use the negation of this to mean "same plot".
	 */
	boolean checkPlotDifferent(ChartPlotData cpd1, ChartPlotData cpd2) {
		return cpd1.getId() != cpd2.getId();
	}

	/**
	 * Trigger channels pass on any plot; otherwise the dragged channel's source plot must have the
	 * same type as the target, so analog and logical plots never exchange channels.
	 */
	boolean checkPlotType(ChartPlotData cpd1, ChartTableTransferData cttd) {
		return (cttd.getCCD().getType() == ChartChannelData.TYPE.TRIGGER) || (cpd1.getType() == cttd.getPlotData().getType());
	}

	/**
	 * For list channels the plot type is decided by the display configuration handler's isLogical:
	 * logical channels go only onto LOGICAL plots, and all other channels except type 3 go only
	 * onto ANALOG plots.
	 */
	boolean checkPlotType(IDisplayableChannel mc, ChartPlotData cpd) {
		// channel type 3 is accepted on every plot type
		if (mc.getChannel().getChannelType() == 3) {
			return true;
		} else if (ch.getMc().getProperties().getMcc().getDisplayConfigurationHandler().isLogical(mc.getChannel())) {
			return cpd.getType() == ChartPlotData.TYPE.LOGICAL;
		} else {
			return cpd.getType() == ChartPlotData.TYPE.ANALOG;
		}
	}

	/**
	 * Returns true when the channel is not yet on the plot, looked up by its source id; a true
	 * result is what allows the drop, so duplicates are refused.
	 */
	boolean checkChannelOnThePlot(ChartPlotData cpd, ChartChannelData ccd) {
		return cpd.getChannel(ccd.getSourceId()) == null;
	}

	/**
	 * Same test, keyed by the displayable channel's id.
	 */
	boolean checkChannelOnThePlot(ChartPlotData cpd, IDisplayableChannel mc) {
		return cpd.getChannel(mc.getId()) == null;
	}

	/**
	 * Table drop rules; any payload other than the two channel kinds returns false.
	 */
	public boolean isDropSupportedOnTable(Object transferableObject, ChartPlotData cpd) {
		if (transferableObject instanceof ChartTableTransferData) {
			ChartTableTransferData dndData = (ChartTableTransferData) transferableObject;
			// && binds tighter than ||, so the grouped term reads "(different plot and channel
			// absent there) or same plot", which lets a reorder within one plot pass. The final
			// check refuses the drop when the source plot would keep no other curve, e.g. when
			// dragging out its only CURVE channel.
			return checkMeasurementContainer(dndData.getChartHandler().getMc()) && checkThePlotsOnTheSameWindow(cpd, dndData.getPlotData())
					&& checkPlotType(cpd, dndData) && (checkPlotDifferent(cpd, dndData.getPlotData()) && checkChannelOnThePlot(cpd, dndData.getCCD())
							|| !checkPlotDifferent(cpd, dndData.getPlotData()))
					&& checkPlotChannelsOnGraphicArea(dndData.getCCD(), dndData.getPlotData());
		} else if (transferableObject instanceof MeasuredChannelListTransferData) {
			MeasuredChannelListTransferData data = (MeasuredChannelListTransferData) transferableObject;
			return checkMeasurementContainer(data.getMeasurementContainer()) && checkPlotType(data.getMc(), cpd) && checkChannelOnThePlot(cpd, data.getMc());
		}
		return false;
	}

	/**
	 * Scales go to the LEFT side when the drop x is left of cpWidth / 2 (integer division) and to
	 * the RIGHT otherwise; e.g. width 400 and x 150 gives LEFT, because 150 < 200. Every other
	 * payload is judged as a table drop.
	 */
	public boolean isDropSupportedOnChartPlot(Object transferableObject, ChartPlotData cpd, int cpWidth, Point location) {
		if (transferableObject instanceof VerticalScaleTransferData) {
			VerticalScaleTransferData vstd = (VerticalScaleTransferData) transferableObject;
			return checkMeasurementContainer(vstd.getCh().getMc()) && isVerticalScaleCanBeAdded(cpd, vstd.getPlotData(), vstd.getVs().getVerticalScaleData().getPosition(),
					location.getX() < cpWidth / 2 ? VerticalScaleData.POSITION.LEFT : VerticalScaleData.POSITION.RIGHT, DnDConstants.ACTION_MOVE);
		}
		return isDropSupportedOnTable(transferableObject, cpd);
	}

	/**
	 * Each check starts with this test, so payloads from another measurement container are always
	 * refused.
	 */
	private boolean checkMeasurementContainer(MeasurementContainer mc) {
		return ch.getMc().equals(mc);
	}

	/**
	 * A drop here creates a new plot, so canCreatePlot must hold. Chart-table payloads must also
	 * come from this window, be drawn as a curve, and leave another curve on their source plot.
	 */
	public boolean isDropSupportedOnHorizontalScale(Object transferableObject) {
		if (transferableObject instanceof ChartTableTransferData) {
			ChartTableTransferData cttd = ((ChartTableTransferData) transferableObject);
			return checkMeasurementContainer(cttd.getChartHandler().getMc()) && canCreatePlot() && checkThePlotsOnTheSameWindow(cttd.getPlotData())
					&& checkChannelOnGraphicArea(cttd.getCCD()) && checkPlotChannelsOnGraphicArea(cttd.getCCD(), cttd.getPlotData());
		} else if (transferableObject instanceof MeasuredChannelListTransferData) {
			return checkMeasurementContainer(((MeasuredChannelListTransferData) transferableObject).getMeasurementContainer()) && canCreatePlot();
		}
		return false;
	}

	/**
	 * Unlike a table drop, a chart-table channel is refused when it already sits on the target
	 * scale. A scale payload may not be dropped on itself (same id), and the target side is the
	 * position of the scale under the drop.
	 */
	public boolean isDropSupportedOnVerticalScale(Object transferableObject, int dropAction, ChartPlotData cpd, VerticalScaleData vsd) {
		if (transferableObject instanceof ChartTableTransferData) {
			ChartTableTransferData dndData = (ChartTableTransferData) transferableObject;
			return checkMeasurementContainer(dndData.getChartHandler().getMc()) && checkThePlotsOnTheSameWindow(cpd, dndData.getPlotData()) && checkPlotType(cpd, dndData)
					&& (!checkPlotDifferent(cpd, dndData.getPlotData()) || checkChannelOnThePlot(cpd, dndData.getCCD()))
					&& !ScaleHandler.getChannelsOnScale(cpd, vsd).contains(dndData.getCCD()) && checkPlotChannelsOnGraphicArea(dndData.getCCD(), dndData.getPlotData());
		} else if (transferableObject instanceof MeasuredChannelListTransferData) {
			MeasuredChannelListTransferData data = (MeasuredChannelListTransferData) transferableObject;
			return checkMeasurementContainer(data.getMeasurementContainer()) && checkPlotType(data.getMc(), cpd) && checkChannelOnThePlot(cpd, data.getMc());
		} else if (transferableObject instanceof VerticalScaleTransferData) {
			VerticalScaleTransferData vstd = (VerticalScaleTransferData) transferableObject;

			return checkMeasurementContainer(vstd.getCh().getMc()) && vsd.getId() != vstd.getVs().getVerticalScaleData().getId()
					&& isVerticalScaleCanBeAdded(cpd, vstd.getPlotData(), vstd.getVs().getVerticalScaleData().getPosition(), vsd.getPosition(), dropAction);
		}
		return false;
	}

	/**
	 * Scales may only be rearranged within one plot: same window and same id. Under a MOVE action,
	 * a scale that changes sides needs room, with at most three per side; e.g. two already there
	 * gives 2 + 1 <= 3, which is true, while three gives false. A move on the same side, or any
	 * action without the MOVE bit, always has space.
	 */
	private boolean isVerticalScaleCanBeAdded(ChartPlotData targetCPD, ChartPlotData sourceCPD, VerticalScaleData.POSITION sourcePosition,
			VerticalScaleData.POSITION targetPosition, int dropAction) {
		// A null list counts as zero scales on that side.
		List<VerticalScaleData> vsdList = ScaleHandler.getVerticalScales(targetCPD.getVerticalScaleDataList(), targetPosition);
		int numberOfScaleOnTheSide = vsdList == null ? 0 : vsdList.size();
		boolean hasSpace = false;
		if ((dropAction & DnDConstants.ACTION_MOVE) == DnDConstants.ACTION_MOVE) {
			if (sourcePosition != targetPosition) {
				// at most three scales on one side
				hasSpace = numberOfScaleOnTheSide + 1 <= 3;
			} else {
				hasSpace = true;
			}
		} else {
			hasSpace = true;
		}
		return checkThePlotsOnTheSameWindow(sourceCPD, targetCPD) && !checkPlotDifferent(sourceCPD, targetCPD) && hasSpace;
	}

	/**
	 * Works out the insertion index from the table cell under the drop. It starts at the end (the
	 * channel count). A valid cell holding TableData replaces this with that channel's index, and
	 * falls back to the end when the channel isn't found. Row and column -1, as passed from
	 * dropDataOnChartPlot, skip the lookup and append.
	 */
	public boolean dropDataOnTable(Object data, int row, int col, ChartHandler ch, ChartPlot cp, ChartPlotData cpd) {
		if (data instanceof ChartTableTransferData) {
			int position = cpd.getChannels().size();
			if (row >= 0 && row < cp.getCtp().getTable().getRowCount() && col >= 0 && col < cp.getCtp().getTable().getColumnCount()) {
				TableData tableData = (TableData) cp.getCtp().getTable().getValueAt(row, col);
				if (tableData != null) {
					position = cpd.getChannels().indexOf(tableData.getChannel());
					if (position < 0) {
						position = cpd.getChannels().size();
					}
				}
			}
			// When the channel is already at that index nothing moves, but the drop still reports
			// success; e.g. with [A,B,C], dropping A on B's cell gives position 1 while A is at 0,
			// so the move runs.
			if (cpd.getChannels().indexOf(((ChartTableTransferData) data).getCCD()) != position) {
				moveDisplayedChannel((ChartTableTransferData) data, cp, cpd, null, position);
			}
			return true;
		} else if (data instanceof MeasuredChannelListTransferData) {
			MeasuredChannelListTransferData mcld = (MeasuredChannelListTransferData) data;
			// A null scale makes addChannel use the plot's current scale.
			addMeasuredChannel(mcld.getMc(), cp, cpd, null);
			return true;
		}
		return false;
	}

	/**
	 * A chart-table channel from another plot is moved and appended on the target scale; from the
	 * same plot only its scale changes. List channels are added onto the target scale, and scale
	 * payloads are moved or merged.
	 */
	public boolean dropDataOnVerticalScale(Object data, ChartPlot targetCP, ChartPlotData targetCPD, VerticalScaleData targetVSD, int dropAction) {
		if (data instanceof ChartTableTransferData) {
			ChartTableTransferData ctd = (ChartTableTransferData) data;
			if (checkPlotDifferent(targetCPD, ctd.getPlotData())) {
				moveDisplayedChannel((ChartTableTransferData) data, targetCP, targetCPD, targetVSD, -1);
			} else {
				moveDisplayedChannelBetweenVerticalScaleOnTheSamePlot((ChartTableTransferData) data, targetCP, targetCPD, targetVSD);
			}
			return true;
		} else if (data instanceof MeasuredChannelListTransferData) {
			MeasuredChannelListTransferData mcld = (MeasuredChannelListTransferData) data;
			addMeasuredChannel(mcld.getMc(), targetCP, targetCPD, targetVSD);
			return true;
		} else if (data instanceof VerticalScaleTransferData) {

			VerticalScaleTransferData vstd = (VerticalScaleTransferData) data;
			// The scale change runs as a scheduler task, and only its UI follow-up goes through
			// executeOnSwing.
			ch.getChartGroup().getDrawScheduler().submit(new AbstractKBSchedulerTask("", AbstractKBSchedulerTask.TYPE.NON_INTERRUPTABLE) {
				@Override
				public void run() {
					// With the MOVE bit set, the dragged scale is moved to the target scale's
					// side; otherwise it is merged into the target scale.
					if ((dropAction & DnDConstants.ACTION_MOVE) == DnDConstants.ACTION_MOVE) {
						ScaleHandler.moveVerticalScale(ch, targetCPD, vstd.getVs().getVerticalScaleData(), targetVSD, targetVSD.getPosition());
					} else {
						ScaleHandler.mergeVerticalScale(ch, targetCP.getChartGraphic(), targetCPD, vstd.getVs().getVerticalScaleData(), targetVSD);
					}
					ch.adjustVerticalScrollBars(false);
					// The order is: model change, scale-container refresh, then a DrawOnceTask
					// whose callback revalidates and repaints the target graphic through
					// executeOnSwing.
					ch.getChartGroup().getDrawScheduler().executeOnSwing(new Runnable() {
						@Override
						public void run() {
							ScaleHandler.performUpdateContentOFVerticalScaleContainerOnTheWindow(ch.getChartGroup());
							ch.getChartGroup().getDrawScheduler().submit(new DrawOnceTask("ChartHandler.dropDataOnVerticalScale", ch.getChartGroup().getScales(),
									ch.getChartGroup().getDrawableObject(), ch.getChartGroup().getRedrawTaskListener(), ch.getChartGroup().getDrawScheduler(),
									ch.getChartGroup().getChartGroupData().getDisplayData(), () -> {
										ch.getChartGroup().getDrawScheduler().executeOnSwing(() -> {
											targetCP.getChartGraphic().revalidate();
											targetCP.getChartGraphic().repaint();
										});
									}));
						}
					});
				}
			});
			return true;
		}
		return false;
	}

	/**
	 * A scale is moved to the left or right of the target plot by comparing the drop x with half
	 * the graphic area width. Any other payload is dropped as on the table at row and column -1,
	 * which appends.
	 */
	public boolean dropDataOnChartPlot(Object data, ChartPlot targetCP, ChartPlotData targetCPD, Point location) {
		if (data instanceof VerticalScaleTransferData) {

			VerticalScaleTransferData vstd = (VerticalScaleTransferData) data;
			ch.getChartGroup().getDrawScheduler().submit(new AbstractKBSchedulerTask("dropDataOnChartPlot", AbstractKBSchedulerTask.TYPE.NON_INTERRUPTABLE) {
				@Override
				public void run() {
					// Here the whole scale move runs inside executeOnSwing; in
					// dropDataOnVerticalScale the model change runs in the task itself.
					ch.getChartGroup().getDrawScheduler().executeOnSwing(() -> {
						ScaleHandler.moveVerticalScale(ch, targetCPD, vstd.getVs().getVerticalScaleData(), null,
								location.getX() < targetCP.getChartGraphic().getGraphicArea().getWidth() / 2 ? VerticalScaleData.POSITION.LEFT : VerticalScaleData.POSITION.RIGHT);
						ScaleHandler.performUpdateContentOFVerticalScaleContainerOnTheWindow(ch.getChartGroup());
						// Grids are recalculated before the redraw is submitted, so the moved
						// scale draws with fresh grids.
						ch.calculateAllScaleGridsOnTheWindow();
						ch.getChartGroup().getDrawScheduler().submit(new DrawOnceTask("ChartHandler.dropDataOnVerticalScale", ch.getChartGroup().getScales(),
								ch.getChartGroup().getDrawableObject(), ch.getChartGroup().getRedrawTaskListener(), ch.getChartGroup().getDrawScheduler(),
								ch.getChartGroup().getChartGroupData().getDisplayData(), () -> {
									ch.getChartGroup().getDrawScheduler().executeOnSwing(() -> {
										targetCP.getChartGraphic().revalidate();
										targetCP.getChartGraphic().repaint();
									});
								}));
					});
				}
			});
			return true;
		}
		return dropDataOnTable(data, -1, -1, ch, targetCP, targetCPD);
	}

	/**
	 * True while the group has fewer plots than the configured MAX_NUMBER_OF_PLOTS; e.g. a maximum
	 * of 8 with 8 plots gives false.
	 */
	private boolean canCreatePlot() {
		if (ch.getChartGroup().getChartGroupData().getPlots().size() < ch.getMc().getProperties().getMcc().getDisplayConfigurationHandler()
				.getMAX_NUMBER_OF_PLOTS()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Creates a new plot in this window and moves or adds the dragged channel to it. It returns
	 * true even when no MeasurementWindow is found for the group, in which case nothing changes.
	 */
	public boolean dropDataOnHorizontalScale(Object data) {
		if (data instanceof ChartTableTransferData) {
			ChartTableTransferData ctd = (ChartTableTransferData) data;
			MeasurementWindow mw = ch.getMeasurementWindow(ch.getChartGroup().getChartGroupData().getId());

			if (mw != null) {
				// Fit-to on the source plot is stopped before the task changes it.
				ch.stopFitTo(ch.getChartPlot(ctd.getPlotData().getId()).getChartGraphic());
				ch.getChartGroup().getDrawScheduler().submit(new AbstractKBSchedulerTask("", AbstractKBSchedulerTask.TYPE.NON_INTERRUPTABLE) {
					@Override
					public void run() {
						// The new MeasurementPlot takes its type from the source plot: an ANALOG
						// source gives ANALOG, anything else gives LOGICAL.
						MeasurementPlot mp = ch.getMc().getProperties().getMcc().getDisplayConfigurationHandler().addNewPlot(mw,
								ctd.getPlotData().getType() == ChartPlotData.TYPE.ANALOG ? MeasurementPlot.PlotType.ANALOG : MeasurementPlot.PlotType.LOGICAL);
						ch.getMc().getMcd().registerMeasurementElement(mp);
						// The chart plot takes the configuration plot's id and name, and copies
						// widths, height, mode and type from the source plot.
						ChartPlotData newCPD = new ChartPlotData();
						newCPD.setId(mp.getId());
						newCPD.setName(mp.getName());
						newCPD.setGraphicAreaWidth(ctd.getPlotData().getGraphicAreaWidth());
						newCPD.setWidth(ctd.getPlotData().getWidth());
						newCPD.setHeight(ctd.getPlotData().getHeight());
						newCPD.setMode(ctd.getPlotData().getMode());
						newCPD.setType(ctd.getPlotData().getType());
						MeasurementWindow.ChannelListPosition channelListPosition = mw.getChannelListPosition();
						MeasurementWindow.ChannelListPosition position = MeasurementWindow.ChannelListPosition.RIGHT;
						// The table orientation follows the window's channel list position: RIGHT
						// keeps a side table and the source divider location, and any other value
						// puts the table on TOP.
						if (channelListPosition == MeasurementWindow.ChannelListPosition.RIGHT) {
							newCPD.getTableData().setOrientation(ChartTableInformation.TABLE_ORIENTATION.RIGHT);
							newCPD.setDividerLocation(ctd.getPlotData().getDividerLocation());
						} else {
							newCPD.getTableData().setOrientation(ChartTableInformation.TABLE_ORIENTATION.TOP);
						}
						VerticalScaleData vsd = null;
						// An analog plot gets a new VerticalScaleData built from the dragged
						// channel's scale (index, position, displayed range), so the two plots
						// hold separate scale objects. A logical plot gets a fresh logical scale.
						if (mp.getType() == MeasurementPlot.PlotType.ANALOG) {
							vsd = ScaleHandler.getVerticalScaleById(ctd.getPlotData(), ctd.getCCD().getScaleId());
							if (vsd != null) {
								vsd = new VerticalScaleData(vsd.getIndex(), vsd.getPosition(), vsd.getDisplayedRange());
							}
						} else {
							vsd = ScaleHandler.createNewLogicalVerticalScaleData(0, 1);
							vsd.setSelected(true);
						}
						newCPD.addVerticalScale(vsd);
						vsd.setSelected(true);

						// The plot joins the group data before moveChannel puts the channel into
						// it.
						ch.getChartGroup().getChartGroupData().addPlot(newCPD);

						// -1 appends the channel, and true makes its scale id switch to the new
						// scale.
						moveChannel(ctd.getPlotData(), newCPD, ctd.getCCD(), vsd, -1, true);
						ScaleHandler.performUpdateContentOFVerticalScaleContainerOnTheWindow(ch.getChartGroup());
						// UI part: refresh the source table, create the ChartPlot, handle the plot
						// addition, recompute grids, then redraw; logical sources also readjust
						// the vertical scroll bars once drawn.
						ch.getChartGroup().getDrawScheduler().executeOnSwing(() -> {
							ctd.getChartChannelsTable().updateContent();
							ch.getChartGroup().addChartPlot(newCPD);
							ctd.getCp().getCth().handleAddNewChartPlot();
							ch.calculateAllScaleGridsOnTheWindow();

							ch.getChartGroup().getDrawScheduler().submit(
									new DrawOnceTask("ChartHandler.moveDisplayedChannel", ch.getChartGroup().getScales(), ch.getChartGroup().getDrawableObject(),
											ch.getChartGroup().getRedrawTaskListener(), ch.getChartGroup().getDrawScheduler(),
											ch.getChartGroup().getChartGroupData().getDisplayData(), () -> {
												if (ctd.getPlotData().getType() == ChartPlotData.TYPE.LOGICAL) {
													ch.adjustVerticalScrollBars(true);
												}
											}));
						});
					}
				});
			}
			return true;
		} else if (data instanceof MeasuredChannelListTransferData) {
			MeasuredChannelListTransferData mclt = (MeasuredChannelListTransferData) data;
			MeasurementWindow mw = ch.getMeasurementWindow(ch.getChartGroup().getChartGroupData().getId());
			if (mw != null) {
				ch.getChartGroup().getDrawScheduler().submit(new AbstractKBSchedulerTask("", AbstractKBSchedulerTask.TYPE.NON_INTERRUPTABLE) {
					@Override
					public void run() {
						// The plot type comes from isLogical on the dragged channel.
						MeasurementPlot mp = ch.getMc().getProperties().getMcc().getDisplayConfigurationHandler().addNewPlot(mw,
								ch.getMc().getProperties().getMcc().getDisplayConfigurationHandler().isLogical(mclt.getMc().getChannel())
										? MeasurementPlot.PlotType.LOGICAL
										: MeasurementPlot.PlotType.ANALOG);
						ch.getMc().getMcd().registerMeasurementElement(mp);
						ChartPlotData newCPD = new ChartPlotData();
						newCPD.setId(mp.getId());
						newCPD.setName(mp.getName());
						// The new plot starts in TABLE mode with divider 100 and copies widths
						// from the group's first plot; get(0) needs at least one plot to exist.
						newCPD.setMode(ChartPlotData.MODE.TABLE);
						newCPD.setType(mp.getType() == MeasurementPlot.PlotType.ANALOG ? ChartPlotData.TYPE.ANALOG : ChartPlotData.TYPE.LOGICAL);
						newCPD.setDividerLocation(100);
						newCPD.setGraphicAreaWidth(ch.getChartGroup().getChartGroupData().getPlots().get(0).getGraphicAreaWidth());
						newCPD.setWidth(ch.getChartGroup().getChartGroupData().getPlots().get(0).getWidth());
						ChartTableInformation tableData = newCPD.getTableData();

						MeasurementWindow.ChannelListPosition channelListPosition = mw.getChannelListPosition();
						MeasurementWindow.ChannelListPosition position = MeasurementWindow.ChannelListPosition.RIGHT;

						tableData.setOrientation(channelListPosition == MeasurementWindow.ChannelListPosition.RIGHT ? ChartTableInformation.TABLE_ORIENTATION.RIGHT
								: ChartTableInformation.TABLE_ORIENTATION.TOP);
						ChartPlotData firstCPD = ch.getChartGroup().getChartGroupData().getPlots().get(0);
						// With a side table, the table height, visibility and divider also come
						// from the first plot; TOP tables keep their defaults.
						if (newCPD.getTableData().getOrientation() == ChartTableInformation.TABLE_ORIENTATION.RIGHT) {
							newCPD.getTableData().setHeight(firstCPD.getTableData().getHeight());
							newCPD.getTableData().setIsVisible(firstCPD.getTableData().isIsVisible());
							newCPD.setDividerLocation(firstCPD.getDividerLocation());
						}
						VerticalScaleData vsd;
						// A fresh scale is built: analog from 0, logical from 0 and 1. It is
						// marked selected.
						if (newCPD.getType() == ChartPlotData.TYPE.ANALOG) {
							vsd = ScaleHandler.createNewAnalogVerticalScaleData(0);
						} else {
							vsd = ScaleHandler.createNewLogicalVerticalScaleData(0, 1);
						}
						newCPD.addVerticalScale(vsd);
						vsd.setSelected(true);

						ch.getChartGroup().getChartGroupData().addPlot(newCPD);

						// True when the channel had no displayed copy in the window and was newly
						// registered; then a full updateAndDisplayData runs, otherwise a
						// DrawOnceTask with an empty callback is enough.
						boolean completeRedrawIsNeeded = addChannel(mclt.getMc(), newCPD, vsd);
						ch.adjustVerticalScrollBars(false);

						ch.getChartGroup().getDrawScheduler().executeOnSwing(() -> {
							ch.getChartGroup().addChartPlot(newCPD);
							ch.calculateAllScaleGridsOnTheWindow();
							if (completeRedrawIsNeeded) {
								ch.updateAndDisplayData();
							} else {
								ch.getChartGroup().getDrawScheduler().submit(
										new DrawOnceTask("ChartHandler.moveDisplayedChannel", ch.getChartGroup().getScales(), ch.getChartGroup().getDrawableObject(),
												ch.getChartGroup().getRedrawTaskListener(), ch.getChartGroup().getDrawScheduler(),
												ch.getChartGroup().getChartGroupData().getDisplayData(), () -> {
												}));
							}
						});
					}
				});
			}
			return true;
		}
		return false;
	}

	/**
	 * Dragging from a table needs a plot with more than one channel, so a plot's last channel
	 * can't be dragged out.
	 */
	public boolean isDragEnablged(ChartChannelsTable cct, ChartPlotData cpd) {
		return cpd != null && cpd.getChannels().size() > 1;
	}

	/**
	 * Drag is refused while any of the plot's vertical scales has arrow X mode active; an empty
	 * scale list allows it.
	 */
	public static boolean isDragEnablged(ChartPlotData cpd) {
		for (VerticalScaleData vsd : cpd.getVerticalScaleDataList()) {
			if (vsd.isArrowXModeActive()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Moves a chart-table channel to the target plot at position, where -1 means the end. The
	 * target scale is targetVSD if given; otherwise the channel's own scale when source and target
	 * are the same plot, else the target plot's current scale.
	 */
	private void moveDisplayedChannel(ChartTableTransferData source, ChartPlot targetCP, ChartPlotData targetPlotData, VerticalScaleData targetVSD, int position) {
		ch.getChartGroup().getDrawScheduler().submit(new AbstractKBSchedulerTask("", AbstractKBSchedulerTask.TYPE.NON_INTERRUPTABLE) {
			@Override
			public void run() {
				VerticalScaleData sourceVSD = ScaleHandler.getVerticalScaleById(source.getPlotData(), source.getCCD().getScaleId());
				VerticalScaleData vsd = targetVSD == null
						? source.getPlotData().getId() == targetPlotData.getId() ? sourceVSD
								: ScaleHandler.getCurrentVerticalData(targetPlotData.getVerticalScaleDataList())
						: targetVSD;
				// Scale work is needed when either scale is unknown or the chosen scale differs
				// from the source scale by hashCode. E.g. a reorder within one plot with no
				// targetVSD picks sourceVSD itself, so the hashes match and no scale update runs.
				boolean scaleUpdateNeeded = vsd == null || sourceVSD == null || vsd.hashCode() != sourceVSD.hashCode();
				// Fit-to is stopped on both plots only for moves across plots.
				if (targetPlotData.getId() != source.getPlotData().getId()) {
					ch.stopFitTo(ch.getChartPlot(source.getPlotData().getId()).getChartGraphic());
					ch.stopFitTo(targetCP.getChartGraphic());

				}
				if (scaleUpdateNeeded) {
					ScaleHandler.performUpdateContentOFVerticalScaleContainerOnTheWindow(ch.getChartGroup());
				}
				moveChannel(source.getPlotData(), targetPlotData, source.getCCD(), vsd, position, scaleUpdateNeeded);
				// Both tables are refreshed and their structure changes handled. The source analog
				// scale grids are recomputed if its scale changed, logical ranges are readjusted,
				// and then a redraw runs whose callback adjusts the vertical scroll bars.
				ch.getChartGroup().getDrawScheduler().executeOnSwing(() -> {
					targetCP.getCtp().getTable().updateContent();
					source.getChartChannelsTable().updateContent();

					source.getCp().getCth().handleTableStructureChange();
					targetCP.getCth().handleTableStructureChange();

					VerticalScale sourceVS = ScaleHandler.getVerticalScaleByVerticalScaleData(source.getCp().getChartGraphic(), sourceVSD);
					if (scaleUpdateNeeded && sourceVS != null && sourceVS.isAnalogVerticalScale()) {
						ScaleHandler.calculateGridsForScale(sourceVSD, source.getCp().getHeight(), source.getPlotData().getType());
					}

					if (source.getPlotData().getType() == ChartPlotData.TYPE.LOGICAL) {
						// The logical source plot has just lost one drawn non-trigger channel: the
						// old count is the current count + 1 and the new count is the current
						// count. The target's current scale range is then reset to the default
						// logical range for its own count.
						ch.adjustLogicalVSDIfNeeded(source.getPlotData(), source.getPlotData().getDrawnNonTriggerChannels().size() + 1, source.getPlotData().getDrawnNonTriggerChannels().size());
						ScaleHandler.getCurrentVerticalData(targetPlotData.getVerticalScaleDataList()).setDisplayedRange(ScaleHandler.getDefaultLogicalRange(targetCP.getPlotData().getDrawnNonTriggerChannels().size()));
					}

					ch.getChartGroup().getDrawScheduler().submit(
							new DrawOnceTask("ChartHandler.moveDisplayedChannel", ch.getChartGroup().getScales(), ch.getChartGroup().getDrawableObject(), ch.getChartGroup().getRedrawTaskListener(),
									ch.getChartGroup().getDrawScheduler(), ch.getChartGroup().getChartGroupData().getDisplayData(), () -> {
										ch.adjustVerticalScrollBars(false);
									}));
				});
			}
		});
	}

	/**
	 * Fit-to stops first. In the task, addChannel updates both models; then the table refresh is
	 * queued, the plot's scale container and scroll bars are updated, and either a full update
	 * (for a newly registered channel) or a redraw of this graphic follows.
	 */
	private void addMeasuredChannel(IDisplayableChannel mc, ChartPlot targetCP, ChartPlotData targetPlotData, VerticalScaleData targetVSD) {
		ch.stopFitTo(targetCP.getChartGraphic());
		ch.getChartGroup().getDrawScheduler().submit(new AbstractKBSchedulerTask("", AbstractKBSchedulerTask.TYPE.NON_INTERRUPTABLE) {
			@Override
			public void run() {
				boolean completeRedrawIsNeeded = addChannel(mc, targetPlotData, targetVSD);

				ch.getChartGroup().getDrawScheduler().executeOnSwing(() -> {
					targetCP.getCtp().getTable().updateContent();
					targetCP.getCth().handleTableStructureChange();
				});

				ScaleHandler.performUpdateContentOfVerticalScaleContainerOnThePlot(ch, targetCP);
				ch.adjustVerticalScrollBars(false);
				if (completeRedrawIsNeeded) {
					ch.getChartGroup().getDrawScheduler().executeOnSwing(() -> ch.updateAndDisplayData());
				} else {
					ch.getChartGroup().getDrawScheduler().executeOnSwing(() -> ch.redraw(targetCP.getChartGraphic()));
				}
			}
		});
	}

	/**
	 * Shared worker for moves. It changes the chart data, notes, scales and then the
	 * MeasurementPlot configuration, in that order, and is called from inside scheduler tasks.
	 */
	private void moveChannel(ChartPlotData sourceCPD, ChartPlotData targetCPD, ChartChannelData ccd, VerticalScaleData targetVSD, int position, boolean scaleUpdateNeeded) {
		// channel data move
		sourceCPD.removeChartChannelData(ccd);
		// Removal happens first, so for a reorder within one plot the position applies to the
		// shortened list. The position is used only when it is a valid index below the target
		// size; e.g. with 3 target channels, 1 inserts at 1 and 3 appends.
		if (position >= 0 && targetCPD.getChannels().size() > position) {
			targetCPD.addChartChannelData(position, ccd);
		} else {
			targetCPD.addChartChannelData(ccd);
		}

		// note move
		List<TextualNoteData> notesToBeMoved = new ArrayList<>();
		// Notes for the channel's source id are gathered in a separate list, so the loop never
		// changes the list it is iterating.
		for (TextualNoteData noteData : sourceCPD.getNotes()) {
			if (noteData.getChannelID() == ccd.getSourceId()) {
				notesToBeMoved.add(noteData);
			}
		}
		for (TextualNoteData noteData : notesToBeMoved) {
			sourceCPD.removeNote(noteData);
			targetCPD.addNote(noteData);
		}

		// scale move
		boolean sourceVSDHasToBeRemoved = false;
		// The target scale is the one given, or else the target plot's current scale.
		VerticalScaleData targetCurrentVSD = targetVSD == null ? ScaleHandler.getCurrentVerticalData(targetCPD.getVerticalScaleDataList()) : targetVSD;
		int originalScaleID = ccd.getScaleId();
		VerticalScaleData originalVSD = ScaleHandler.getVerticalScaleById(sourceCPD, originalScaleID);
		// The channel gets the new scale id before the source scale is checked. Because the
		// channel is already gone from the source plot, it no longer counts on its old scale.
		if (scaleUpdateNeeded) {
			ccd.setScaleId(targetCurrentVSD.getId());

			if (originalVSD != null) {
				List<ChartChannelData> channels = ScaleHandler.getChannelsOnScale(sourceCPD, originalVSD);
				if (channels == null || channels.isEmpty()) {
					sourceVSDHasToBeRemoved = true;
				}
				// Spread-curve entries follow the channel: they are removed from the old scale and
				// created on the new one with the channel's colour.
				if (originalVSD.isSpreadCurves()) {
					originalVSD.getSpreadCurvesData().removeCurve(ccd.getSourceId());
				}
			}

			if (targetVSD.isSpreadCurves()) {
				SpreadCurvesData scd = targetVSD.getSpreadCurvesData();
				scd.createNewCurve(ccd.getSourceId(), ccd.getColor());
			}
		}
		//channel move
		DisplayedChannel foundDC = null;
		MeasurementPlot sourceMP = null;
		MeasurementPlot targetMP = null;
		// Every window's plots are scanned to find the source MeasurementPlot and its
		// DisplayedChannel with the channel's source id, and the target plot by id; the break
		// leaves only the innermost loop.
		List<MeasurementWindow> mwiterator = ch.getMc().getMcd().getDisplayConfiguration().getWindows();

		for (MeasurementWindow mw : mwiterator) {
			for (MeasurementPlot mp : mw.getPlots()) {
				if (mp.getId() == sourceCPD.getId()) {
					for (DisplayedChannel dc : mp.getDisplayedChannels()) {
						if (dc.getDisplayableChannel().getId() == ccd.getSourceId()) {
							foundDC = dc;
							sourceMP = mp;
							break;
						}
					}
				}
				if (mp.getId() == targetCPD.getId()) {
					targetMP = mp;
				}
			}
		}

		// The configuration changes only when all three are found; otherwise only the chart data
		// has moved.
		if (foundDC != null && sourceMP != null && targetMP != null) {
			sourceMP.removeDisplayedChannel(foundDC);
			if (scaleUpdateNeeded) {
				foundDC.setScaleIndex(targetVSD.getIndex());
			}

			// The remaining channels of the source plot are renumbered around the removed order.
			ch.getMc().getProperties().getMcc().getDisplayConfigurationHandler().updateOrderAfterChannelRemoved(sourceMP, foundDC.getOrder());

			// find the right position
			if (position < 0 || targetMP.getDisplayedChannels().size() <= position) {
				position = ch.getMc().getProperties().getMcc().getDisplayConfigurationHandler().getOrderForNewChannel(targetMP);
			}

			foundDC.setOrder(position);
			targetMP.addDisplayedChannel(position, foundDC);
			ch.getMc().getProperties().getMcc().getDisplayConfigurationHandler().updateOrderAfterChannelAdded(targetMP, position, foundDC);

			// An empty source scale is removed only after the configuration update. If it was
			// selected, the source plot's first remaining scale is selected, which needs at least
			// one scale to remain.
			if (scaleUpdateNeeded && sourceVSDHasToBeRemoved) {
				sourceCPD.removeVerticalScale(originalVSD);
				if (originalVSD != null && originalVSD.isSelected()) {
					ScaleHandler.selectScale(ch.getChartPlot(sourceCPD.getId()).getChartGraphic(), sourceCPD.getVerticalScaleDataList().get(0));
				}
			}
		}
	}

	/**
	 * Adds a displayable channel to a plot in both models. It returns true when the window had no
	 * displayed copy of the channel, which means the channel was registered with the group's
	 * display data and the caller must run a full update. When the plot or window isn't found,
	 * nothing is added and the result is false.
	 */
	private boolean addChannel(IDisplayableChannel mc, ChartPlotData targetCPD, VerticalScaleData targetVSD) {
		DisplayConfigurationHandler displayConfigurationHandler = ch.getMc().getProperties().getMcc().getDisplayConfigurationHandler();

		MeasurementWindow mw = displayConfigurationHandler.getMeasurementWindowAccordingToPlot(ch.getMc().getMcd(), targetCPD.getId());
		List<DisplayedChannel> dcList = displayConfigurationHandler.findDisplayedChannels(ch.getMc().getMcd(), mw, mc);

		DisplayedChannel newDC = null;

		MeasurementPlot mp = displayConfigurationHandler.getMeasurementPlot(ch.getMc().getMcd(), targetCPD.getId());
		boolean registrationIsNeeded = false;
		if (mw != null && mp != null) {
			// The order is taken before the channel is added to the plot.
			int newOrder = displayConfigurationHandler.getOrderForNewChannel(mp);
			newDC = displayConfigurationHandler.addDisplayabelChannelToPlot(ch.getMc().getMcd(), mc, mp, mw);
			newDC.setOrder(newOrder);

			// When a copy already exists, the first copy's colour and display, drawing, filtering,
			// filling, min/max and text modes are copied, so one channel looks alike across plots.
			if (dcList != null && !dcList.isEmpty()) {
				DisplayedChannel oldDC = dcList.get(0);
				newDC.setColor(oldDC.getColor());
				newDC.setDisplayMode(oldDC.getDisplayMode());
				newDC.setDrawingMode(oldDC.getDrawingMode());
				newDC.setFilteringMode(oldDC.getFilteringMode());
				newDC.setMinMaxColor(oldDC.getMinMaxColor());
				if (oldDC.isModifiedMinMaxColor()) {
					newDC.setMinMaxModifiedColor();
				}
				newDC.setFillingMode(oldDC.getFillingMode());
				newDC.setMinMaxMode(oldDC.getMinMaxMode());
				newDC.setTextMode(oldDC.getTextMode());
			} else {
				registrationIsNeeded = true;
			}

			// Without a target scale the plot's current scale is used; its index goes on the
			// DisplayedChannel and its id on the chart channel data, or 0 when there is no scale.
			if (targetVSD == null) {
				targetVSD = ScaleHandler.getCurrentVerticalData(targetCPD.getVerticalScaleDataList());
			}
			if (targetVSD != null) {
				newDC.setScaleIndex(targetVSD.getIndex());
			}
			// A logical plot's drawn count grows by one here, before the ChartChannelData is
			// added.
			if (targetCPD.getType() == ChartPlotData.TYPE.LOGICAL) {
				ch.adjustLogicalVSDIfNeeded(targetCPD, targetCPD.getDrawnNonTriggerChannels().size(), targetCPD.getDrawnNonTriggerChannels().size() + 1);
			}

			MeasurementConfigurationController mcc = ch.getMc().getProperties().getMcc();
			// Short names are recomputed over all displayable channels, and the new channel's name
			// is then read from the helper.
			List<IDisplayableChannel> allDisplayableChannels = mcc.getDisplayConfigurationHandler().collectDisplayableChannels(ch.getMc(), ch.getMc().getMcd(), mcc);
			DisplayMLSHelper helper = new DisplayMLSHelper();
			helper.createShortNames(allDisplayableChannels,
					new MLSHandler(ch.getMc().getProperties().getMcc().getDataSourceHandlerContainer(), ch.getMc().getProperties().getMcc().getChannelHandler()));

			// The tooltip comes from the channel handler of the data-source handler registered for
			// the channel's data-source class. A wrapped channel on a non-virtual connection adds
			// a "Connection" entry.
			LinkedHashMap<String, String> tooltipData = ch.getMc().getProperties().getMcc().getDataSourceHandlerContainer()
					.getDataSourceHandler(mc.getChannel().getDataSource().getClass()).getChannelHandler()
					.getTooltipData(ch.getMc().getMcd(), ch.getMc().getProperties(), mc.getChannel());

			if (mc instanceof MeasuredChannelWrapper) {
				Connection conn = ((MeasuredChannelWrapper) mc).getConnection();
				if (!conn.getDescriptor().isVirtual()) {
					tooltipData.put("Connection", conn.getName());
				}
			}
			ChartChannelData ccd = new ChartChannelData(newDC.getId(), mc.getId(), newDC.getColor(), helper.getShortName(mc), TooltipHelper.getTooltip(tooltipData), mc.getUnit(),
					ch.getType(mp, newDC), newDC.getDrawingMode(), newDC.getFilteringMode(), newDC.getFillingMode(), newDC.getMinMaxMode(), newDC.getMinMaxColor(), newDC.getDisplayMode(),
					newDC.getTextMode(), newDC.getDrawingOption(), targetVSD != null ? targetVSD.getId() : 0);
			targetCPD.addChartChannelData(ccd);
			if (registrationIsNeeded) {
				// Registration happens after the chart data is added and only for a channel new to
				// the window.
				ch.getChartGroup().getChartGroupData().getDisplayData().registerChannel(newDC.getDisplayableChannel().getId(), ch.getValeType(newDC.getDisplayableChannel().getChannel()));
			}
		}
		return registrationIsNeeded;
	}

	/**
	 * Changes a channel's scale within one plot: -1 moves it to the end of the plot's channel list
	 * and true forces the scale update; then the window's scale containers, the scroll bars and a
	 * redraw follow.
	 */
	private void moveDisplayedChannelBetweenVerticalScaleOnTheSamePlot(ChartTableTransferData source, ChartPlot cp, ChartPlotData targetPlotData, VerticalScaleData targetVSD) {
		ch.stopFitTo(cp.getChartGraphic());
		ch.getChartGroup().getDrawScheduler().submit(new AbstractKBSchedulerTask("", AbstractKBSchedulerTask.TYPE.NON_INTERRUPTABLE) {
			@Override
			public void run() {
				moveChannel(source.getPlotData(), targetPlotData, source.getCCD(), targetVSD, -1, true);
				ScaleHandler.performUpdateContentOFVerticalScaleContainerOnTheWindow(ch.getChartGroup());

				ch.adjustVerticalScrollBars(false);
				ch.getChartGroup().getDrawScheduler().executeOnSwing(() -> {
					ch.redraw(cp.getChartGraphic());
				});

			}
		});
	}

	/**
	 * Only CURVE and TABULAR_AND_CURVE channels may seed a new plot.
	 */
	private boolean checkChannelOnGraphicArea(ChartChannelData ccd) {
		if (ccd.getDisplayMode() == DisplayedChannel.DisplayMode.CURVE || ccd.getDisplayMode() == DisplayedChannel.DisplayMode.TABULAR_AND_CURVE) {
			return true;
		}
		return false;
	}

	/**
	 * True when the plot has another drawn channel, with a different id, shown as a curve; a plot
	 * with no drawn channels gives false.
	 */
	private boolean checkPlotChannelsOnGraphicArea(ChartChannelData ccd, ChartPlotData plotData) {
		for (ChartChannelData cChD : plotData.getDrawnChannels()) {
			if (cChD.getId() != ccd.getId()) {
				if (cChD.getDisplayMode() == DisplayedChannel.DisplayMode.CURVE || cChD.getDisplayMode() == DisplayedChannel.DisplayMode.TABULAR_AND_CURVE) {
					return true;
				}
			}
		}
		return false;
	}
}
