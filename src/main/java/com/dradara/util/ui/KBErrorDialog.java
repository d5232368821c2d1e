package com.dradara.util.ui;

import com.dradara.util.KBResourceBundle;
import com.dradara.util.chunkedzip.ChunkedZipOutputStream;
import com.dradara.util.io.KBByteArray;
import com.dradara.util.io.KBByteArrayInputStream;
import com.dradara.util.sendreport.AbstractDialogFactory;
import com.dradara.util.sendreport.SendReport;
import com.dradara.util.standarddialog.DefaultStandardDialog;
import com.dradara.util.standarddialog.StandardDialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Date;
import java.util.ResourceBundle;
import java.util.Scanner;
import java.util.zip.ZipEntry;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * Shows an error dialog.
 */
public class KBErrorDialog extends JPanel {

	/**
	 * Longest single line, in characters, that the message may have before it is cut; counted per
	 * line, not for the whole text.
	 */
	private static final int MAX_MESSAGE_LENGTH = 180;

	/**
	 * Factory used to create the dialog. Must be set before the first
	 * KBErrorDialog is instantiated.
	 */
	public static AbstractDialogFactory dialogFactory = null;

	private JDialog dialog;

	/**
	 * True while the stack trace pane is shown; the details handler reads it to decide which way
	 * to toggle.
	 */
	boolean isErrorAreaVisible;
	int scrollPaneHeight = 0;
	private static final String FUNCTION_SAVE_ERROR_REPORT_ZIP = "SAVE_ERROR_REPORT_ZIP";

	private KBErrorDialog() {
	}

