/*
 * Train component that owns an ordered list of units, each given this train through setSwiTrain as
 * it is added.
 */
package com.dradara.esra.service.multiswi.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SwiTrain extends SwiComponent {

    public enum STATES {
        NOT_CONNECTED,
        OK,
        HAS_TO_BE_UPDATED
    }

    /**
     * Problem-type codes passed to setProblemType; a new train starts at PROBLEM_TYPE_NO_BCU.
     */
    public static final int PROBLEM_TYPE_NO_BCU = 0;
    public static final int PROBLEM_TYPE_OK = 1;
    public static final int PROBLEM_TYPE_MINOR = 2;
    public static final int PROBLEM_TYPE_MAJOR = 3;

    protected List<SwiUnit> swiUnitList = new ArrayList<>();

    public SwiTrain(String id) {
        super(id);
        setProblemType(PROBLEM_TYPE_NO_BCU);
    }

    public boolean addSwiUnit(SwiUnit swiUnit) {
        swiUnit.setSwiTrain(this);
        return swiUnitList.add(swiUnit);
    }

    public List<SwiUnit> getSwiUnitList() {
        return swiUnitList;
    }

    /**
     * Sorts the units in place by String.compareTo on their toString, which is case-sensitive,
     * e.g. "B2" before "a1". Anyone holding the list from getSwiUnitList sees the new order.
     */
    public void sortBCUList() {
        Collections.sort(swiUnitList, new Comparator<SwiUnit>() {

            @Override
            public int compare(SwiUnit o1, SwiUnit o2) {

                return o1.toString().compareTo(o2.toString());
            }

        });
    }

}
