package com.dradara.measurement.ui.mcp.tabs.display;

import com.dradara.measurement.configurationdata.DisplayConfiguration;
import com.dradara.measurement.configurationdata.DisplayedChannel;
import com.dradara.measurement.configurationdata.MeasurementPlot;
import com.dradara.measurement.configurationdata.MeasurementWindow;
import com.dradara.measurement.handlers.MeasurementConfigurationController;
import com.dradara.util.ui.KBJOptionPane;

import java.awt.Component;

/**
 * Callbacks used by the window settings. Methods with pp_ change or query window and plot
 * configuration.
 */
public interface IWindowUsedInterface {
	
	/**
	 * Interface fields are implicitly public static final, so this is a shared constant.
	 */
	int MAX_NUMBER_OF_PLOTS = 4;
	
	/**
     * Adds a new plot.
     */
	void pp_addPlot();
	/**
     * Removes a  plot.
     */
	void pp_removePlot(MeasurementWindow window, MeasurementPlot plot);
	/**
     * Renames a window.
     */
	void pp_renameWindow(MeasurementWindow window, String name);
	/**
     * Show warning dialog.
     */
	int showWarningDialog( Component parent, Object message, String title, KBJOptionPane.OptionButton[] buttons, boolean showCheck, boolean enableCheck, String checkBoxMsg, KBJOptionPane.SelectionObserver selectionObserver );
	/**
     * Clones a window.
     */
	void pp_cloneWindow(MeasurementWindow window);
	/**
     * Gets the drawing mode of a window.
     */
	DisplayedChannel.DrawingMode pp_getWindowDrawingMode(MeasurementWindow window);
	/**
     * Gets the drawing option of a window.
     */
	DisplayedChannel.DrawingOption pp_getWindowDrawingOption(MeasurementWindow window);
	/**
     * Gets the min/max mode of a window.
     */
	DisplayedChannel.MinMaxMode pp_getWindowMinMaxMode(MeasurementWindow window);
	/**
     * Gets the filtering mode of a window.
     */
	DisplayedChannel.FilteringMode pp_getWindowFilteringMode(MeasurementWindow window);
	/**
     * Gets the window mode.
     */
	DisplayConfiguration.WindowMode pp_getWindowMode();
	/**
     * Sets the window mode.
     */
	void pp_setWindowMode(DisplayConfiguration.WindowMode windowMode);
	/**
     * Gets the channel list position of a window.
     */
	MeasurementWindow.ChannelListPosition pp_getWindowChannelListPosition(MeasurementWindow window);
	/**
     * Sets the channel list position of a window.
     */
	void pp_setWindowChannelListPosition(MeasurementWindow window, MeasurementWindow.ChannelListPosition position);
	/**
     * Checks whether a window is activated.
     */
	boolean pp_isActivate(MeasurementWindow window);
	/**
     * Sets the activate mode of a window. 
     */
	void pp_setActivate(MeasurementWindow window, boolean activate);
	/**
     * Sets the vertical auto scroll type.
     */
	void pp_setVerticalAutoScrollType(MeasurementWindow window, DisplayConfiguration.VerticalAScrollType verticalAutoScrollType);
	/**
     * Gets the vertical auto scroll type.
     */
	DisplayConfiguration.VerticalAScrollType pp_getVerticalAutoScrollType(MeasurementWindow window);
	/**
     * Changes two plots.
     */
	void pp_changePlots( int plot1, int plot2 );
	/**
     * Sets index of selected plot tab.
     */
	void setSelectedPlotTab(int index);
	/**
     * Gives the controller.
     */
	MeasurementConfigurationController getController();
}
