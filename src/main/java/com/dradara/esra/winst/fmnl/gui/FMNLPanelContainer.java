/*
 * Holds one lazily created panel container per JVM plus the Mode passed by the call that created
 * it; later calls return the same container and keep that Mode until reset clears both.
 * getContainer returns null before creation.
 */
package com.dradara.esra.winst.fmnl.gui;

import com.dradara.brick.framework.FrameWork;
import com.dradara.brick.framework.IPanelContainer;
import com.dradara.esra.winst.fmnl.controll.Mode;

public class FMNLPanelContainer {
	private static IPanelContainer container = null;
	private static Mode mode = null;

	public static IPanelContainer getOrCreateContainer(Mode mode) {
		if(container == null) {
			container = FrameWork.getInstance().createPanelContainer();
			FMNLPanelContainer.mode = mode;
		}
		return container;
	}

	public static IPanelContainer getContainer() {
		return container;
	}

	public static void reset() {
		mode = null;
		container = null;
	}

	public static Mode getMode() {
		return mode;
	}
}
