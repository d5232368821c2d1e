package com.dradara.esra.comm.ethernet;

/**
 * A service handler that an {@link EthernetConnection} keeps for its unit (file system, data
 * logger, software download ...), so the unit's service version is read once per connection.
 */
public interface IServiceHandler {
}
