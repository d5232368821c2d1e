/*
 * Decides for each parsed group: keep it, drop it, or stop parsing.
 */
package com.dradara.util.binaryparser;

public interface IQueryFilter {
    
    public enum Result {
        PASSED,
        NOT_PASSED,
        TERMINATE
    }

    public Result check(Group group);
}
