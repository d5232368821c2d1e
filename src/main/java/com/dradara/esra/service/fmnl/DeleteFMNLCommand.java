/*
 * Deletes the FMNL data on a board inside the restartable stop, command, restart sequence,
 * supplying only the delete call and its two failure message keys.
 */
package com.dradara.esra.service.fmnl;

import com.dradara.esra.comm.exception.CommunicationException;

public class DeleteFMNLCommand extends AbstractRestartableFMNLCommand {

    public DeleteFMNLCommand(IFMNLService service) {
	super(service);
    }

    @Override
    protected void doCommand(short connectedNodeNum)
	    throws CommunicationException, FMNLException {
	// Called by execute with the node number it read from the service, after the service has been
	// stopped.
	service.doDeleteCMD(connectedNodeNum);
    }

    @Override
    protected String getTextCommandExecutedButServiceCouldNotRestartKey() {
	return "FMNL_data_is_deleted_but_service_not_restart";
    }

    @Override
    protected String getTextCommandCouldNotExecuteKey() {
	return "Could_not_delete_from_board";
    }
}
