package com.dradara.util.ui.chart.displaydata;

/**
 * Layout of the channel table of a chart plot: on which side of the plot it stands, whether it is
 * shown and its height.
 */
public class ChartTableInformation {

	public enum TABLE_ORIENTATION {
		RIGHT, TOP
	}

	private TABLE_ORIENTATION orientation = TABLE_ORIENTATION.RIGHT;
	private boolean isVisible = true;
	private int height;

	public TABLE_ORIENTATION getOrientation() {
		return orientation;
	}

	public void setOrientation(TABLE_ORIENTATION orientation) {
		this.orientation = orientation;
	}

	public boolean isIsVisible() {
		return isVisible;
	}

	public void setIsVisible(boolean isVisible) {
		this.isVisible = isVisible;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}
}
