package com.dradara.project.exception;

/**
 * Checked exception for project import errors, so callers must declare or handle it. The serial
 * warning is suppressed because no serialVersionUID is declared.
 */
@SuppressWarnings("serial")
public class ProjectException extends Exception {

	/**
	 * {@link ProjectException} Creates a new instance of the
	 * {@link ProjectException}.
	 * @param msg
	 */
	public ProjectException(String msg) {
		super(msg);
	}

	/**
	 * {@link ProjectException} Creates a new instance of the
	 * {@link ProjectException}.
	 * @param msg Error message.
	 * @param t Throwable.
	 */
	public ProjectException(String msg, Throwable t) {
		super(msg, t);
	}

	/**
	 * {@link ProjectException} Creates a new instance of the
	 * {@link ProjectException}.
	 * @param t Throwable error.
	 */
	public ProjectException(Throwable t) {
		super(t);
	}

}
