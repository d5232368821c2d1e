/*
 * Pairs a Board with a list of its project channels. The list starts empty and can be replaced as
 * a whole. The text form is simply the board's own toString.
 */
package com.dradara.esra.configurationdata.sync;

import com.dradara.esra.configurationdata.datasource.projectdatasource.Board;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectChannel;

import java.util.ArrayList;
import java.util.List;

public class BoardInfo {

    private final Board board;

    private List<ProjectChannel> channels = new ArrayList<>();

    public BoardInfo(Board board) {
        this.board = board;
    }

    public Board getBoard() {
        return board;
    }

    /**
     * Returns the live list rather than a copy, so whatever a caller adds or removes changes this
     * BoardInfo.
     */
    public List<ProjectChannel> getChannels() {
        return channels;
    }

    public void setChannels(List<ProjectChannel> channels) {
        this.channels = channels;
    }

    @Override
    public String toString() {
        return board.toString();
    }

}
