/*
 * Adds pushing a write message and reporting a node number to the service contract.
 */
package com.dradara.esra.service.netvar;

interface IADINVWriteService extends IADINVService {
    
	void updateWrite(ADIWriteNVMessage writeData) throws NetVarException;
	
	int getNodeNumber();
	
}
