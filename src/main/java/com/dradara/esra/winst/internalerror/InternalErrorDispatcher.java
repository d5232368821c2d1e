/*
 * A single shared dispatcher that passes each refresh and checkErrors call on to every
 * InternalErrorListener that the inherited Transmitter returns from elements, in that order,
 * giving each one the same error container.
 */
package com.dradara.esra.winst.internalerror;

import com.dradara.util.Transmitter;

/**
 * Notifies the registered listeners to check errors and refresh.
 */

public class InternalErrorDispatcher extends Transmitter implements InternalErrorListener {
	/**
	 * Created when the class loads, and the private constructor leaves getInstance as the only way
	 * to reach it.
	 */
	private static InternalErrorDispatcher INSTANCE = new InternalErrorDispatcher();

	private InternalErrorDispatcher() {

	}

	public static InternalErrorDispatcher getInstance() {
		return INSTANCE;
	}

	@Override
	public void refresh() {
		for (InternalErrorListener ed : this.elements(InternalErrorListener.class)) {
			ed.refresh();
		}
	}

	@Override
	public void checkErrors(ProjectErrorContainer errors) {
		for (InternalErrorListener ed : this.elements(InternalErrorListener.class)) {
			ed.checkErrors(errors);
		}
	}
}
