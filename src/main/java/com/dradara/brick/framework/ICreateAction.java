/*
 * Empty marker interface with no methods that adds no behaviour.
 */
package com.dradara.brick.framework;

public interface ICreateAction
{
}
