/*
 * Works out grid layouts for a channel table in two placements. TOP fits rows and columns into the
 * given size. RIGHT uses one column as wide as the widest entries across every plot of the group.
 * Each method returns a TableStructureData holding a recommended and a minimum Result, plus the
 * widest color, name, unit and value column widths. The Result is what ChartChannelsTable.apply
 * and the model use for their row and column counts.
 */
package com.dradara.util.ui.chart.ui.table;

import com.dradara.util.ui.chart.ui.ChartGroup;
import com.dradara.util.ui.chart.ui.ChartPlot;
import com.dradara.util.ui.chart.ui.table.TableStructureData.Result;

import java.awt.Dimension;

public class ChartChannelsTableHelper
{

	public static TableStructureData calcTableStructureForTOP(ChartChannelsTableModel tableModel, Dimension size, int tableRowHeight )
	{
		return calcTableStructureTOP(tableModel, size, tableRowHeight);
	}

	public static TableStructureData calcTableStructureForRIGHT(ChartGroup cg,  ChartChannelsTableModel tableModel, Dimension size, int tableRowHeight )
	{

		return calcTableStructureRIGHT(cg, tableModel, size, tableRowHeight);

	}

	/**
	 * The row count is this model's entry count and the column count is 1. Column widths are
	 * maxima over every table in the group and start at 1, so the tables line up.
	 */
	private static TableStructureData calcTableStructureRIGHT(ChartGroup cg, ChartChannelsTableModel tableModel, Dimension size, int tableRowHeight) {
		int maxVisibleRowNumber = tableModel.getTableData().size();
		int maxCellWidth = 1;
		int maxNameWidh = 1;
		int maxUnitWidh = 1;
		int maxValueWidh = 1;
		int maxColorWidth = 1;
		for (ChartPlot cp : cg.getChartPlots())
			for(TableData data : cp.getCtp().getTable().getTableModel().getTableData()) {
				maxNameWidh = Math.max(maxNameWidh,  data.getNameColumnWidth());
				maxColorWidth = Math.max(maxColorWidth,  data.getColorColumnWidth());
				maxUnitWidh = Math.max(maxUnitWidh,  data.getUnitColumnWidth());
				maxValueWidh = Math.max(maxValueWidh,  data.getValueColumnWidth());
			}

		// The recommended width stretches to the available width; the minimum stays at the summed
		// column widths.
		maxCellWidth = Math.max(size.width, maxColorWidth+maxNameWidh+maxUnitWidh+maxValueWidh);

		Result recommended = new Result(maxVisibleRowNumber, 1, maxCellWidth);
		Result minimum = new Result(maxVisibleRowNumber, 1, maxColorWidth+maxNameWidh+maxUnitWidh+maxValueWidh);
		TableStructureData tsd = new TableStructureData(recommended, minimum);
		tsd.setColorMaxWidth(maxColorWidth);
		tsd.setNameMaxWidth(maxNameWidh);
		tsd.setUnitMaxWidth(maxUnitWidh);
		tsd.setValueMaxWidth(maxValueWidh);
		return tsd;
	}

	private static TableStructureData calcTableStructureTOP(ChartChannelsTableModel tableModel, Dimension size, int tableRowHeight)  {
		// For example, a height of 50 with 16-pixel rows gives 3 visible rows.
		int maxVisibleRowNumber = Math.max(1, size.height / tableRowHeight); // Automatic numbers is depended on size
		int maxCellWidth = 1;
		int maxNameWidh = 1;
		int maxUnitWidh = 1;
		int maxValueWidh = 1;
		int maxColorWidth = 1;

		for(TableData data : tableModel.getTableData()) {
			maxNameWidh = Math.max(maxNameWidh,  data.getNameColumnWidth());
			maxColorWidth = Math.max(maxColorWidth,  data.getColorColumnWidth());
			maxUnitWidh = Math.max(maxUnitWidh,  data.getUnitColumnWidth());
			maxValueWidh = Math.max(maxValueWidh,  data.getValueColumnWidth());
		}

		maxCellWidth = maxColorWidth+maxNameWidh+maxUnitWidh+maxValueWidh;
		// For example, a width of 500 with a 120-pixel cell gives 4 columns; the result is never
		// below 1.
		int maxColumnNumber = Math.max(1, size.width / (maxCellWidth)); // Automatic numbers is depended on size


		// Let choose the column number for optimal place
		int tempColumnCounterForFit = 1;
		// Adds columns until the visible rows can hold every entry, capped at maxColumnNumber. For
		// example, 10 entries in 3 rows try 1, 2 and 3 columns and stop at the cap of 4.
		while (tempColumnCounterForFit < maxColumnNumber && (tempColumnCounterForFit * maxVisibleRowNumber < tableModel.getTableData().size() || tempColumnCounterForFit * maxCellWidth> size.width))
		{
			tempColumnCounterForFit++;
		}

		// The minimum layout uses as many columns as fit, but no more than there are entries.
		int tempColumnCounterForMin = Math.min(maxColumnNumber, tableModel.getTableData().size());
		
		int newCol = tempColumnCounterForFit;
		// For example, 10 entries in 4 columns gives ceil(2.5) = 3 rows and a height of 48.
		int newRow = (int) (Math.ceil(tableModel.getTableData().size() / (double) tempColumnCounterForFit));
		int newHeight = newRow * tableRowHeight;
		
		int minHeight = (int) (Math.ceil(tableModel.getTableData().size() / (double) tempColumnCounterForMin)) * tableRowHeight;
		int minRow = (int) (Math.ceil(tableModel.getTableData().size() / (double) tempColumnCounterForMin));
		// Recomputed from minRow to drop columns that would be empty; for example, 9 entries over
		// 4 columns give 3 rows, so 3 columns.
		int minCol = (int) (Math.ceil(tableModel.getTableData().size() / (double) minRow));

		// If the grid is taller than the space, the recommended result becomes all zeros.
		if(newHeight >  size.height) {
			newCol = 0;
			newRow = 0;
			newHeight = 0;
		}
		Result recommended = new Result(newRow, newCol, newHeight);
		Result minimum = new Result(minRow, minCol, minHeight);
		
		
		TableStructureData tsd = new TableStructureData(recommended, minimum);
		tsd.setColorMaxWidth(maxColorWidth);
		tsd.setNameMaxWidth(maxNameWidh);
		tsd.setUnitMaxWidth(maxUnitWidh);
		tsd.setValueMaxWidth(maxValueWidh);
		
		return tsd;
	}
}
