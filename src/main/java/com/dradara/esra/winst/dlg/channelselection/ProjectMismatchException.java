/*
 * Carries one TYPE value alongside the message, so a catcher can tell which of the eight mismatch
 * kinds was raised.
 */
package com.dradara.esra.winst.dlg.channelselection;

/**
 * Exception signalling a project mismatch of a given type.
 */
public class ProjectMismatchException extends AbstractConfigurationException {

	public static enum TYPE {
		NO_PROJECT_DEPENDENCY, NO_PROJECT_OPENED, PROJECT_STN_MISMATCH, PROJECT_VERSION_MISMATCH, APPLICATION_VERSION_MISMATCH, APPLICATION_STN_MISMATCH, DIFFERENT_PROJECT, DIFFERENT_SERVICE_MODE
	}

	private TYPE exceptionType;

	public ProjectMismatchException(String msg, TYPE type) {
		super(msg);
		// The type is stored as given; null is not rejected.
		this.exceptionType = type;
	}

	public TYPE getExceptionType() {
		return exceptionType;
	}
}