	private KBErrorDialog(Container parent) {
		// Report collectors stay suspended from here until unsafeDisplayDialog has shown the
		// dialog and resumes them.
		SendReport.getInstance().suspendCollectors();
		this.dialog = dialogFactory.createDialog(parent);
		this.dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

		initComponents();

		this.reportButton.addActionListener(new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				save();
			}
		});

		// Gives the report button the height of the details button so the buttons in the row line
		// up; its own width is kept.
		this.reportButton.setPreferredSize(new Dimension((int) this.reportButton.getPreferredSize().getWidth(), (int) this.detailsButton.getPreferredSize().getHeight()));

		// Enter anywhere in the window closes the dialog, the same as pressing OK.
		this.registerKeyboardAction(new ActionListener() {
			/* ActionListener called when Enter is pressed on dialog */
			public void actionPerformed(ActionEvent e) {
				okButtonActionPerformed(null);
			}
		}, "command", KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), // ENTER
																	// keystroke
				JComponent.WHEN_IN_FOCUSED_WINDOW);

		this.okButton.setDefaultCapable(true);
		this.detailsButton.setDefaultCapable(true);

		// The OK button is activated with the ENTER key
		this.dialog.getRootPane().setDefaultButton(this.okButton);
	}

	public static void setDialogFactory(AbstractDialogFactory dialogFactory) {
		KBErrorDialog.dialogFactory = dialogFactory;
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {// GEN-BEGIN:initComponents
		java.awt.GridBagConstraints gridBagConstraints;

		messagePanel = new JPanel();
		iconLabel = new JLabel();
		messageLabel = new JTextArea();
		buttonPanel = new JPanel();
		okButton = new JButton();
		detailsButton = new JButton();
		reportButton = new JButton();
		errorScrollPane = new JScrollPane();
		errorArea = new JTextArea();
		fillerPanel = new JPanel();

		setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
		setLayout(new java.awt.GridBagLayout());

		messagePanel.setLayout(new java.awt.BorderLayout(10, 10));

		iconLabel.setHorizontalAlignment(SwingConstants.CENTER);
		iconLabel.setIcon(new ImageIcon(getClass().getResource("/com/dradara/util/graphics/largeImages/Stop32.gif")));
		iconLabel.setVerticalTextPosition(SwingConstants.TOP);
		messagePanel.add(iconLabel, java.awt.BorderLayout.WEST);

		messageLabel.setEditable(false);
		messageLabel.setFont(okButton.getFont());
		messageLabel.setWrapStyleWord(true);
		messageLabel.setDisabledTextColor(messageLabel.getForeground());
		messageLabel.setEnabled(false);
		messageLabel.setOpaque(false);
		messagePanel.add(messageLabel, java.awt.BorderLayout.CENTER);

		buttonPanel.setLayout(new java.awt.GridBagLayout());

		okButton.setText(KBResourceBundle.getBundle("com/dradara/util/ui/UiResourceBundle").getString("OK"));
		okButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				okButtonActionPerformed(evt);
			}
		});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
		buttonPanel.add(okButton, gridBagConstraints);

		detailsButton.setText(KBResourceBundle.getBundle("com/dradara/util/ui/UiResourceBundle").getString("Details_>>"));
		detailsButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				detailsButtonActionPerformed(evt);
			}
		});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 5);
		buttonPanel.add(detailsButton, gridBagConstraints);

		ResourceBundle bundle = ResourceBundle.getBundle("com/dradara/util/ui/UiResourceBundle");
		reportButton.setText(bundle.getString("Save_report"));

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 10);
		buttonPanel.add(reportButton, gridBagConstraints);

		messagePanel.add(buttonPanel, java.awt.BorderLayout.SOUTH);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
		add(messagePanel, gridBagConstraints);

		// Sizes scale with the screen resolution, so the trace pane keeps a usable size on high
		// density displays.
		errorScrollPane.setMinimumSize(new java.awt.Dimension(ResolutionHandler.calcSizeForResolution(200), ResolutionHandler.calcSizeForResolution(150)));
		errorScrollPane.setPreferredSize(new java.awt.Dimension(ResolutionHandler.calcSizeForResolution(300), ResolutionHandler.calcSizeForResolution(200)));
		errorArea.setEditable(false);
		errorArea.setDisabledTextColor(errorArea.getForeground());
		errorArea.setEnabled(false);
		errorScrollPane.setViewportView(errorArea);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 0);
		add(errorScrollPane, gridBagConstraints);

		// The filler stands in for the trace pane while it is hidden; only one of the two is
		// visible at a time.
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;

		add(fillerPanel, gridBagConstraints);
	}// GEN-END:initComponents

	private void okButtonActionPerformed(java.awt.event.ActionEvent evt)// GEN-FIRST:event_okButtonActionPerformed
	{// GEN-HEADEREND:event_okButtonActionPerformed
		dialog.setVisible(false);
		dialog.dispose();

	}// GEN-LAST:event_okButtonActionPerformed

	private void detailsButtonActionPerformed(java.awt.event.ActionEvent evt)// GEN-FIRST:event_detailsButtonActionPerformed
	{// GEN-HEADEREND:event_detailsButtonActionPerformed
		detailsButtonActionPerformed();
	}// GEN-LAST:event_detailsButtonActionPerformed

	/**
	 * Handles a click on the 'details' button.
	 */
	private void detailsButtonActionPerformed() {
		// Collapsing: the filler takes the trace pane's width so that pack() keeps the dialog as
		// wide as it was.
		if (isErrorAreaVisible) {
			this.scrollPaneHeight = errorScrollPane.getHeight();

			Dimension errorScrollPaneSize = errorScrollPane.getSize();
			fillerPanel.setPreferredSize(new Dimension(errorScrollPaneSize.width, fillerPanel.getPreferredSize().height));

			errorScrollPane.setVisible(false);
			fillerPanel.setVisible(true);

			detailsButton.setText(KBResourceBundle.getBundle("com/dradara/util/ui/UiResourceBundle").getString("Details_>>"));
			isErrorAreaVisible = false;
			// pack() has to follow the visibility change, or the dialog keeps its old size.
			dialog.pack();

			updateUI();

			detailsButton.requestFocus();
		} else {
			// Expanding: the trace pane takes the filler's width, for the same reason.
			Dimension fillerPanelSize = fillerPanel.getSize();
			errorScrollPane.setPreferredSize(new Dimension(fillerPanelSize.width, errorScrollPane.getPreferredSize().height));

			isErrorAreaVisible = true;
			errorScrollPane.setVisible(true);
			fillerPanel.setVisible(false);
			detailsButton.setText(KBResourceBundle.getBundle("com/dradara/util/ui/UiResourceBundle").getString("Details_<<"));
			dialog.pack();

			updateUI();

			detailsButton.requestFocus();
		}
	}

	/**
	 * Shows a message dialog.
	 * 
	 * @param title            the title of the dialog. If {@code null} then the
	 *                         text "Error message" will be used
	 * @param message          the message to display. If {@code null} then the
	 *                         text "Error message" will be used
	 * @param parent           of the dialog, i.e. the one which will set the
	 *                         location of the dialog - can be {@code null}
	 * @param exc              an exception the stack trace of which should be
	 *                         displayed in the dialog - can be {@code null}
	 * @param showReportButton true if a button to gather and zip all debug
	 *                         information should be displayed
	 */
	public static void showMessageDialog(String title, String message, Container parent, Throwable exc, boolean showReportButton) {
		new KBErrorDialog(parent).createDialog(title, message, parent, exc, showReportButton);
	}

	/**
	 * Shows a message dialog.
	 * 
	 * @param title   the title of the dialog. If {@code null} then the text "Error
	 *                message" will be used
	 * @param message the message to display. If {@code null} then the text "Error
	 *                message" will be used
	 * @param parent  of the dialog, i.e. the one which will set the location of the
	 *                dialog - can be {@code null}
	 * @param exc     an exception the stack trace of which should be displayed in
	 *                the dialog - can be {@code null}
	 */
	public static void showMessageDialog(String title, String message, Container parent, Throwable exc) {
		new KBErrorDialog(parent).createDialog(title, message, parent, exc, true);
	}

	/**
	 * Shows a message dialog.
	 * 
	 * @param title            the title of the dialog. If {@code null} then the
	 *                         text "Error message" will be used
	 * @param message          the message to display. If {@code null} then the
	 *                         text "Error message" will be used
	 * @param parent           of the dialog, i.e. the one which will set the
	 *                         location of the dialog - can be {@code null}
	 * @param showReportButton true if a button to gather and zip all debug
	 *                         information should be displayed
	 */
	public static void showMessageDialog(String title, String message, Container parent, boolean showReportButton) {
		showMessageDialog(title, message, parent, null, showReportButton);
	}

	/**
	 * Shows a message dialog.
	 * 
	 * @param title   the title of the dialog. If {@code null} then the text "Error
	 *                message" will be used
	 * @param message the message to display. If {@code null} then the text "Error
	 *                message" will be used
	 * @param parent  of the dialog, i.e. the one which will set the location of the
	 *                dialog - can be {@code null}
	 */
	public static void showMessageDialog(String title, String message, Container parent) {
		showMessageDialog(title, message, parent, null);
	}

	/**
	 * Creates and displays the actual error dialog
	 * 
	 * @param title          the title of the dialog.
	 * @param message        the message to be displayed in the dialog.
	 * @param parent         the parent Container to which this dialog is blocked.
	 * @param exc            the exception which has been thrown.
	 * @param showSaveButton whether a save button should be displayed in this
	 *                       dialog.
	 */
	private void createDialog(String title, String message, Component parent, Throwable exc, boolean showSaveButton) {
		final String finalTitle = title;
		final String finalMessage = message;
		final Component finalParent = parent;
		final Throwable finalExc = exc;
		final boolean finalShowSaveButton = showSaveButton;

		// The dialog is always displayed on the EDT.
		if (SwingUtilities.isEventDispatchThread()) {
			unsafeDisplayDialog(finalTitle, finalMessage, finalParent, finalExc, finalShowSaveButton);
		} else {
			Runnable runMe = new Runnable() {
				public void run() {
					unsafeDisplayDialog(finalTitle, finalMessage, finalParent, finalExc, finalShowSaveButton);
				}
			};

			SwingUtilities.invokeLater(runMe);
		}
	}

	private void unsafeDisplayDialog(String title, String message, Component parent, Throwable exc, boolean showSaveButton) {

		// Set this dialog parent and position it in the center of that.
		if (parent == null) {
			try {
				parent = dialogFactory.getFrameWindow();
			} catch (NullPointerException e) {
				// No dialog factory set, so the dialog has no parent.
				parent = null;
			}
		}

		// A null message and a null title both fall back to the same "Error message" resource
		// text.
		if (message == null) {
			message = KBResourceBundle.getBundle("com/dradara/util/ui/UiResourceBundle").getString("Error_message_");
		} else if (computeEffectiveLength(message) > MAX_MESSAGE_LENGTH) {

			// The tooltip keeps the uncut message, with line breaks turned into HTML breaks.
			messageLabel.setToolTipText("<html>" + message.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replaceAll("\\n", "<BR>") + "<html>");
			message = formatMessage(message);
		}

		if (title == null) {
			title = KBResourceBundle.getBundle("com/dradara/util/ui/UiResourceBundle").getString("Error_message_");
		}

		// Set the error message
		messageLabel.setText(message);

		// With the save button off, the report button is taken out of the button row, not just
		// hidden.
		if (!showSaveButton) {
			buttonPanel.remove(reportButton);
		}

		// Prepare error section
		if (exc == null) {
			isErrorAreaVisible = false;
			detailsButton.setVisible(false);
			errorScrollPane.setVisible(false);

			fillerPanel.setVisible(true);
		} else {
			// Marked visible here so that the toggle at the end of this method collapses the pane:
			// the dialog opens with the trace hidden.
			isErrorAreaVisible = true;
			fillerPanel.setVisible(false);

			// Show the exception and stack trace
			// Use the StringWriter and PrintWriter
			// to write the stacktrace to a String
			java.io.StringWriter sw = new java.io.StringWriter();
			java.io.PrintWriter pw = new java.io.PrintWriter(sw);
			exc.printStackTrace(pw);
			String stackTrace = sw.toString();
			errorArea.setText(stackTrace);
		}

		// Escape closes the dialog; it is registered on the root pane so it works whatever has the
		// focus.
		this.dialog.getRootPane().registerKeyboardAction(new ActionListener() {
			/* ActionListener called when Escape is pressed */
			public void actionPerformed(ActionEvent e) {

				KBErrorDialog.this.dialog.setVisible(false);
				KBErrorDialog.this.dialog.dispose();
			}
		}, "command", KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), // ESCAPE keystroke
				JComponent.WHEN_IN_FOCUSED_WINDOW);

		dialog.setTitle(title);
		dialog.getContentPane().add(this);
		validate();

		if (exc != null) {
			detailsButtonActionPerformed();
		}

		dialog.pack();

		// Set location
		dialog.setLocationRelativeTo(parent);

		// The packed size becomes the minimum, so the user cannot shrink the dialog below its
		// first layout.
		dialog.setMinimumSize(dialog.getPreferredSize());

		// Show the dialog
		dialog.setVisible(true);
		dialog.setAlwaysOnTop(true);

		// Collectors are resumed only once the dialog has been shown.
		SendReport.getInstance().resumeCollectors();
	}

	/**
	 * Returns the length of the longest line, not of the whole text. Example: "abc\nde" gives 3;
	 * an empty message gives 0.
	 */
	private int computeEffectiveLength(String errorMessage) {
		int effectiveLength = 0;
		Scanner scanner = new Scanner(errorMessage);

		while (scanner.hasNextLine()) {

			String errorLine = scanner.nextLine();

			if (errorLine.length() > effectiveLength) {
				effectiveLength = errorLine.length();
			}
		}

		return effectiveLength;
	}

	/**
	 * Cuts each line longer than MAX_MESSAGE_LENGTH to 177 characters plus "...", so a 250
	 * character line becomes 180 characters. Every line, the last one too, ends with "\n".
	 */
	private String formatMessage(String errorMessage) {
		String formattedText = "";
		Scanner scanner = new Scanner(errorMessage);

		while (scanner.hasNextLine()) {

			String errorLine = scanner.nextLine();

			if (errorLine.length() > MAX_MESSAGE_LENGTH) {
				formattedText = formattedText + errorLine.substring(0, MAX_MESSAGE_LENGTH - 3) + "..." + "\n";
			} else {
				formattedText = formattedText + errorLine + "\n";
			}
		}

		return formattedText;
	}

	/*
	 * Error report file
	 */

	private void save() {
		try {
			ChunkedZipOutputStream cz = createZip();
			if (cz == null) {
				return;
			}
			addFile("date.txt", new Date().toString(), cz);

			// The label holds the text as shown, so error.txt gets the cut version of a long
			// message, not the full one.
			if (this.messageLabel.getText() != null && this.messageLabel.getText().length() > 0) {
				addFile("error.txt", this.messageLabel.getText(), cz);
			}

			if (this.errorArea.getText() != null && this.errorArea.getText().length() > 0) {
				addFile("exception.txt", this.errorArea.getText(), cz);
			}

			// The stream is closed even if gathering the report data fails; a failure while
			// closing is reported to the user.
			try {
				SendReport.getInstance().getZippedData(cz);
			} finally {
				try {
					cz.closeStream();
				} catch (IOException e) {
					throw e;
				}
			}
		} catch (Throwable e) {
			showMessageDialog(null, null, this, e, false);
		}
	}

	private void addFile(String fileName, String text, ChunkedZipOutputStream cz) {
		try {
			// getBytes() uses the platform default charset, so the encoding of the entries depends
			// on the machine.
			KBByteArrayInputStream bais = new KBByteArrayInputStream(new KBByteArray(text.getBytes()));
			cz.addEntry(new ZipEntry(fileName), bais);
		} catch (Throwable e) {
			// ignored
		}
	}

	/**
	 * Asks the user for a zip file and opens a zip stream on it.
	 * 
	 * @return a zip stream, or {@code null} if no file was selected or the path
	 *         is not valid
	 */
	private ChunkedZipOutputStream createZip() {
		ChunkedZipOutputStream cz = null;
		StandardDialog dlg = new DefaultStandardDialog(this, false, FUNCTION_SAVE_ERROR_REPORT_ZIP);
		dlg.title = KBResourceBundle.getBundle("com/dradara/util/ui/UiResourceBundle").getString("Select_file");
		dlg.addFilter("Zip files", new String[] { "zip" });
		File zipFile = dlg.showDialogForFile();
		if (zipFile != null) {
			final String parentPath = zipFile.getParent();
			final String zipName = zipFile.getName();
			// The chosen file is split into folder and name, the form the ChunkedZipOutputStream
			// constructor takes.
			try {
				cz = new ChunkedZipOutputStream(parentPath, zipName);
			} catch (FileNotFoundException e) {
				// not valid path to zip
			}
		}

		return cz;
	}

	// Variables declaration//GEN-BEGIN:variables
	private javax.swing.JPanel buttonPanel;
	private javax.swing.JButton detailsButton;
	private javax.swing.JTextArea errorArea;
	private javax.swing.JScrollPane errorScrollPane;
	private javax.swing.JLabel iconLabel;
	private javax.swing.JTextArea messageLabel;
	private javax.swing.JPanel messagePanel;
	private javax.swing.JButton okButton;
	private javax.swing.JButton reportButton;
	private javax.swing.JPanel fillerPanel;
	// End of variables declaration//GEN-END:variables
}
