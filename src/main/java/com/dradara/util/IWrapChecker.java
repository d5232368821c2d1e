package com.dradara.util;

/**
 * Acceptance criteria belong entirely to the implementation.
 */
public interface IWrapChecker {
    /**
     *
     * @param text The text to be wrapped.
     * @return True if the text is acceptable to the user, for example if they have sufficient space to display the text.
     */
    public boolean check(String text);
}
