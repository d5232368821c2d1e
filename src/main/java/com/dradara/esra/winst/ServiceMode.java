/*
 * Two service modes, each tied to a toolbar icon resource. getIcon loads that image from the class
 * path and scales it through ResolutionHandler on every call.
 */
package com.dradara.esra.winst;

import com.dradara.util.ui.ResolutionHandler;

import java.io.Serializable;

import javax.swing.ImageIcon;

public enum ServiceMode implements Serializable {
	ESRA("/com/dradara/brick/graphics/toolbarButtons/Esra.gif"),
	DCU("/com/dradara/brick/graphics/toolbarButtons/Dcu.gif");

	private ServiceMode(String iconName) {
		this.iconName = iconName;
	}

	public ImageIcon getIcon() {
		return ResolutionHandler.resizeIcon(new ImageIcon(getClass()
				.getResource(iconName)));
	}

	private String iconName;
}
