package com.dradara.esra.ui.mcp.tabs.properties.dlgtrigger;

import com.dradara.esra.configurationdata.datasource.projectdatasource.DlgTriggerChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.EventChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.IOChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.SniffedChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.dlg.enums.ChannelTypeIcon;
import com.dradara.measurement.configurationdata.IChannel;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionChannel;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows the icon of the kind of channel a managed channel measures: IO, event, sniffed variable,
 * expression, trigger expression, or a measured (application) channel for all others.
 */
public class ChannelTypeRenderer extends DefaultTableCellRenderer
{
    public ChannelTypeRenderer()
    {
        setHorizontalAlignment(SwingConstants.CENTER);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        JLabel label = (JLabel) super.getTableCellRendererComponent(table, null, isSelected, hasFocus, row, column);
        label.setIcon(value instanceof ManagedChannel ? getIcon(((ManagedChannel) value).getChannel()).getPicture() : null);
        return label;
    }

    static ChannelTypeIcon getIcon(IChannel channel)
    {
        if (channel instanceof IOChannel)
        {
            return ChannelTypeIcon.IOChannel;
        }
        if (channel instanceof EventChannel)
        {
            return ChannelTypeIcon.EVENT;
        }
        if (channel instanceof SniffedChannel)
        {
            return ChannelTypeIcon.SniffedVariable;
        }
        if (channel instanceof DlgTriggerChannel)
        {
            return ChannelTypeIcon.TriggerExpression;
        }
        if (channel instanceof ExpressionChannel)
        {
            return ChannelTypeIcon.Expression;
        }
        return ChannelTypeIcon.Measured;
    }
}
