/*
 * Sink that takes IData items one at a time and can be stopped.
 */
package com.dradara.esra.winst.data.transfer;

import com.dradara.data.IData;

public interface IDataTransfer
{
    void writeData(IData data);
    
    void stop();

}
