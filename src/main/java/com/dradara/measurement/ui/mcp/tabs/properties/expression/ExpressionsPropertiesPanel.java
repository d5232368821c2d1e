/*
 * Properties panel that lists the expression channels of one channel group and selects the channel
 * of the chosen expression object. The constructor and updateData store the selected object, its
 * sibling and child lists and the channel group. They fill the table through initTableContent and
 * then select the object's managed channel, which has to come after the table is filled because
 * selection scans its rows. updateData rebuilds the table only when the set of channel IDs appears
 * to change, and the view reads getChannelGroup to decide whether to reuse the panel.
 */
package com.dradara.measurement.ui.mcp.tabs.properties.expression;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.datasource.expression.so.IExpressionSO;
import com.dradara.measurement.ui.mcp.tabs.expressions.AbstractExpressionsPanel;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

/**
 * The Class ExpressionsPropertiesPanel.
 */
public class ExpressionsPropertiesPanel extends AbstractExpressionsPanel implements IExpressionsPropertiesPanel {

    /**
     * Instantiates a new expressions properties panel.
     *
     * @param selectedObject
     *        the selected object
     * @param siblingsWithISO
     *        the siblings with iso
     * @param childISOs
     *        the child ISOs
     * @param expressionPropertiesView
     *        the expression properties view
     */
    public ExpressionsPropertiesPanel(final IExpressionSO selectedObject, final List<ISelectedObject> siblingsWithISO, final List<ISelectedObject> childISOs, final ExpressionPropertiesView expressionPropertiesView) {
        super(expressionPropertiesView);
        this.selectedObject = selectedObject;
        this.siblingsWithISO = siblingsWithISO;
        this.childISOs = childISOs;
        // Kept so the view can compare it with the next selection's group when deciding on reuse.
        channelGroup = selectedObject.getChannelGroup();
        List<ISelectedObject> list = new ArrayList<>();
        list.addAll(childISOs);
        list.addAll(siblingsWithISO);
        initTableContent();
        if (selectedObject.getManagedChannel() != null) {
            setManagedChannel(selectedObject.getManagedChannel());
        }
    }

    /*
    * (non-Javadoc)
    * @see com.dradara.measurement.ui.mcp.tabs.properties.expression.IExpressionsPropertiesPanel#updateData(com.dradara.measurement.configurationdata.datasource.expression.so.IExpressionSO, java.util.List, java.util.List)
    */
    @Override
    public void updateData(final IExpressionSO selectedObject, final List<ISelectedObject> siblingsWithISO, final List<ISelectedObject> childISOs) {
        // The previous lists are copied before the fields are overwritten, and null lists count as
        // empty.
        List<ISelectedObject> oldallISOList = new ArrayList<>();
        if (this.childISOs != null) {
            oldallISOList.addAll(this.childISOs);
        }
        if (this.siblingsWithISO != null) {
            oldallISOList.addAll(this.siblingsWithISO);
        }
        this.selectedObject = selectedObject;
        this.siblingsWithISO = siblingsWithISO;
        this.childISOs = childISOs;
        List<ISelectedObject> newAllISOList = new ArrayList<>();
        if (this.childISOs != null) {
            newAllISOList.addAll(childISOs);
        }
        if (this.siblingsWithISO != null) {
            newAllISOList.addAll(siblingsWithISO);
        }
        boolean updateTableNeeded = false;
        // The rebuild is skipped only when the sizes match and every old entry has a new entry
        // with the same channel ID. Duplicates are not counted: old [A, A] against new [A, B]
        // finds A twice and skips the rebuild.
        if (oldallISOList.size() == newAllISOList.size()) {
            for (ISelectedObject oldISO : oldallISOList) {
                boolean found = false;
                for (ISelectedObject newISO : newAllISOList) {
                    // An entry without a managed channel never matches, so any such old entry
                    // forces a rebuild.
                    if (newISO.getManagedChannel() != null && oldISO.getManagedChannel() != null && newISO.getManagedChannel().getChannel().getId() == oldISO.getManagedChannel().getChannel().getId()) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    updateTableNeeded = true;
                    break;
                }
            }
        } else {
            updateTableNeeded = true;
        }

        // A null group keeps the previous one.
        if (selectedObject != null && selectedObject.getChannelGroup() != null) {
            channelGroup = selectedObject.getChannelGroup();
        }
        if (updateTableNeeded) {
            initTableContent();
        }
        if (selectedObject.getManagedChannel() != null) {
            setManagedChannel(selectedObject.getManagedChannel());
        } else {
            clearFields();
        }
    }

    /*
    * (non-Javadoc)
    * @see com.dradara.measurement.ui.mcp.tabs.properties.expression.IExpressionsPropertiesPanel#setManagedChannel(com.dradara.measurement.configurationdata.ManagedChannel)
    */
    @Override
    public void setManagedChannel(final ManagedChannel mc) {
        // Rows are matched by instance identity, and the first match is selected and scrolled into
        // view. The fields are reloaded even when no row matched.
        if (mc != null) {
            for (int i = 0; i < tableModel.getRowCount(); i++) {
                if (tableModel.getData(i).getCh() == mc) {
                    expressionTable.getSelectionModel().setSelectionInterval(i, i);
                    expressionTable.scrollRectToVisible(new Rectangle(expressionTable.getCellRect(i, 0, true)));
                    break;
                }
            }
            reloadFieldsData();
        } else {
            // A null channel only clears the table selection and leaves the field contents as they
            // are.
            expressionTable.getSelectionModel().clearSelection();
        }
    }

    @Override
    public boolean closeAble() {
        // Whether the panel may close is whatever checkCurrentChanges returns.
        return checkCurrentChanges();
    }

    /*
    * (non-Javadoc)
    * @see com.dradara.measurement.ui.mcp.tabs.expressions.AbstractExpressionsPanel#isSelectedChannelGroup(ChannelGroup, ChannelGroup)
    */
    @Override
    protected boolean isSelectedChannelGroup(final ChannelGroup selectedChannelGroup, final ChannelGroup chg) {
        // Uses equals, whereas the view's reuse check compares channel groups by reference.
        return selectedChannelGroup.equals(chg);
    }

    /*
    * (non-Javadoc)
    * @see com.dradara.measurement.ui.mcp.tabs.expressions.AbstractExpressionsPanel#apply_expressionChannelSelectedInTheTable()
    */
    @Override
    protected void apply_expressionChannelSelectedInTheTable() {
        super.apply_expressionChannelSelectedInTheTable();
    }

    public ChannelGroup getChannelGroup() {
        return channelGroup;
    }

    @Override
    public String getHelpId() {
        return "mea_expression_properties";
    }

}
