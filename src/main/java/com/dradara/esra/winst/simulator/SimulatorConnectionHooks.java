/*
 * Lets a simulator core set and announce the state of its owning connection.
 */
package com.dradara.esra.winst.simulator;

import com.dradara.esra.comm.AbstractConnection;
import com.dradara.esra.comm.IDevice;

interface SimulatorConnectionHooks
{
   void fireConnectionState();
   void setConnectionState(AbstractConnection.CONNECTION_STATE newState);
   void fireDisConnectionState();
   IDevice getDevice();
}
