package com.dradara.util.ui;

import com.dradara.util.KBResourceBundle;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class LogPanel extends JPanel {

    /**
     * Used as the key of the default log in tabs. The tab titles re-read the bundle instead.
     */
    public static final String DEFAULT_TAB_NAME = KBResourceBundle.getBundle("com/dradara/util/UtilResourceBundle").getString("Default");

    private JTabbedPane tabbedPane = new JTabbedPane();
    private ClosableLogTextPain defaultLog = new ClosableLogTextPain(DEFAULT_TAB_NAME);
    private GridBagConstraints gridBagConstraints = new GridBagConstraints();

    private LinkedHashMap<String, LogTextPain> tabs = new LinkedHashMap<String, LogTextPain>();

    /**
     * Timer(String) runs on a non-daemon thread.
     */
    private final Timer timer = new Timer("LogPanel");

    public LogPanel() {
	super();

	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.fill = GridBagConstraints.BOTH;
	gridBagConstraints.gridy = 0;
	gridBagConstraints.weightx = 1.0;
	gridBagConstraints.weighty = 1.0;
	gridBagConstraints.gridx = 0;

	setLayout(new GridBagLayout());

	// Starts with the bare default scroll pane. The tabbed pane appears once a named source logs.
	add(defaultLog.getScrollPane(), gridBagConstraints);
	tabs.put(DEFAULT_TAB_NAME, defaultLog);

	tabbedPane.addChangeListener(new ChangeListener() {
	    public void stateChanged(ChangeEvent e) {
		if (tabbedPane.getSelectedIndex() > -1) {
		    int tabIndex = tabbedPane.getSelectedIndex();
		    // Selecting a tab removes its "*" unread marker.
		    tabbedPane.setTitleAt(tabIndex, tabbedPane.getTitleAt(tabIndex).replace("*", ""));
		}

	    }
	});

	timer.schedule(new TimerTask() {
	    @Override
	    public void run() {
		// Runs once a second on the timer thread, not the event thread.
		for (LogTextPain p : tabs.values())
		    p.flush();
	    }
	}, 1000l, 1000l);
    }

    public String println(long timestamp, int destination, String logline) {
	// Marks the default tab, assumed at index 0, only while tabs are shown and another tab is
	// selected.
	if (getComponent(0) instanceof JTabbedPane && tabbedPane.getSelectedIndex() != 0) {
	    tabbedPane.setTitleAt(0, KBResourceBundle
            .getBundle("com/dradara/util/UtilResourceBundle").getString("Default") +"*");
	}
	return defaultLog.addLine(timestamp, logline, destination);
    }

    public String println(long timestamp, int destination, String source, String logline) {
	// A null or empty source goes to the default log.
	if (source == null || source.length() < 1) {
	    return println(timestamp, destination, logline);
	}
	// The first named source moves the default scroll pane into the tabbed pane as its first tab.
	if (getComponent(0) instanceof JScrollPane) {
	    remove(defaultLog.getScrollPane());
	    add(tabbedPane, gridBagConstraints);
	    tabbedPane.addTab(KBResourceBundle.getBundle("com/dradara/util/UtilResourceBundle").getString("Default"), defaultLog.getScrollPane());
	}

	LogTextPain logTextPain = tabs.get(source);
	if (logTextPain == null) {
	    logTextPain = new ClosableLogTextPain(source);
	    tabs.put(source, logTextPain);
	    tabbedPane.addTab(source, logTextPain.getScrollPane());
	    // A new tab is selected, so it appears without a marker.
	    tabbedPane.setSelectedIndex(tabbedPane.indexOfTab(source));
	}

	int tabIndex = tabbedPane.indexOfTab(source);
	if (tabbedPane.getSelectedIndex() != tabIndex && tabIndex >= 0) {
	    tabbedPane.setTitleAt(tabIndex, source + "*");
	}
	return logTextPain.addLine(timestamp, logline,destination);
    }

    public LinkedHashMap<String, LogTextPain> getTabs() {
	return tabs;
    }

    public synchronized void closeTab(String tab) {
	// The title may carry the "*" marker, so both forms are tried.
	closeTabDirect(tab, tab);
	closeTabDirect(tab + "*", tab);
    }

    /**
     * Entfernt den Reiter mit dem Titel title; tab ist der Schluessel in tabs (ohne "*").
     */
    private synchronized void closeTabDirect(String title, String tab) {
	int index = tabbedPane.indexOfTab(title);
	if (index >= 0) {
	    tabbedPane.remove(tabbedPane.indexOfTab(title));
	    tabs.remove(tab);
	}
	// Once only the default log remains, adding its scroll pane here takes it out of the tabbed
	// pane. println then rebuilds the default tab when the next source appears.
	if (tabs.size() == 1) {
	    remove(tabbedPane);
	    add(defaultLog.getScrollPane(), gridBagConstraints);
	}
    }

    public void ChangeLanguage(){
	// The keys are copied first because closeTab removes entries from tabs. The default tab is
	// kept.
	Vector<String> closableTabs = new Vector<String>(tabs.keySet());
	closableTabs.remove(DEFAULT_TAB_NAME);
	for(String tab: closableTabs){
	    closeTab(tab);
	}
    }
    
 

    private class ClosableLogTextPain extends LogTextPain
    {

	private String tab;

	public ClosableLogTextPain(String tab)
	{
	    this.tab = tab;

	    JMenuItem closeMenuItem = new JMenuItem(KBResourceBundle.getBundle("com/dradara/util/UtilResourceBundle").getString("Close"));

	    closeMenuItem.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    LogPanel.this.closeTab(getTab());
		}
	    });

	    // The default tab cannot be closed from its menu.
	    if (tab.compareTo(DEFAULT_TAB_NAME) == 0) {
		closeMenuItem.setEnabled(false);
	    }

	    popupMenu.add(closeMenuItem);
	}

	public String getTab() {
	    return tab;
	}
    }

}
