/*
 * Contract for the main configuration view. It creates and shows its panel and reports errors,
 * information, warnings and confirmation questions through dialogs. It also exposes layout state
 * so that state can be read back: divider location, last selected path, selected tabs, scroll
 * positions, window location and window size. It ends through closeView, cancelView and
 * closeMeasurement, and accepts an IMCPListener through registerCloseListener.
 */
package com.dradara.measurement.ui.mcp.main;

import com.dradara.measurement.property.MeasurementProperties;
import com.dradara.util.standarddialog.KBFileChooser;
import com.dradara.util.ui.KBJOptionPane;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;

import javax.swing.JPanel;

public interface IMCPMainView {
    
	public JPanel createPanel();
	
    public void show(final MeasurementProperties properties, boolean exitOnCancel);
    
    public JPanel getPanel();
    
    public void showError(String msg, boolean showReportButton);
    
    /**
     * The variants differ only in whether a cause text and a parent panel are passed; each takes
     * the flag for offering a report button.
     */
    public void showError(String message, String cause, JPanel parent, boolean showReportButton);
    
    public void showError(String message, String cause, boolean showReportButton);
    
    public void showError(String msg, JPanel parent, boolean showReportButton);

    public void showInformation(String message);
    
    public void showWarning(String msg, String title);
    
    public int showWarningDialog(Component parentComponent, Object message, String title, KBJOptionPane.OptionButton[] buttons, boolean showCheck, boolean enableCheck, String checkboxText, KBJOptionPane.SelectionObserver handler);
    
    public int showConfirmDialog(Component parentComponent, Object message, String title, int optionType, int messageType);
    
    public int showConfirmDialog(Component parentComponent, Object message, String title, KBJOptionPane.OptionButton[] buttons, String checkboxText, KBJOptionPane.SelectionObserver handler);
    
    public int getDividerLocation();
    
    public String getLastSelectedPath();
    
    public int getSelectedTab();
    
    public int getHorizontalScrollPos();
    
    public int getVerticalScrollPos();
    
    public KBFileChooser createOpenFileDialog();  
    
    public void closeView();
    
    public void cancelView();
    
    /**
     * These getters return a boxed Integer, so callers should allow for null, while the matching
     * setters take a plain int.
     */
    public Integer getSelectedPlotTab();

    public Integer getSelectedWindowTab();
    
    public void setSelectedWindowTab(int tabIndex);
    
    public void setSelectedPlotTab(int tabIndex);

	public void updateConfigurationName(String name);
    
	public void registerCloseListener(IMCPListener listener);

	public void closeMeasurement();
	
	public Point getWindowLocation();
	
	public Dimension getWindowSize();
}
