package com.dradara.util.ui.chart.ui;

import java.io.Serializable;

/**
 * Position and size of a window, stored in the user's settings.
 */
public class WindowPositionAndSize implements Serializable {

	private static final long serialVersionUID = 1L;

	private final int posX;
	private final int posY;
	private final int width;
	private final int height;

	public WindowPositionAndSize(int posX, int posY, int width, int height) {
		this.posX = posX;
		this.posY = posY;
		this.width = width;
		this.height = height;
	}

	public int getPosX() {
		return posX;
	}

	public int getPosY() {
		return posY;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
