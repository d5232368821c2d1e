package com.dradara.esra.winst.signal.iochannel;

import com.dradara.data.BoardSignal;
import com.dradara.data.ChannelAccess;
import com.dradara.esra.winst.signal.ForcibleVisualSignal;
import com.dradara.esra.winst.signal.SignalUtils;
import com.dradara.esra.winst.signal.TableControl;
import com.dradara.esra.winst.signal.TableControlGroupedGridItemField;
import com.dradara.util.type.ItemField;

/**
 * An I/O channel in the signal table. Its row holds the name, channel, node, current value, unit,
 * forcing value, description and board, then (hidden) the signal itself for the renderers.
 */
public class IoChannelSignal extends ForcibleVisualSignal {

    static final int VALUE_COLUMN = 3;
    static final int UNIT_COLUMN = 4;
    static final int FORCE_COLUMN = 5;

    private ItemField forceField;

    public IoChannelSignal(BoardSignal signal, boolean forcible, TableControl parent, boolean isNotDefaultNorTemporaryOperatorLicense) {
        super(signal, forcible, parent, isNotDefaultNorTemporaryOperatorLicense);
        setFactorOffset(SignalUtils.getPhysicalFactor(signal), SignalUtils.getPhysicalOffset(signal));
    }

    @Override
    protected Object[] createItems(boolean isNotDefaultNorTemporaryOperatorLicense) {
        BoardSignal signal = (BoardSignal) getChannel();
        ChannelAccess access = (ChannelAccess) signal.getSignal();
        forceField = new TableControlGroupedGridItemField(Double.valueOf(SignalUtils.getDefaultValue(signal)),
                !(forcible && isNotDefaultNorTemporaryOperatorLicense), signal.getSignal().getName(), this);
        String channelName = access.getChannel().getName();
        return new Object[] { signal.getSignal().getName(),
                channelName != null ? channelName : IOSignalTreeNodeComponent.getDefaultChannelName(),
                Integer.toString(signal.getBoard().getNodeNumber()), "", SignalUtils.getUnitName(signal, physicalMode), forceField,
                access.getChannel().getDescription(), signal.getBoard().getName(), this };
    }

    @Override
    protected ItemField getItemField() {
        return forceField;
    }

    /**
     * Shows the current value, physical or logical, rounded to the precision of its channel if one
     * is set, and its unit.
     */
    @Override
    public void refreshItems() {
        double value = physicalMode ? v_con.convert(currentValue) : currentValue;
        valueItems[VALUE_COLUMN] = signalState ? Double.toString(getPrecision() == -1 ? value : getData(value, getPrecision())) : "";
        valueItems[UNIT_COLUMN] = SignalUtils.getUnitName((BoardSignal) getChannel(), physicalMode);
    }
}
