/*
 * Shows one cell per channel of a plot, limited to channels whose display mode is TABULAR or
 * TABULAR_AND_CURVE, and fills each cell with that channel's value at the chart cursor. When a
 * difference cursor is set, the cell shows the difference between the two cursor values instead.
 * The model lays the flat list of TableData into a grid, but the grid's size comes only from a
 * layout Result passed to apply(), so the list and the layout are set separately. activateDrawings
 * reads the group's display data and cursor positions and hands them to setChannelData, which
 * stores the values and asks KBSwingExecutor to refresh the UI. Dragging goes through
 * ChartChannelsTableDND, and the DnD handler can veto it.
 */
package com.dradara.util.ui.chart.ui.table;

import com.dradara.util.ui.KBSwingExecutor;
import com.dradara.util.ui.chart.data.BooleanValue;
import com.dradara.util.ui.chart.data.ChannelRangeData;
import com.dradara.util.ui.chart.data.DisplayData;
import com.dradara.util.ui.chart.data.DoubleValue;
import com.dradara.util.ui.chart.data.LongValue;
import com.dradara.util.ui.chart.data.Value;
import com.dradara.util.ui.chart.displaydata.ChartChannelData;
import com.dradara.util.ui.chart.displaydata.ChartChannelData.TYPE;
import com.dradara.util.ui.chart.displaydata.ChartGroupData;
import com.dradara.util.ui.chart.displaydata.ChartPlotData;
import com.dradara.util.ui.chart.ui.ChartHandler;
import com.dradara.util.ui.chart.ui.ChartPlot;
import com.dradara.util.ui.chart.ui.ChartUtil;
import com.dradara.util.ui.chart.ui.DisplayScheduler;
import com.dradara.util.ui.chart.ui.IDrawableObject;
import com.dradara.util.ui.chart.ui.dnd.ChartChannelsTableDND;
import com.dradara.util.ui.chart.ui.table.TableStructureData.Result;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ToolTipManager;
import javax.swing.TransferHandler;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class ChartChannelsTable extends JTable implements IDrawableObject
{

	/**
	 * The same model instance is kept for the table's whole life; updateContent only swaps its
	 * list.
	 */
	private ChartChannelsTableModel tableModel;

	private TableDataRenderer renderer = new TableDataRenderer();

	/**
	 * Used only by getMaximumHeight.
	 */
	private int tableRowHeight = 16;

	/**
	 * Supplies the display data and both cursor positions read in activateDrawings.
	 */
	private ChartGroupData cgd;

	private ChartPlotData plotData;

	private ChartHandler ch;


	public ChartChannelsTable(ChartHandler ch, ChartPlot cp, ChartPlotData plotData,  Component parent, ChartGroupData cgd)
	{
		this.cgd = cgd;
		this.plotData = plotData;
		this.ch = ch;

		tableModel = new ChartChannelsTableModel();

		// The model's row and column counts are still 0 here, so no cell shows until apply() gives
		// it a layout.
		tableModel.setTableData(createTableData(plotData.getChannels()));

		setModel(tableModel);

		setTableHeader(null);

		setDragEnabled(true);
		setTransferHandler(new ChartChannelsTableDND(ch, cp, this, plotData));
		// Puts a disabled paste action into this table's own action map, so the paste keystroke
		// finds no enabled action in this table.
		Action noPaste = new AbstractAction() { public void actionPerformed(ActionEvent e) {} };
		noPaste.setEnabled(false);
		getActionMap().put(TransferHandler.getPasteAction().getValue(Action.NAME), noPaste);

		// With single selection and cell selection together, at most one cell is selected.
		getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setCellSelectionEnabled(true);

		// Without this registration, Swing never calls getToolTipText below.
		ToolTipManager.sharedInstance().registerComponent(this);
	}

	@Override
	public String getToolTipText(MouseEvent e)
	{
		int row = rowAtPoint(e.getPoint());
		int col = columnAtPoint(e.getPoint());
		// Cells past the end of the list in the last grid row return null, so they get no tooltip.
		TableData dCh = (TableData) getModel().getValueAt(row, col);
		if (dCh != null)
			return dCh.getChannel().getToolTip();
		return null;
	}

	public ChartPlotData getPlotData()
	{
		return plotData;
	}

	/**
	 * Allows a drag only when the pointer, if it is over the table, is on the selected cell, that
	 * cell holds an entry, and the DnD handler agrees. getMousePosition returns null when the
	 * pointer is outside, and then the position check is skipped.
	 */
	public boolean getDragEnabled()
	{
		 Point p = getMousePosition();
		 int selectedCol = getSelectedColumn();
		 int selectedRow = getSelectedRow();

		 if(p!=null) {
		 	int focusCol = columnAtPoint(p);
		 	int focusRow = rowAtPoint(p);
		 	if(focusCol!= selectedCol || focusRow != selectedRow)
		 		return false;
		 }

		 if(getValueAt(selectedRow, selectedCol)==null)
			 return false;

	 	return ch.getDndHandler().isDragEnablged(this, plotData);
	}
	

	/**
	 * Keeps only tabular channels, in plot order, and starts each with a null value. Channels in
	 * any other display mode get no entry.
	 */
	private List<TableData> createTableData(List<ChartChannelData> channels)
	{
		List<TableData> data = new ArrayList<TableData>();
		for (ChartChannelData ccd : channels)
		{
			switch(ccd.getDisplayMode()) {
			case TABULAR:
			case TABULAR_AND_CURVE:
				TableData td = new TableData(ccd, null);
				data.add(td);
				break;

			}
		}

		return data;
	}

	/**
	 * Row and column counts from the last apply stay as they were, so a changed number of entries
	 * needs another apply() to lay out.
	 */
	public void updateContent()
	{
		tableModel.setTableData(createTableData(plotData.getChannels()));
		setModel(tableModel);
	}

	public void removeTableData(TableData selectedTableData)
	{
		tableModel.removeTableData(selectedTableData);
	}

	/**
	 * Clears only the displayed values. Cursor and difference-cursor values stay for the next
	 * setChannelData.
	 */
	public void clearData() {
		for (TableData td : tableModel.getTableData())
		{
			td.setValue(null);
		}
		KBSwingExecutor.execute(()->updateUI());
	}

	/**
	 * Returns the first entry whose channel equals ccd, or null if there is none.
	 */
	public TableData getTableDataByChartChannelData(ChartChannelData ccd) {
		for (TableData td : tableModel.getTableData())
		{
			if(td.getChannel().equals(ccd))
				return td;
		}

		return null;
	}

	@DisplayScheduler
	public void setChannelData(DisplayData dd, long ts, long dts)
	{
		// Stays -1 in the branch that clears values, which skips the per-channel cursor loop
		// below.
		int ts_Pixel = -1;
		if (ts == -1000 && dd.isAutoScroll() && dd.isAutoScrollEnabled())
		{
			// With ts equal to -1000 and auto-scroll active and enabled, the value is read at the
			// last pixel column.
			ts_Pixel = dd.getPixel() - 1;

		}
		else if (ts == -1000 && !dd.isAutoScroll())
		{
			for (TableData td : tableModel.getTableData())
			{
				td.setValue(null);
			}
		}
		else
		{
			// This branch also catches ts of -1000 when auto-scroll is on but not enabled, so
			// -1000 is converted like any timestamp.
			ts_Pixel = ChartUtil.convertTimeStampToXPixel(ts, dd);
		}

		// Must run before new values are computed, so stored cursor values are swapped or dropped
		// to match the new positions first.
		checkChannelData(dd, ts, dts);
		if(ts_Pixel >= 0 && ts_Pixel < dd.getPixel())
		{
			for (TableData td : tableModel.getTableData())
			{
				ChannelRangeData v = null;
				// TRIGGER channels get no value array and are left untouched by this loop.
				ChannelRangeData crd[] = td.getChannel().getType() != TYPE.TRIGGER ? dd.getData(td.getChannel().getSourceId()).getValues() : null;
				if (crd != null)
				{
					ChannelRangeData leftCRD = ChartUtil.getLeftChannelRangeData(dd, td.getChannel().getSourceId(), ts_Pixel);
					// If no range lies left of the pixel, a copy of the pre-range's value and
					// average is used, but only if the pre-range has a value.
					if(leftCRD == null && (dd.getData(td.getChannel().getSourceId())).getPreCRD() != null && (dd.getData(td.getChannel().getSourceId())).getPreCRD().getValue() != null) {
						leftCRD = new ChannelRangeData();
						leftCRD.setValue((dd.getData(td.getChannel().getSourceId()).getPreCRD().getValue()));
						leftCRD.setAverageValue(dd.getData(td.getChannel().getSourceId()).getPreCRD().getAverageValue());
					}
					// For ts of -1000 the left range is used as is. Otherwise
					// getRigthValueChecking chooses the value from the left range and the next
					// range.
					if (ts != -1000)
					{
						if(leftCRD != null)
							v = ChartUtil.getRigthValueChecking(crd, ts_Pixel, leftCRD, (dd.getData(td.getChannel().getSourceId())).getNextCRD());
					}
					else
						v = leftCRD;

					if(v!=null) {
						td.setCursorValue(calculateValue(td, v, ts));
						// With no difference cursor (dts negative), the cell shows the cursor
						// value directly.
						if(dts < 0)
							td.setValue(td.getCursorValue());
					}
					else 
						td.setValue(null);
				}
			}
		}

		if(dts >= 0) {
			int dts_Pixel = -1;
			if (dts >= 0)
			{
				dts_Pixel = ChartUtil.convertTimeStampToXPixel(dts, dd);
			}

			if(dts >= 0 && (dts_Pixel >= 0 && dts_Pixel < dd.getPixel())) {

				for (TableData td : tableModel.getTableData())
				{
					ChannelRangeData leftDiffCRD = null;
					ChannelRangeData d = null;
					ChannelRangeData crd[] = td.getChannel().getType() != TYPE.TRIGGER ? dd.getData(td.getChannel().getSourceId()).getValues() : null;
					if (crd != null)
					{
						leftDiffCRD = ChartUtil.getLeftChannelRangeData(dd, td.getChannel().getSourceId(), dts_Pixel);
						if(leftDiffCRD == null && (dd.getData(td.getChannel().getSourceId())).getPreCRD() != null && (dd.getData(td.getChannel().getSourceId())).getPreCRD().getValue() != null) {
							leftDiffCRD = new ChannelRangeData();
							leftDiffCRD.setValue((dd.getData(td.getChannel().getSourceId()).getPreCRD().getValue()));
							leftDiffCRD.setAverageValue(dd.getData(td.getChannel().getSourceId()).getPreCRD().getAverageValue());
						}
						if (leftDiffCRD != null)
							d = ChartUtil.getRigthValueChecking(crd, dts_Pixel, leftDiffCRD, (dd.getData(td.getChannel().getSourceId())).getNextCRD());

						if(d!=null) {
							td.setDifferenceCursorValue(calculateValue(td, d, dts));
						}
						else
							td.setValue(null);
					}
				}
			}
			// Runs even when the difference pixel falls outside the plot, using whatever cursor
			// values are stored. Each non-trigger cell shows difference minus cursor, or null if
			// either value is missing.
			for (TableData td : tableModel.getTableData())
			{
				ChannelRangeData crd[] = td.getChannel().getType() != TYPE.TRIGGER ? dd.getData(td.getChannel().getSourceId()).getValues() : null;
				if (crd != null)
				{
					if(td.getCursorValue() != null && td.getDifferenceCursorValue() != null) {
						td.setValue(subtraction(td.getCursorValue(), td.getDifferenceCursorValue()));
					}
					else
						td.setValue(null);
				}
			}
		}
		KBSwingExecutor.execute(()->updateUI());
	}

	/**
	 * When both stored values exist, the two cursors may have traded places. For example, cursor
	 * 100 and difference 200 with new ts=200 and dts=100 swap and both are kept. cV and dV are
	 * captured first so the swap uses the old values. After that, any value whose timestamp
	 * differs from its new position is dropped.
	 */
	@DisplayScheduler
	private void checkChannelData(DisplayData dd, long ts, long dts) {

		for (TableData td : tableModel.getTableData())
		{
			ChannelRangeData crd[] = dd.getData(td.getChannel().getSourceId()).getValues();
			if (crd != null)
				if(td.getCursorValue() != null && td.getDifferenceCursorValue() != null) {
					Value cV = td.getCursorValue();
					Value dV = td.getDifferenceCursorValue();
					if(td.getCursorValue().getTimestamp() == dts)
						td.setCursorValue(dV);
					if(td.getDifferenceCursorValue().getTimestamp() == ts)
						td.setDifferenceCursorValue(cV);
					if(td.getCursorValue().getTimestamp() != ts)
						td.setCursorValue(null);
					if(td.getDifferenceCursorValue().getTimestamp() != dts)
						td.setDifferenceCursorValue(null);
				}
		}
	}

	/**
	 * Returns b minus a and keeps a's timestamp; for example a=3, b=10 gives 7. BOOLEAN inputs are
	 * read as longs and give a LongValue. Any other type gives null.
	 */
	private Value subtraction(Value a, Value b) {

		Value ret = null;

		switch (a.getType()) {
		case BOOLEAN:
			ret = new LongValue(b.getLongValue() - a.getLongValue(), a.getTimestamp());
			break;
		case DOUBLE:
			ret = new DoubleValue(b.getDoubleValue() - a.getDoubleValue(), a.getTimestamp());
			break;
		case LONG:
			ret = new LongValue(b.getLongValue() - a.getLongValue(), a.getTimestamp());
			break;
		}

		return ret;
	}

	/**
	 * A timestamp of 0 or more is stamped on the result; a negative one keeps the range value's
	 * own timestamp, so ts of -1000 keeps the sample's time. AVERAGE uses the averaged double when
	 * averageCount is above 0, and otherwise the raw value. FILTER always uses the raw value. Any
	 * other mode returns null.
	 */
	private Value calculateValue(TableData td, ChannelRangeData range, long timestamp) {

		Value ret = null;

		if (range == null)
			return ret;

		switch (td.getChannel().getFilteringMode())
		{
		case AVERAGE:
		{
			if(range.getAverageCount()>0) {
				ret = new DoubleValue(range.getAverageValue(), timestamp >= 0 ? timestamp : range.getValue().getTimestamp());
				break;
			}

			switch (range.getValue().getType()) {
			case BOOLEAN:
				ret = new BooleanValue(range.getValue().getBooleanValue(), timestamp >= 0 ? timestamp : range.getValue().getTimestamp());
				break;

			case DOUBLE:
				ret = new DoubleValue(range.getValue().getDoubleValue(), timestamp >= 0 ? timestamp : range.getValue().getTimestamp());
				break;

			case LONG:
				ret = new LongValue(range.getValue().getLongValue(), timestamp >= 0 ? timestamp : range.getValue().getTimestamp());
				break;
			}
			break;
		}

		case FILTER:
		{
			switch (range.getValue().getType()) {
			case BOOLEAN:
				ret = new BooleanValue(range.getValue().getBooleanValue(), timestamp >= 0 ? timestamp : range.getValue().getTimestamp());
				break;

			case DOUBLE:
				ret = new DoubleValue(range.getValue().getDoubleValue(),
					timestamp >= 0 ? timestamp : range.getValue().getTimestamp());
				break;

			case LONG:
				ret = new LongValue(range.getValue().getLongValue(), timestamp >= 0 ? timestamp : range.getValue().getTimestamp());
				break;
			}

			break;
		}
		}

		return ret;
	}

	@Override
	public TableCellRenderer getCellRenderer(int row, int column)
	{
		// One shared renderer draws every cell, using the widths set through apply.
		return renderer;
	}

	/**
	 * Updates the model's grid counts and then builds a fresh column model with one TableColumn
	 * per model column, so the view's columns match the new count.
	 */
	public void apply(TableStructureData tsd, Result result)
	{
		this.tableModel.apply(result);
		DefaultTableColumnModel dtcm = new DefaultTableColumnModel();
		for (int i=0 ; i < tableModel.getColumnCount() ; i++)
		{
			dtcm.addColumn(new TableColumn(i));
		}

		this.setColumnModel(dtcm);
		this.renderer.setTsd(tsd);
	}

	public ChartChannelsTableModel getChartChannelsTableModel()
	{
		return tableModel;
	}

	public int getMaximumHeight()
	{
		// Adds one row beyond the entry count; for example, 3 entries give 16 * 4 = 64.
		return tableRowHeight * (1 + tableModel.getTableData().size());
	}

	@Override
	@DisplayScheduler
	public void prepareDrawings()
	{
	}

	@Override
	@DisplayScheduler
	public void activateDrawings()
	{
		setChannelData(cgd.getDisplayData(), cgd.getCursorPosition(), cgd.getDifferenceCursorPosition());
	}

	public ChartChannelsTableModel getTableModel() {
		return tableModel;
	}
}
