/*
 * Writes the current EEP descriptor to a CSV file as four sections: descriptor name with export
 * time, project details, one application row per selected board, and one data row per variable of
 * every structure in each selected area. Each section is a bundle heading, a header row of bundle
 * labels and value rows. exportToFile first reads the regional list separator into a field that
 * csvField relies on, so every cell is built after that assignment. The export panel supplies the
 * boards and areas and receives a progress value after each board.
 */
package com.dradara.esra.winst.eepdescriptor;

import com.dradara.esra.winst.eepdescriptor.data.EEPArea;
import com.dradara.esra.winst.eepdescriptor.data.EEPBoard;
import com.dradara.esra.winst.eepdescriptor.data.EEPProject;
import com.dradara.esra.winst.eepdescriptor.data.EEPStructure;
import com.dradara.esra.winst.eepdescriptor.data.Variable2;
import com.dradara.util.DateConverter;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.platforms.windows.regionalinformation.RegionalInformation;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class EEPDataCsvExporter extends EEPDataExporter implements
		EepExporter {
	/**
	 * Reused buffer for the row being assembled; it only holds meaningful content during
	 * exportToFile.
	 */
	private String line;

	/**
	 * Set at the start of each export; csvField compares cells against it, so it must be assigned
	 * before any cell is quoted.
	 */
	private String listSeparator;

	/**
	 * Rows end with a line feed on every platform, whatever the system line separator is.
	 */
	private final static String NEWLINE = "\n";

	public EEPDataCsvExporter(EEPDataExportPanel exportPanel) {
		super(exportPanel);
	}

	@Override
	public File exportToFile(File outputFile) throws IOException {
		// A null target makes the export a no-op: nothing is written and the caller gets null
		// back.
		if (outputFile == null) {
			return null;
		}

		FileWriter fw = null;

		try {
			// Opening the writer creates the file or truncates an existing one before any row is
			// built.
			fw = new FileWriter(outputFile);
			EEPProject eepProject = eepDescriptor.getProject();

			// Get to know what the list-separator is on the operating system in
			// use
			listSeparator = RegionalInformation.getListSeparator();

			// EEP Descriptor Information
			fw
					.write(KBResourceBundle.getBundle(
							"com/dradara/esra/winst/WinstResourceBundle").getString(
							"Export_Info"));
			// Header row of the descriptor section, with labels joined by the same separator as
			// the values below it.
			line = KBResourceBundle
					.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString(
							"EEP_Descriptor_name")
					+ listSeparator
					+ KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle")
							.getString("Creation_date") + NEWLINE;
			fw.write(line);
			// The creation date is the moment of export, not a value held in the descriptor,
			// formatted in the local time zone.
			DateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			Date creationDate = new Date();
			// The second line break leaves an empty line between this section and the next.
			line = csvField(eepDescriptor.getName()) + listSeparator
					+ format.format(creationDate) + NEWLINE + NEWLINE;
			fw.write(line);

			// Project Information
			fw
					.write(KBResourceBundle.getBundle(
							"com/dradara/esra/winst/WinstResourceBundle").getString(
							"Project_Info"));
			line = KBResourceBundle
					.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString(
							"Project_name")
					+ listSeparator
					+ KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString(
							"STN_number")
					+ listSeparator
					+ KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString(
							"Version_number")
					+ listSeparator
					+ KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString(
							"Description")
					+ listSeparator
					+ KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString(
							"Release_Date")
					+ NEWLINE;
			fw.write(line);
			// Each project value passes through csvField, so String.valueOf turns a missing value
			// into the text "null".
			line = csvField(eepProject.getName()) + listSeparator
					+ csvField(eepProject.getStnNumber()) + listSeparator
					+ csvField(eepProject.getVersion()) + listSeparator
					+ csvField(eepProject.getDescription()) + listSeparator
					+ csvField(eepProject.getDate()) + NEWLINE + NEWLINE;
			fw.write(line);

			// Application Information
			fw
					.write(KBResourceBundle.getBundle(
							"com/dradara/esra/winst/WinstResourceBundle").getString(
							"Application_Info"));
			line = KBResourceBundle
					.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Node")
					+ listSeparator
					+ KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString(
							"Application")
					+ listSeparator
					+ KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString(
							"STN_number")
					+ listSeparator
					+ KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString(
							"Version_number")
					+ listSeparator
					+ KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString(
							"Creation_date") + NEWLINE;
			fw.write(line);

			// The same board list feeds both the application section and the data section, and its
			// size is the progress denominator.
			List boards = exportPanel.getSelectedBoards();
			Iterator it = boards.iterator();
			EEPBoard eepBoard;
			while (it.hasNext()) {
				eepBoard = (EEPBoard) it.next();
				// Node number, STN number and version are appended without csvField, so they are
				// never quoted; a missing creation date gives an empty cell.
				line = eepBoard.getBoardInfo().getNodeNumber()
						+ listSeparator
						+ csvField(eepBoard.getApplicationInfo().getName())
						+ listSeparator
						+ eepBoard.getApplicationInfo().getStnNumber()
						+ listSeparator
						+ eepBoard.getApplicationInfo().getVersion()
						+ listSeparator
						+ ((eepBoard.getApplicationInfo().getCreationDate() == null) ? ""
								: DateConverter
										.Date2uiDateFormat(eepBoard
												.getApplicationInfo()
												.getCreationDate())) + NEWLINE;
				fw.write(line);
			}

			// Blank line that closes the application section.
			fw.write("" + NEWLINE);

			// Data
			fw.write(KBResourceBundle.getBundle(
					"com/dradara/esra/winst/WinstResourceBundle").getString("Data"));
			// Eight header columns, in the same order as the data row built inside the variable
			// loop.
			line = KBResourceBundle
					.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Node")
					+ listSeparator
					+ KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString(
							"Board_Name")
					+ listSeparator
					+ KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString(
							"Application")
					+ listSeparator
					+ KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString(
							"Area")
					+ listSeparator
					+ KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString(
							"Area_name")
					+ listSeparator
					+ KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString(
							"Structure")
					+ listSeparator
					+ KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString(
							"Variable")
					+ listSeparator
					+ KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString(
							"Value") + NEWLINE;
			fw.write(line);

			// A fresh iterator is needed because the first pass over the boards left the earlier
			// one exhausted.
			it = boards.iterator();
			EEPArea eepArea;
			Variable2 eepCommonVariable;
			EEPStructure eepStructure;
			List eepAreas;
			Iterator areaIt;
			Iterator commonVarIt;
			List areas;
			List commonVariables;
			// A double keeps the percentage from integer truncation: with 3 boards the progress
			// goes 34, 67, 100 after ceil.
			double counter = 0;
			while (it.hasNext()) {
				eepBoard = (EEPBoard) it.next();
				eepAreas = eepBoard.getAreas();
				areaIt = eepAreas.iterator();
				// Area selection is tested by list membership, so an area is exported only if the
				// selected list holds an equal object.
				List selAreas = exportPanel.getSelectedAreas();
				while (areaIt.hasNext()) {
					eepArea = (EEPArea) areaIt.next();
					/* export Data from selected areas only */
					if (selAreas.contains(eepArea)) {
						// Despite its name, this list holds the area's structures.
						areas = eepArea.getStructures();
						Iterator structIt = areas.iterator();
						while (structIt.hasNext()) {
							eepStructure = (EEPStructure) structIt.next();
							// Variable names come from the structure type, while each value is
							// read per structure from the area.
							commonVariables = eepStructure.getStructureType()
									.getVariables();
							commonVarIt = commonVariables.iterator();
							while (commonVarIt.hasNext()) {
								eepCommonVariable = (Variable2) commonVarIt
										.next();
								// Area id and value are written unquoted; only the name cells go
								// through csvField.
								line = eepBoard.getBoardInfo().getNodeNumber()
										+ listSeparator
										+ csvField(eepBoard.getBoardInfo()
												.getBoardName()) + listSeparator
										+ csvField(eepBoard.getApplicationInfo()
												.getName()) + listSeparator
										+ eepArea.getAreaId() + listSeparator
										+ csvField(eepArea.getName()) + listSeparator
										+ csvField(eepStructure.getName()) + listSeparator
										+ csvField(eepCommonVariable.getName())
										+ listSeparator
										+ eepArea
												.readValue(eepCommonVariable,
														eepStructure) + NEWLINE;
								fw.write(line);
							}
						}
					}
				}
				// Progress advances for every board, even one whose areas were all unselected.
				counter++;
				exportPanel
						.setProgress((int) Math.ceil(counter * 100
								/ boards.size()));
			}
		} finally {
			// Flush and close run even when writing fails; the nested finally still closes the
			// writer if flush throws, and the original exception reaches the caller with the file
			// partly written.
			if (fw != null) {
				try {
					fw.flush();
				} finally {
					fw.close();
				}
			}
		}

		// The caller gets back the same File object it passed in.
		return outputFile;
	}

	/**
	 * Quotes a CSV cell when it holds the list separator, a quote or a line break.
	 */
	private String csvField(Object value) {
		// Quotes inside a quoted cell are doubled: with separator ";" the value a;"b" becomes
		// "a;""b""".
		String s = String.valueOf(value);
		if (s.indexOf(listSeparator) >= 0 || s.indexOf('"') >= 0
				|| s.indexOf('\n') >= 0 || s.indexOf('\r') >= 0) {
			return "\"" + s.replace("\"", "\"\"") + "\"";
		}
		return s;
	}

}
