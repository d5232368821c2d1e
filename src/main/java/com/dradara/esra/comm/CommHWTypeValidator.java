package com.dradara.esra.comm;

import com.dradara.data.CommHwType;

/**
 * Decides which hardware type a connection may talk to. The default one accepts every type;
 * subclasses restrict it (e.g. to the hardware of the project measured).
 */
public class CommHWTypeValidator {

    private static final CommHWTypeValidator DEFAULT = new CommHWTypeValidator();

    protected CommHWTypeValidator() {
    }

    public static CommHWTypeValidator getInstance() {
        return DEFAULT;
    }

    public boolean equals(CommHwType commHwType) {
        return equalsHWType(commHwType);
    }

    public boolean notEquals(CommHwType commHwType) {
        return !equalsHWType(commHwType);
    }

    protected boolean equalsHWType(CommHwType commHwType) {
        return true;
    }
}
