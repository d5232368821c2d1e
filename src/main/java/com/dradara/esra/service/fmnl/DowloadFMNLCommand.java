/*
 * Downloads FMNL log data from a board inside the restartable stop, command, restart sequence. The
 * result listener, log data factory, progress listener and running predicate given to the
 * constructor are stored and handed unchanged to the service's download call each time doCommand
 * runs.
 */
package com.dradara.esra.service.fmnl;

import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.service.fmnl.data.ILogDataFactory;
import com.dradara.util.IProgressListener;

import java.util.function.Predicate;

public class DowloadFMNLCommand extends AbstractRestartableFMNLCommand {

    private final IFMNLResultListener resultListener;
    private final ILogDataFactory dataFactory;
    private final IProgressListener progressListener;
    private final Predicate<Void> runningPredicate;

    public DowloadFMNLCommand(IFMNLService service, IFMNLResultListener resultListener, ILogDataFactory dataFactory
	    , IProgressListener listener, Predicate<Void> runningPredicate) {
	super(service);

	this.resultListener = resultListener;
	this.dataFactory = dataFactory;
	this.progressListener = listener;
	this.runningPredicate = runningPredicate;
    }

    @Override
    protected void doCommand(short connectedNodeNum)
	    throws CommunicationException, FMNLException {
	service.doDownloadCMD(connectedNodeNum, resultListener, dataFactory, progressListener, runningPredicate);
    }

    @Override
    protected String getTextCommandExecutedButServiceCouldNotRestartKey() {
	return "FMNL_data_is_downloaded_but_service_not_restart";
    }

    @Override
    protected String getTextCommandCouldNotExecuteKey() {
	// The same key reports a failed download alone and, joined with the restart message, a
	// download whose restart also failed.
	return "Could_not_read_information_from_board";
    }
}
