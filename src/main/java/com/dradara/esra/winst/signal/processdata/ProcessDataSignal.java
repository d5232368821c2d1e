package com.dradara.esra.winst.signal.processdata;

import com.dradara.data.BoardSignal;
import com.dradara.data.ProcessData;
import com.dradara.esra.winst.signal.ForcibleVisualSignal;
import com.dradara.esra.winst.signal.SignalUtils;
import com.dradara.esra.winst.signal.TableControl;
import com.dradara.esra.winst.signal.TableControlGroupedGridItemField;
import com.dradara.util.type.ItemField;

/**
 * A process data signal in the signal table. Its row holds the name, node, current value, unit,
 * forcing value, description and board, then (hidden) the signal itself for the renderers.
 */
public class ProcessDataSignal extends ForcibleVisualSignal {

    static final int VALUE_COLUMN = 2;
    static final int UNIT_COLUMN = 3;
    static final int FORCE_COLUMN = 4;

    private ItemField forceField;

    public ProcessDataSignal(BoardSignal signal, boolean forcible, TableControl parent, boolean isNotDefaultNorTemporaryOperatorLicense) {
        super(signal, forcible, parent, isNotDefaultNorTemporaryOperatorLicense);
        setFactorOffset(SignalUtils.getPhysicalFactor(signal), SignalUtils.getPhysicalOffset(signal));
    }

    @Override
    protected Object[] createItems(boolean isNotDefaultNorTemporaryOperatorLicense) {
        BoardSignal signal = (BoardSignal) getChannel();
        forceField = new TableControlGroupedGridItemField(Double.valueOf(SignalUtils.getDefaultValue(signal)),
                !(forcible && isNotDefaultNorTemporaryOperatorLicense), signal.getSignal().getName(), this);
        String description = ((ProcessData) signal.getSignal()).getDescription();
        return new Object[] { signal.getSignal().getName(), Integer.toString(signal.getBoard().getNodeNumber()), "",
                SignalUtils.getUnitName(signal, physicalMode), forceField, description == null ? "" : description,
                signal.getBoard().getName(), this };
    }

    @Override
    protected ItemField getItemField() {
        return forceField;
    }

    /**
     * Shows the current value, physical or logical, and its unit; text values are shown as read.
     */
    @Override
    public void refreshItems() {
        double value = physicalMode ? v_con.convert(currentValue) : currentValue;
        valueItems[VALUE_COLUMN] = !signalState ? "" : currentStringValue != null && !currentStringValue.isEmpty()
                ? currentStringValue : Double.toString(getPrecision() == -1 ? value : getData(value, getPrecision()));
        valueItems[UNIT_COLUMN] = SignalUtils.getUnitName((BoardSignal) getChannel(), physicalMode);
    }
}
