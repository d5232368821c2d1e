/*
 * Serializable pairing of a long id with an arbitrary object, set in the constructor and read
 * through getters.
 */
package com.dradara.esra.data;

import java.io.Serializable;

public class SavedDataContainer
  implements Serializable
{
  protected long id;
  protected Object object;

  public SavedDataContainer(long id, Object object)
  {
    this.id = id;
    this.object = object;
  }

  public long getID() {
    return this.id;
  }

  public Object getObject() {
    return this.object;
  }
}
