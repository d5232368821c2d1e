/*
 * Mutable result of creating data sources: an outcome flag, a fatal-error flag, an error message,
 * the created source and the containers for each source. It starts as succeeded, set to add to the
 * channel group, and with no fatal error.
 */
package com.dradara.measurement.handlers.configurationdatahandlers;

import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.ui.mcp.checkresultdialog.AbstractContainer;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CreateDatasourceResult {

    private boolean succeded = true;
    /**
     * LinkedHashMap keeps data sources in insertion order; there is no setter, so the map is
     * filled in place through getResultMap.
     */
    private Map<IDataSource, List<AbstractContainer>> resultMap = new LinkedHashMap<IDataSource, List<AbstractContainer>>();
    /**
     * Null until it is set.
     */
    private String errorMessage;
    private boolean addToChg = true;
    private boolean fatalError = false;
    private IDataSource ds;

    public boolean isSucceded() {
        return succeded;
    }

    public void setSucceded(boolean succeded) {
        this.succeded = succeded;
    }

    public Map<IDataSource, List<AbstractContainer>> getResultMap() {
        return resultMap;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public boolean isFatalError() {
        return fatalError;
    }

    public void setFatalError(boolean fatalError) {
        this.fatalError = fatalError;
    }

    public boolean isAddToChg() {
        return addToChg;
    }

    public void setAddToChg(boolean addToChg) {
        this.addToChg = addToChg;
    }

    public void setDataSource(IDataSource ds) {
        this.ds = ds;
    }

    public IDataSource getDataSource() {
        return ds;
    }
}
