package com.dradara.esra.service.netvar;

import java.util.List;

interface IADINVService {
    
	/**
	 * Creates the read service thread(s), starts them
	 */
	void startService();
	
    /**
     * Stops ADINetVar service
     */
    void stopService();
    
    /**
     * Spelled addListner, as is addListners. Implementations must keep these names.
     */
    void addListner(IADINetVarServiceListener recorderListener);
    
    void addListners(List<IADINetVarServiceListener> recorderListener);

    void removeListener(IADINetVarServiceListener recorderListener);
}
