/*
 * Declares no members; implementing it only marks a type.
 */
package com.dradara.data;

public interface IData
{
}
