package com.dradara.esra.service.multiswi.data;

/**
 * The BCU of a unit; a rack refers to the BCU it belongs to.
 */
public class SwiBcu extends SwiUnit {

    public SwiBcu(String id) {
        super(id);
    }
}
