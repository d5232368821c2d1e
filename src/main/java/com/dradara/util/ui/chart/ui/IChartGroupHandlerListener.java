package com.dradara.util.ui.chart.ui;

/**
 * Interface IChartGroupHandlerListener
 *
 */
public interface IChartGroupHandlerListener {

	/**
	 * To notify state of autoupdate.
	 *
	 * @param running, true if flag runing set
	 */
	void changeAutoUpdate(boolean running);
}
