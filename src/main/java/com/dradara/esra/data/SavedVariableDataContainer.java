/*
 * Adds no state or behaviour; only its class sets it apart from SavedDataContainer.
 */
package com.dradara.esra.data;

public class SavedVariableDataContainer extends SavedDataContainer
{
  public SavedVariableDataContainer(long id, Object object)
  {
    super(id, object);
  }
}
