/*
 * Pairs a JScrollPane with an AWT Scrollbar whose value changes drive the pane's vertical scroll
 * bar. The constructor gives that scrollbar the vertical bar's range and a unit increment of twice
 * the bar's block increment. enableMouseWheel listens to the scrollbar and adds it to the pane,
 * while disableMouseWheel only stops listening.
 */
package com.dradara.util.ui;

import java.awt.Component;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

public class KBJScrollPane extends javax.swing.JScrollPane implements java.awt.event.AdjustmentListener {


	private java.awt.Scrollbar mousewheel = null;


	public KBJScrollPane(Component view, int vsbPolicy, int hsbPolicy) {
		super(view, vsbPolicy, hsbPolicy);
		JScrollBar verticalBar = getVerticalScrollBar();
		mousewheel = new java.awt.Scrollbar(java.awt.Scrollbar.VERTICAL, 0, 1, verticalBar.getMinimum(), verticalBar.getMaximum());
		mousewheel.setUnitIncrement(verticalBar.getBlockIncrement() * 2);
	}


	public KBJScrollPane() {
		this(null, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	}


	public KBJScrollPane(int vsbPolicy, int hsbPolicy) {
		this(null, vsbPolicy, hsbPolicy);
	}


   	public KBJScrollPane(Component view) {
		this(view, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	}


	public void disableMouseWheel() {
		mousewheel.removeAdjustmentListener(this);
	}


	public void enableMouseWheel() {
		mousewheel.addAdjustmentListener(this);
		add(mousewheel);
	}


	/**
	 * Copies the vertical bar's current range onto the AWT scrollbar before applying the event's
	 * value, so the range follows changes made after construction.
	 */
	public void adjustmentValueChanged(java.awt.event.AdjustmentEvent e) {
		JScrollBar verticalBar = getVerticalScrollBar();
		mousewheel.setMinimum(verticalBar.getMinimum());
		mousewheel.setMaximum(verticalBar.getMaximum());
		verticalBar.setValue(e.getValue());
	}


}
