/*
 * Base for configurator handlers that adds a connection check which waits up to a given timeout
 * for the link to come up before giving up.
 */
package com.dradara.esra.service.framemeasurement.handler;

import com.dradara.esra.comm.AbstractConnection;
import com.dradara.esra.comm.exception.DisconnectedException;
import com.dradara.measurement.service.handlers.AbstractConfiguratorHandler;
import com.dradara.measurement.service.handlers.IConfiguratorListener;

public abstract class ESRAAbstractConfiguratorHandler extends AbstractConfiguratorHandler
{
	
    /**
	 * Abstract constructor.
	 * 
	 * @param listener creator.
	 */
	public ESRAAbstractConfiguratorHandler(IConfiguratorListener listener) {
        super(listener);
    }

    /**
     * Returns true at once if the connection is already established. Otherwise it waits, ignores a
     * DisconnectedException, and then returns true only if the connection is now established and
     * the inherited isRunning flag is still set.
     */
    protected boolean checkConnectionState(AbstractConnection connection, long timeout)
    {
        boolean ret = true;
        if (connection.getConnectionState() != AbstractConnection.CONNECTION_STATE.CONNECTION_ESTABLISHED)
        {
            try
            {
                AbstractConnection.waitForConnection(connection, timeout);
            }
            catch (DisconnectedException e)
            {
                // nothing to log
            }
            ret = connection.getConnectionState() == AbstractConnection.CONNECTION_STATE.CONNECTION_ESTABLISHED && isRunning;
        }
        return (ret);
    }

}
