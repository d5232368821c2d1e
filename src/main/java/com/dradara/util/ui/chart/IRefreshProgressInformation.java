/*
 * Reports progress of a refresh as an integer percentage.
 */
package com.dradara.util.ui.chart;

public interface IRefreshProgressInformation
{
	public int getPercent();
}
