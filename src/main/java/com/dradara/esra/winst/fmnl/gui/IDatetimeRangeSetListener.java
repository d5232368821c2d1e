/*
 * Callback receiving the start and end dates of a chosen range.
 */
package com.dradara.esra.winst.fmnl.gui;

import java.util.Date;

public interface IDatetimeRangeSetListener {

    void onRangeSet(Date startDate, Date endDate);

}
