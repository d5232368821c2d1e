package com.dradara.brick.framework;

/**
 * Defines a property for recently used projects.
 */
public interface IRecentProjectProperty
{
    /**
     * @return whether recently used projects are enabled.
     */
    public boolean isRecentProjectEnabled();
}
