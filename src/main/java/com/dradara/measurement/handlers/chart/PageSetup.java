/*
 * Opens a modal page setup dialog on the Swing event thread. The dialog shows a panel for editing
 * the printing user properties of the measurement's configuration data.
 */
package com.dradara.measurement.handlers.chart;

import com.dradara.measurement.handlers.MeasurementConfigurationController;
import com.dradara.measurement.handlers.chart.pdf.PrintUserPropertiesSettingsPanel;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.measurement.ui.display.MeasurementFrameWindow;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.chart.ui.ChartPlot;

import java.awt.image.BufferedImage;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

public class PageSetup implements Runnable {

	private MeasurementContainer mc;
	
	public PageSetup(MeasurementConfigurationController mcc, MeasurementContainer mc) {
		this.mc = mc;
	}
	
	MeasurementFrameWindow  mfw = null;
	BufferedImage           image = null;
	List<ChartPlot>         plots;
	
	@Override
	public void run() {
		// invokeLater builds the dialog on the event dispatch thread even when run() is called
		// from another thread. Because the dialog is modal, setVisible blocks that event task
		// until the dialog closes, while the caller of run() returns at once.
		SwingUtilities.invokeLater(() -> {
			JDialog dialog = new JDialog();
			dialog.setModal(true);
			dialog.setTitle(
					KBResourceBundle
							.getBundle("com.dradara.measurement.handlers.chart.ChartResourceBundle")
							.getString("Page_Setup"));

			dialog.setIconImage(
					new ImageIcon(PageSetup.class
							.getResource("/com/dradara/util/graphics/toolbarButtons/DradaRa16.gif"))
									.getImage()); // NOI18N

			// The panel receives the dialog and the printing user properties object taken from the
			// container's configuration data.
			PrintUserPropertiesSettingsPanel panel = new PrintUserPropertiesSettingsPanel(dialog,
					mc.getMcd().getPrintingUserProperties());
			dialog.getContentPane().add(panel);
			// pack sizes the dialog to the panel before setLocationRelativeTo(null) centres it on
			// screen; centring first would use the size from before pack.
			dialog.pack();
			dialog.setLocationRelativeTo(null);
			dialog.setVisible(true);
		});
	}


}
