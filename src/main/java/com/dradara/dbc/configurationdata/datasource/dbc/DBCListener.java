package com.dradara.dbc.configurationdata.datasource.dbc;

import com.dradara.dbc.handlers.configurationdatahandlers.dbc.DBCMessageContainer;
import com.dradara.measurement.ui.mcp.checkresultdialog.AbstractContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects what DBCReader reports while reading a DBC file: per-line problems go into a list of
 * error containers, while a validity flag and a reason mark the file as unusable as a whole.
 */
public class DBCListener implements IFilterFileReaderListener {

    private final List<AbstractContainer> errors;
    private boolean valid;
    private String notValidReason;

    /**
     * A new listener starts valid, and its reason stays null until setNotValidReason is called.
     */
    public DBCListener() {
        errors = new ArrayList<>();
        valid = true;
    }

    @Override
    public void addErrorMessage(String error) {
        errors.add(new DBCMessageContainer(error));
    }

    @Override
    public List<AbstractContainer> getErrors() {
        return errors;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public String getNotValidReason() {
        return notValidReason;
    }

    public void setNotValidReason(String notValidReason) {
        this.notValidReason = notValidReason;
    }

}
