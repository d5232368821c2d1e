package com.dradara.brick.framework;

/**
 * Separate from IPropertyHandler, so only handlers that also implement this can report a warning.
 */
public interface IPropertyWarningHandler
{
    /**
     * @return <code>true</code>, if this handler is in warning mode
     */
    public boolean hasWarning();
}
