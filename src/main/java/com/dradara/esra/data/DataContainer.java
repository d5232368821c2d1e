/*
 * Bundles a Data value with an arbitrary companion object into one serializable IData. Both are
 * set in the constructor and read through getters.
 */
package com.dradara.esra.data;

import com.dradara.data.Data;
import com.dradara.data.IData;

import java.io.Serializable;

public class DataContainer
  implements IData, Serializable
{
  /**
   * A deserialized container must carry this same value, or Java serialization rejects it.
   */
  static final long serialVersionUID = 110L;
  protected Data data;
  protected Object object;

  public DataContainer(Data data, Object object)
  {
    this.data = data;
    this.object = object;
  }

  public Data getData()
  {
    return this.data;
  }

  public Object getObject() {
    return this.object;
  }
}
