/*
 * Marks read services; it adds no methods to the base service contract.
 */
package com.dradara.esra.service.netvar;

public interface IADINVReadService extends IADINVService {
	
}
