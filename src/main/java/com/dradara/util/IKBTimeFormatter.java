package com.dradara.util;

/**
 * Package-private, so only classes in com.dradara.util can implement or call it.
 */
interface IKBTimeFormatter {

    public void print(String groupName,
            long startTime,
            long endTime);
}
