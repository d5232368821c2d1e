/*
 * Contract for a sink that accepts IData items and can be stopped.
 */
package com.dradara.esra.data;

import com.dradara.data.IData;

public interface IDataTransfer
{
  public void writeData(IData data);
  public void stop();
}
