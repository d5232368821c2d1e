/*
 * Rack component with a description, an optional BCU and an ordered list of boards.
 */
package com.dradara.esra.service.multiswi.data;

import java.util.ArrayList;
import java.util.List;

public class SwiRack extends SwiComponent {

    private String description;

    private SwiBcu swiBcu;
    private List<SwiBoard> swiBoardList = new ArrayList<>();

    public SwiRack(String name) {
        super(name);
    }

    public SwiBcu getSwiBcu() {
        return swiBcu;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Package-private, so only classes in this package can assign the rack's BCU.
     */
    void setSwiBcu(SwiBcu swiBcu) {
        this.swiBcu = swiBcu;
    }

    /**
     * Calls setSwiRack on the board with this rack before adding it to the list.
     */
    public boolean addSwiBoard(SwiBoard swiBoard) {
        swiBoard.setSwiRack(this);
        return swiBoardList.add(swiBoard);
    }

    public List<SwiBoard> getSwiBoardList() {
        return swiBoardList;
    }

}
