/*
 * Holds, with no setters, one phase's label and the two color pairs a phase bar paints it with:
 * background and foreground for normal and for selected display, all stored exactly as given.
 */
package com.dradara.util.ui.phasebar;

import java.awt.Color;

public class KBPhase {
	private String name;
	private Color bgColor, fgColor;
	private Color selectionBg, selectionFg;
	public KBPhase(String name,  Color bgColor, Color fgColor, Color selectionBg, Color selectionFg) {
		this.name = name;
		this.bgColor = bgColor;
		this.fgColor = fgColor;
		this.selectionBg = selectionBg;
		this.selectionFg = selectionFg;
	}
  
	public Color getBgColor() {
		return bgColor;
	}

	public Color getFgColor() {
		return fgColor;
	}

	public String getName() {
		return name;
	}

	public Color getSelectionBg() {
		return selectionBg;
	}

	public Color getSelectionFg() {
		return selectionFg;
	}
}
