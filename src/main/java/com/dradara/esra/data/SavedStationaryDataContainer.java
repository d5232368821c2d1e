/*
 * Adds no state or behaviour; only its class sets it apart from SavedDataContainer.
 */
package com.dradara.esra.data;

public class SavedStationaryDataContainer extends SavedDataContainer
{
  public SavedStationaryDataContainer(long id, Object object)
  {
    super(id, object);
  }
}
