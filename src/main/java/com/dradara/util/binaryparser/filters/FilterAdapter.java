package com.dradara.util.binaryparser.filters;

import com.dradara.util.binaryparser.Group;
import com.dradara.util.binaryparser.IQueryFilter;

/**
 * Filter that keeps every group; the default when no filter is given.
 */
public class FilterAdapter implements IQueryFilter {

    @Override
    public Result check(Group group) {
        return Result.PASSED;
    }
}
