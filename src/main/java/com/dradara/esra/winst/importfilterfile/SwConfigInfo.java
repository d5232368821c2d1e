package com.dradara.esra.winst.importfilterfile;

import com.dradara.data.ApplicationFeature;
import com.dradara.data.Board;
import com.dradara.data.FilterFile;

/**
 * A board of the project whose application can take a filter file, with the filter file chosen
 * for it in the import dialog.
 */
public class SwConfigInfo {

    private final Board board;

    /**
     * The filter file chosen in the dialog; at first the one the application has.
     */
    private FilterFile filterFile;

    public SwConfigInfo(Board board) {
        this.board = board;
        this.filterFile = getApplicationFeature().getFilterFile();
    }

    public Board getBoard() {
        return board;
    }

    public ApplicationFeature getApplicationFeature() {
        return board.getBSWConfig().getApplicationFeature();
    }

    public FilterFile getFilterFile() {
        return filterFile;
    }

    public void setFilterFile(FilterFile filterFile) {
        this.filterFile = filterFile;
    }

    /**
     * @return true if another filter file than the application's was chosen
     */
    public boolean isChanged() {
        return filterFile != getApplicationFeature().getFilterFile();
    }
}
