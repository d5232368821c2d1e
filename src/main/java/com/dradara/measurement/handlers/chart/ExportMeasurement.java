/*
 * Lets the user pick a target file and one of four CSV layouts for a measurement, then writes the
 * CSV on a separate thread while a progress listener tracks it. run() opens a file chooser named
 * after the measurement, registers the four CSV filters, and maps the chosen filter index back to
 * a CSVFileType. The CSV handler from the configuration controller then writes the file, using the
 * container, listener and chart group data given to the constructor.
 */
package com.dradara.measurement.handlers.chart;

import com.dradara.measurement.actions.ActionResourceBundle;
import com.dradara.measurement.handlers.MeasurementConfigurationController;
import com.dradara.measurement.handlers.configurationdatahandlers.CSVFileType;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.util.progress.IProgressListener;
import com.dradara.util.standarddialog.KBFileChooser;
import com.dradara.util.ui.chart.displaydata.ChartGroupData;

import java.awt.Dialog;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.JOptionPane;

public class ExportMeasurement implements Runnable {
	private MeasurementConfigurationController mcc;
	private MeasurementContainer mc;
	private ChartGroupData cgd;
	
	public ExportMeasurement(MeasurementConfigurationController mcc, MeasurementContainer mc, ChartGroupData cgd) {
		this.mcc = mcc;
		this.mc = mc;
		this.cgd = cgd;
	}

	@Override
	public void run() {
		KBFileChooser std = new KBFileChooser(null, 
				false, 
				mc.getMcd().getName(), 
				false);
		
		// The filters are added in the same order as the switch cases below: index 0 is CSV_F_CM,
		// 1 is CSV_F_CV, 2 is CSV_CM and 3 is CSV_CV. Reordering one without the other writes the
		// wrong layout.
		std.addFilter(	CSVFileType.CSV_F_CM.getDescription(), 
						new String[] {CSVFileType.CSV_F_CM.getExtension()});
		
		std.addFilter(	CSVFileType.CSV_F_CV.getDescription(), 
				new String[] {CSVFileType.CSV_F_CV.getExtension()});
		
		std.addFilter(	CSVFileType.CSV_CM.getDescription(), 
				new String[] {CSVFileType.CSV_CM.getExtension()});
		
		std.addFilter(	CSVFileType.CSV_CV.getDescription(), 
				new String[] {CSVFileType.CSV_CV.getExtension()});
		
		File f = std.showDialogForFile();
		
		// A null file means the dialog closed without a choice, and nothing is exported.
		if (f != null)
		{
			CSVFileType selectedFileType = null;
			switch (std.getFilterIndex()) {
			case 0:
				selectedFileType = CSVFileType.CSV_F_CM;
				break;
				
			case 1:
				selectedFileType = CSVFileType.CSV_F_CV;
				break;
				
			case 2:
				selectedFileType = CSVFileType.CSV_CM;
				break;

			case 3:
				selectedFileType = CSVFileType.CSV_CV;
				break;

			// Any other index falls back to the type of the first filter, CSV_F_CM.
			default:
				selectedFileType = CSVFileType.CSV_F_CM;
				break;
			}
			
			// Copied to an effectively final local so that the anonymous thread below can capture
			// it.
			final CSVFileType fileType = selectedFileType;
			
			final IProgressListener pl = mc.getProperties().createProgressListener(ActionResourceBundle.getString("Save"), (Dialog)null);
			pl.startProgress(new Thread() {

				@Override
				public void run() {
					try 
					{
						mcc.getCsvFileHandler().writeCsv(	mc, 
															fileType, 
															f, 
															pl, 
															cgd);
					}
					catch (FileNotFoundException fnfe) 
					{
						JOptionPane.showMessageDialog(null, fnfe.getMessage());
					} 
					catch (IOException io) 
					{
						JOptionPane.showMessageDialog(null, io.getMessage());
					} finally {
						// The finally block runs on every exit from writeCsv, including the two
						// caught failures, so the progress display is finished even when writing
						// fails.
						pl.finishProgress();
					}
					
				}
				
			}, true);

			
		}
		
	}

}
