package com.dradara.measurement.handlers.searchengine;

/**
 * How the search text is matched against the channel paths.
 */
public enum SearchMode {
    /** The text may stand anywhere in the path. */
    CONTAINS,
    /** The path must begin with the text. */
    STARTS_WITH,
    /** The whole path must match; each data source gives only its first hit. */
    MATCH
}
