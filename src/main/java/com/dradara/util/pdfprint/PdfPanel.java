package com.dradara.util.pdfprint;

import com.dradara.measurement.handlers.chart.pdf.PrintPdf;
import com.dradara.util.KBResourceBundle;
import com.sun.pdfview.PDFFile;
import com.sun.pdfview.PagePanel;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * Preview of a PDF document in a dialog: one page at a time, with buttons to turn the pages and to
 * print the document.
 */
public class PdfPanel extends JPanel {

	private static final String BUNDLE = "com/dradara/util/UtilResourceBundle";

	private final JDialog dialog;
	private final PagePanel pagePanel = new PagePanel();
	private final JLabel pageLabel = new JLabel();
	private final JButton previousButton = new JButton("<");
	private final JButton nextButton = new JButton(">");
	private final JButton printButton = new JButton(KBResourceBundle.getBundle(BUNDLE).getString("Print"));
	private PDFFile pdfFile;
	private File file;
	/**
	 * Page shown, counted from 1.
	 */
	private int page = 1;

	/**
	 * @param owner the window the preview belongs to
	 * @param title the title of the preview, e.g. the name of the document's source file
	 */
	public PdfPanel(Window owner, String title) {
		super(new BorderLayout());
		dialog = new JDialog(owner, title == null ? "" : title, Dialog.ModalityType.MODELESS);
		dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
		buttons.add(previousButton);
		buttons.add(pageLabel);
		buttons.add(nextButton);
		buttons.add(printButton);
		add(pagePanel, BorderLayout.CENTER);
		add(buttons, BorderLayout.SOUTH);

		previousButton.addActionListener(e -> showPage(page - 1));
		nextButton.addActionListener(e -> showPage(page + 1));
		printButton.addActionListener(e -> PrintPdf.main(file));

		dialog.getContentPane().add(this);
		dialog.setSize(new Dimension(600, 800));
		dialog.setLocationRelativeTo(owner);
	}

	/**
	 * Opens the document and shows its first page.
	 */
	public void showPdf(File pdf) throws IOException {
		try (RandomAccessFile raf = new RandomAccessFile(pdf, "r")) {
			FileChannel channel = raf.getChannel();
			ByteBuffer buffer = channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
			pdfFile = new PDFFile(buffer);
		}
		file = pdf;
		dialog.setVisible(true);
		showPage(1);
	}

	private void showPage(int number) {
		if (pdfFile == null || number < 1 || number > pdfFile.getNumPages()) {
			return;
		}
		page = number;
		pagePanel.showPage(pdfFile.getPage(page));
		pageLabel.setText(page + " / " + pdfFile.getNumPages());
		previousButton.setEnabled(page > 1);
		nextButton.setEnabled(page < pdfFile.getNumPages());
	}
}
