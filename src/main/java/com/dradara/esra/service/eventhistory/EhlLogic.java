package com.dradara.esra.service.eventhistory;

import com.dradara.comm.SerialConnection;
import com.dradara.data.Project;
import com.dradara.esra.comm.AbstractConnection;
import com.dradara.esra.comm.AbstractTCHConnection;

public abstract class EhlLogic {

	protected final IEventHistoryListener listener;
	protected int accessRight;
	protected boolean showErrors = true;
	/**
	 * There is one shared instance. The getEhlLogic overload with arguments creates it only while
	 * it is null, and closeEhlLogic clears it.
	 */
	private static EhlLogic instance = null;
	/**
	 * volatile so that a change made through setRunnable on one thread is seen by threads that
	 * read it.
	 */
	protected volatile boolean runnable = true;

	protected final Project project;

	protected AbstractConnection connection;

	private int bswNumber;

	protected EhlLogic(IEventHistoryListener listener, int accessRight, AbstractConnection connection,
			final Project project) {
		this.listener = listener;
		this.accessRight = accessRight;
		this.project = project;
		this.connection = connection;
	}

	/**
	 * The method returns true if it is allowed to process further the methods
	 * connected to reading from board. the implementation of the method should
	 * return false in case that event history reading is interrupted.
	 */
	public boolean isRunnable() {
		return runnable;
	}

	/**
	 * changes the running state.
	 */
	public void setRunnable(boolean runnable) {
		this.runnable = runnable;
	}

	public static EhlLogic getEhlLogic() {
		return instance;
	}

	/**
	 * Arguments are ignored once an instance exists, so a different bswNumber or connection takes
	 * effect only after closeEhlLogic. BSW 1 unwraps a SerialConnection to its current connection
	 * and casts that to AbstractTCHConnection. Every other number gets the connection as passed.
	 */
	public static EhlLogic getEhlLogic(int bswNumber, IEventHistoryListener transmitter, int accessRight,
			AbstractConnection connection, final Project project) {
		if (instance == null) {
			if (bswNumber == 1) {
				if (connection instanceof SerialConnection) {
					connection = ((SerialConnection) connection).getCurrentConnection();
				}
				instance = EventHistoryEHLBSW1Logic.create(transmitter, accessRight, (AbstractTCHConnection) connection,
						project);
			} else {
				instance = EventHistoryEHLLogic.create(transmitter, accessRight, project, connection);
			}
			instance.bswNumber = bswNumber;
		}
		return instance;
	}

	public static void closeEhlLogic() {
		instance = null;
	}

	public abstract void readEHL(int address);

	public abstract void stopEventHistory(boolean swi);

	public abstract void erase();

	/**
	 * this method can be called outside the ehl logic for eh reading refresh.
	 */
	public abstract void refresh();

	public final void setShowErrors(boolean showErrors) {
		this.showErrors = showErrors;
	}

	public int getBswNumber() {
		return bswNumber;
	}

}
