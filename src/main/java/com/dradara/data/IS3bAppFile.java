/*
 * Marker interface with no members; implementing it adds no methods or behaviour.
 */
package com.dradara.data;

public interface IS3bAppFile
{
}
