/*
 * Reads and erases the event log of one board through that board's FMNL service, which is looked
 * up once from the node number and connection. Each call builds a fresh delete or download command
 * and runs it. Downloaded results go to an FMNLEhlAdapter that carries the board and the access
 * right.
 */
package com.dradara.esra.service.eventhistory;

import com.dradara.data.Board;
import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.service.eventhistory.exception.EventHistoryInconsistentException;
import com.dradara.esra.service.eventhistory.exception.HSPErrorException;
import com.dradara.esra.service.eventhistory.exception.HSPInvalidCommandException;
import com.dradara.esra.service.eventhistory.exception.HSPNoAccessException;
import com.dradara.esra.service.eventhistory.exception.HSPParameterErrorException;
import com.dradara.esra.service.fmnl.AbstractRestartableFMNLCommand;
import com.dradara.esra.service.fmnl.DeleteFMNLCommand;
import com.dradara.esra.service.fmnl.DowloadFMNLCommand;
import com.dradara.esra.service.fmnl.FMNLEhlAdapter;
import com.dradara.esra.service.fmnl.FMNLException;
import com.dradara.esra.service.fmnl.FMNLServiceFactory;
import com.dradara.esra.service.fmnl.IFMNLResultListener;
import com.dradara.esra.service.fmnl.IFMNLService;
import com.dradara.esra.service.fmnl.data.ILogDataFactory;

import java.util.function.Predicate;

public class EventHistoryFmnlService implements IEhlService {

	private final IFMNLService service;
	private final IEventHistoryListener listener;
	private final Predicate<Void> runningPredicate;
	private final Board board;
	private final ILogDataFactory dataFactory;
	private final int accessRight;

	public EventHistoryFmnlService(AbstractTCHConnection connection, IEventHistoryListener listener, Board board,
			Predicate<Void> runningPredicate, ILogDataFactory logDataFactory,
			int accessRight) {
		// The node number is narrowed to short before the lookup. Every command this class creates
		// shares the one service obtained here.
		this.service = FMNLServiceFactory.getService((short) board.getNodeNumber(), connection);
		this.listener = listener;
		this.runningPredicate = runningPredicate;
		this.board = board;
		this.dataFactory = logDataFactory;
		this.accessRight = accessRight;
	}

	/**
	 * No path here returns false, so errors can reach the caller only as the declared exceptions.
	 */
	@Override
	public boolean eraseErrors() throws HSPErrorException, HSPParameterErrorException, HSPNoAccessException,
			HSPInvalidCommandException, CommunicationException, FMNLException {
		AbstractRestartableFMNLCommand command = new DeleteFMNLCommand(service);
		command.execute();
		return true;
	}

	@Override
	public void readErrors(EventHistoryEHLLogic ehl) throws HSPErrorException, HSPParameterErrorException,
			HSPNoAccessException, HSPInvalidCommandException, CommunicationException,
			EventHistoryInconsistentException, FMNLException {
		// The ehl argument is not used. The command receives both the adapter and the raw
		// listener, along with the data factory and runningPredicate.
		IFMNLResultListener resultListener = new FMNLEhlAdapter(board, accessRight, listener);
		AbstractRestartableFMNLCommand command = new DowloadFMNLCommand(service, resultListener, dataFactory,
				listener, runningPredicate);
		command.execute();
	}

	/**
	 * Has no effect in this class. The only run control passed on is runningPredicate, given to
	 * the download command.
	 */
	@Override
	public void setReadingState(boolean state) {
	}

}
