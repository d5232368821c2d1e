/*
 * Shows log output in a read-only monospaced text area inside a pane whose scrollbars are always
 * shown. Callers buffer lines with addLine, which adds a timestamp and a localized warning or
 * error tag. They then call flush, which appends the buffer in one step, drops the oldest lines
 * and, when autoscroll is on, moves the caret to the end. A popup menu on both the area and its
 * pane toggles autoscroll and clears the text.
 */
package com.dradara.util.ui;

import com.dradara.util.KBResourceBundle;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.text.BadLocationException;

/**
 * Text area that holds all logging lines.
 *
 */
public class LogTextPain extends JTextArea {

	/**
	 * The max line counts.
	 */
	private static final int MAX_LINE = 500;
	
	/**
	 * The {@link JScrollPane} for displaying.
	 */
	private JScrollPane scrollPane = null;
	
	private JCheckBoxMenuItem autoScrollMenuItem = new JCheckBoxMenuItem(KBResourceBundle.getBundle("com/dradara/util/UtilResourceBundle").getString("Autoscroll"));
	
	protected JPopupMenu popupMenu = new JPopupMenu();
	
	private String errorText;
	
	private String warningText;
	
	private final SimpleDateFormat sdf = new SimpleDateFormat("[HH:mm:ss:SSS]");

	private StringBuffer sb = new StringBuffer(10000);
	
	public LogTextPain() {
		super();
		setEditable(false);
		// The base size of 13 is scaled by the screen ratio; at 144 dpi the ratio is 1.5, so 19.5
		// rounds to 20.
		setFont(new Font("monospaced",Font.PLAIN,ResolutionHandler.calcSizeForResolution(13)));
		scrollPane = new JScrollPane(this,ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
		autoScrollMenuItem.setState(true);
		setAutoScroll(autoScrollMenuItem.getState());
		autoScrollMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setAutoScroll(autoScrollMenuItem.getState());
			}
		});
		popupMenu.add(autoScrollMenuItem);
		popupMenu.addSeparator();
		JMenuItem clearMenuItem = new JMenuItem(KBResourceBundle.getBundle("com/dradara/util/UtilResourceBundle").getString("Clear"));
		clearMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				setText("");
			}
		});
		popupMenu.add(clearMenuItem);
		scrollPane.setComponentPopupMenu(popupMenu);
		setComponentPopupMenu(popupMenu);
		// Loads the tag texts before any line is added; without this, warning and error lines
		// would carry "null".
		changeLanguage();
	}
	
	public void changeLanguage() {
		errorText=KBResourceBundle.getBundle("com/dradara/util/UtilResourceBundle").getString("ERROR") + " ";
		warningText=KBResourceBundle.getBundle("com/dradara/util/UtilResourceBundle").getString("WARNING") + " ";		
	}
	
	/**
	 * Flush the buffered append data and scroll
	 * to the bottom if is auto scroll enabled.
	 */
	public void flush() {
		try {
			append(sb.toString());
			int lineEnd = getLineCount() - MAX_LINE - 2;
			if (lineEnd >= 0) {
				getDocument().remove(0,getLineEndOffset(lineEnd));
			}
			if (getAutoscrolls()) {
				setCaretPosition(getText().length());	
			}
		} catch(Exception e){
			e.printStackTrace();
		}
		// Runs even when the append or trim fails, so a failed batch is dropped rather than
		// appended again on the next flush.
		sb.setLength(0);
	}
	
	protected void addLine(String line) {
		sb.append(line);
		sb.append("\n");
	}
	
	/** 
	 * Buffer a timestamped line, prefixed by its type (32 warning, 64 error).
	 * The line is shown on {@link #flush()}.
	 */
	public String addLine(long timestamp, String line, int type) {
		String ret = null;
		String t = ""; 

		// Types other than 32 and 64 leave t empty, so the timestamp is followed by two spaces.
		switch (type) {
		case 32:
			t = warningText;
			break;
		case 64:
			t = errorText;
			break;
		}
		ret = sdf.format(new Date(timestamp)) + " " + t + " " + line;
		addLine(ret);
		return ret;
	}
	
	/**
	 * Return the {@link JScrollPane} of the line pane.
	 * @return {@link JScrollPane}
	 */
	public JScrollPane getScrollPane() {
		return scrollPane;
	}	
	
	private void setAutoScroll(boolean autoScroll) {
		setAutoscrolls(autoScroll);
		// Enabling autoscroll jumps to the end at once; disabling it leaves the caret where it is.
		if (getAutoscrolls()) {
			setCaretPosition(getText().length());	
		}
	}
	
	public Vector<String> getLines() {
		Vector<String> ret = new Vector<String>();
		for (int i = 0; i < getLineCount(); i++) {
			try {
				// Each end offset includes the newline, which replace strips; empty lines, such as
				// the one after the final newline, are skipped.
				String line = getText().substring(getLineStartOffset(i),getLineEndOffset(i)).replace("\n","");
				if (line.length() > 0) {
					ret.add(line);
				}
			} catch (BadLocationException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}
}
