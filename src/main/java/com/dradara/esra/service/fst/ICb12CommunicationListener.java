/*
 * Callback that receives counts of bytes written and read.
 */
package com.dradara.esra.service.fst;

public interface ICb12CommunicationListener {
    
    public void dataWritten(int bytes);
    public void dataRead(int bytes);
    
}
