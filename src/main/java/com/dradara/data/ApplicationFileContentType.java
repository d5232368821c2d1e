/*
 * Names two content kinds: APPLICATION and DATA_SET.
 */
package com.dradara.data;

public enum ApplicationFileContentType {
    APPLICATION,
    DATA_SET
}
