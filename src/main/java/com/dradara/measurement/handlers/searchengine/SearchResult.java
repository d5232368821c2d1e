/*
 * Carries one search run's outcome: the channel list as passed in, whether the hit cap was
 * exceeded, and an optional message. Only the message can change after construction; with the
 * two-argument constructor it stays null until setMessage sets it. SearchEngine uses the
 * three-argument form to report an invalid search text.
 */
package com.dradara.measurement.handlers.searchengine;

import com.dradara.measurement.configurationdata.datasource.IDSChannel;

import java.util.List;

public class SearchResult {
    private final List<IDSChannel> searchResult;
    private final boolean limitExceeded;
    private String message;

    public SearchResult(List<IDSChannel> searchResult, boolean limitExceeded) {
        this.searchResult = searchResult;
        this.limitExceeded = limitExceeded;

    }

    public SearchResult(List<IDSChannel> searchResult, boolean limitExceeded, String message) {
        this(searchResult, limitExceeded);
        this.message = message;
    }

    public List<IDSChannel> getSearchResult() {
        return searchResult;
    }

    public boolean isLimitExceeded() {
        return limitExceeded;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
