/*
 * A channel that reports data type 2 and carries a settable numeric id, plus a variable that
 * supplies its address and service data type. ImportViewChannelAssignPanel groups type 2 channels
 * under its logical editor.
 */
package com.dradara.esra.winst.dlg.channelselection;

import com.dradara.data.EsraVariable;
import com.dradara.esra.service.measurement.properties.data.SampleTimes;
import com.dradara.util.DataType;

/**
 * Logical DLG channel
 */
public class LogicalDlgChannel extends Channel implements IdentifiedChannel, VariableChannel {

    static final long serialVersionUID = 110L;
    private int dlgId;
    private EsraVariable esraVariable;

    /**
     * 
     * @param name name
     * @param id id
     */
    public LogicalDlgChannel(String name, int id) {
        // The variable stays null until setVariable is called.
        super(name);
        dlgId = id; 
    }

    @Override
    public int getDataType() {
        // Code 2 makes ImportViewChannelAssignPanel treat this channel as logical.
        return 2;
    }

    /**
     * 
     * @return flag
     */
    @Override
    public boolean isSelectedByHand() {
        return true;
    }

    /**
     * 
     * @return id
     */
    @Override
    public int getId() {
        return dlgId;
    }

    /**
     * 
     * @param id id
     */
    @Override
    public void setId(int id) {
        dlgId = id;
    }

    /**
     * 
     * @return variable
     */
    @Override
    public EsraVariable getVariable() {
        return esraVariable;
    }

    /**
     * 
     * @param esraVariable variable
     */
    @Override
    public void setVariable(EsraVariable esraVariable) {
        this.esraVariable = esraVariable;
    }

    /**
     * 
     * @return address
     */
    public long getAddress() {
        // Reads from the variable, so setVariable must be called first; with no variable set this
        // throws NullPointerException.
        return esraVariable.getAddress();
    }

    /**
     * 
     * @return type
     */
    public DataType getServiceDataType() {
        return esraVariable.getType();
    }
    
    public SampleTimes getSampleTime() {
        // Sample times are not provided here; every call throws.
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
