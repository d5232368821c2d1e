/*
 * Channel that carries a DLG id and an EsraVariable, and takes its address and service data type
 * from that variable.
 */
package com.dradara.esra.winst.dlg.channelselection;

import com.dradara.data.EsraVariable;
import com.dradara.esra.service.measurement.properties.data.SampleTimes;
import com.dradara.util.DataType;

/**
 * DLG channel that returns an analog value.
 */
public class AnalogDlgChannel extends TransformedChannel implements IdentifiedChannel, VariableChannel
{

    static final long serialVersionUID = 110L;
    /**
     * DLG-related ID.
     */
    private int dlgId;
    private EsraVariable esraVariable;

    /**
     * Creates an instance of the class.
     * 
     * @param name name.
     * @param id DLG identifier.
     */
    public AnalogDlgChannel(String name, int id)
    {
        // Passes 0 as the second TransformedChannel argument; the variable stays null until
        // setVariable is called.
        super(name, 0);
        this.dlgId = id;
    }

    @Override
    public boolean isSelectedByHand()
    {
        // Every instance reports itself as selected by hand, whatever its state.
        return true;
    }

    @Override
    public int getId()
    {
        return dlgId;
    }

    @Override
    public void setId(int id)
    {
        dlgId = id;
    }

    @Override
    public EsraVariable getVariable()
    {
        return esraVariable;
    }

    @Override
    public void setVariable(EsraVariable ev)
    {
        this.esraVariable = ev;
    }

    /**
     * Delegates to the variable, so this and getServiceDataType throw NullPointerException before
     * setVariable has been called.
     */
    public long getAddress()
    {
        return esraVariable.getAddress();
    }

    public DataType getServiceDataType()
    {
        return esraVariable.getType();
    }

    /**
     * Always throws UnsupportedOperationException, so no sample time can be read from this
     * channel.
     */
    public SampleTimes getSampleTime()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
