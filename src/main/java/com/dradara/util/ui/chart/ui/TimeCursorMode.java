/*
 * Chooses which cursor a left click sets: the main one or the difference one.
 */
package com.dradara.util.ui.chart.ui;

public enum TimeCursorMode
{
	SINGLE_TIME_CURSOR_MODE,
	DIFFERENCE_TIME_CURSOR_MODE
}
