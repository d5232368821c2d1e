/*
 * Exposes the net variables of an NvFolderPropertiesView as nine table columns, one row per
 * element of view.getNetVars(). The model keeps no rows of its own and reads the list through the
 * view on every call, so updateModel only swaps the source view and refreshes. Reads show unset
 * sentinel values as empty cells. Writes go through the view's pp_ setters, and a setter that
 * throws CanIdExistsException or returns false produces an error dialog instead of an exception.
 * Deletion asks for confirmation when the view reports that the row has no channels, then removes
 * the row in the view and fires a row-deleted event.
 */
package com.dradara.esra.ui.mcp.tabs.properties.nvfolder;

import com.dradara.esra.comm.CanID;
import com.dradara.esra.configurationdata.datasource.projectdatasource.NetVar;
import com.dradara.esra.configurationdata.datasource.projectdatasource.dlg.enums.NetVarSizeType;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.KBJOptionPane;

import java.awt.Component;
import java.text.MessageFormat;

import javax.swing.table.AbstractTableModel;

public class NvFolderPropertiesTableModel extends AbstractTableModel {

    private static final String RESOURCE_BUNDLE = "com/dradara/esra/ui/mcp/tabs/properties/nvfolder/SniffedResourceBundle";

    private NvFolderPropertiesView view;
    /**
     * These are the SafeCAN cell labels for isSafeCan true and false; setValueAt passes the chosen
     * label string back to view.pp_setSafeCan.
     */
    private String safeTxt = KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("safe");
    private String standardTxt = KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("standard");
 
    /**
     * This count must equal the length of COLUMNS and cover the indices 0 to 8, because
     * getColumnName indexes COLUMNS directly.
     */
    public static final int NUM_OF_COLUMNS = 9;
    /**
     * The headers follow the order of the *_COLUMN constants below; the final empty header belongs
     * to the delete button column.
     */
    public String[] COLUMNS = {
        KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("NetVar"),
        KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("CAN_ID"),
        KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Node"),
        KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Scope"),
    	KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("SafeCAN"),
        KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("NV_Id"),
        KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("NV_Size"),
        KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("NV_Type"),
        ""};
    

    /**
     * NvFolderPropertiesTable also switches on these indices to pick renderers and editors.
     */
    public static final int NETVAR_COLUMN = 0;
    public static final int CAN_ID_COLUMN = 1;
    public static final int NODE_COLUMN   = 2;
    public static final int SCOPE_COLUMN  = 3;
    public static final int SAFECAN_COLUMN  = 4;
    public static final int NV_ID_COLUMN    = 5;
    public static final int NV_SIZE_COLUMN  = 6;
    public static final int NV_TYPE_COLUMN  = 7;
    public static final int DELETE_COLUMN   = 8;

    public NvFolderPropertiesTableModel(NvFolderPropertiesView view) {
        this.view = view;
    }

    /**
     * A full data-changed event makes the JTable re-read the row count and every cell from the new
     * view.
     */
    void updateModel(NvFolderPropertiesView view) {
        this.view = view;
        fireTableDataChanged();
    }

    @Override
    public int getRowCount() {
        return view.getNetVars().size();
    }

    @Override
    public int getColumnCount() {
        return NUM_OF_COLUMNS;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        NetVar netvar = view.getNetVars().get(rowIndex);

        switch (columnIndex) {
            case NvFolderPropertiesTableModel.NETVAR_COLUMN:
                return netvar.getNvFolderName();
            case NvFolderPropertiesTableModel.CAN_ID_COLUMN:
                // The CAN ID is derived from the node number, the scope id and the NV id; a null
                // result from the view is shown as an empty cell.
                CanID canId = view.createCanId(netvar.getNodeNumber(),
                        netvar.getScope().getId(),
                        netvar.getNetVarID());
                return canId == null ? "" : canId.toHexString();
            case NvFolderPropertiesTableModel.NODE_COLUMN:
                // A node number of -1 means unset and shows as empty; otherwise the boxed Integer
                // matches getColumnClass. NV id -1 and size 0 are handled the same way below.
                return netvar.getNodeNumber() == -1 ? "" : netvar.getNodeNumber();
            case NvFolderPropertiesTableModel.SCOPE_COLUMN:
                return netvar.getScope();
            case NvFolderPropertiesTableModel.SAFECAN_COLUMN:
                return netvar.isSafeCan() ? safeTxt : standardTxt;
            case NvFolderPropertiesTableModel.NV_ID_COLUMN:
                return netvar.getNetVarID() == -1 ? "" : netvar.getNetVarID();
            case NvFolderPropertiesTableModel.NV_SIZE_COLUMN:
                return netvar.getNetVarSize() == 0 ? "" : netvar.getNetVarSize();
            case NvFolderPropertiesTableModel.NV_TYPE_COLUMN:
                return netvar.getNetVarSizeType();
        }

        // DELETE_COLUMN and any other index carry no value; the delete cell is drawn entirely by
        // its renderer.
        return null;
    }

    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        NetVar netvar = view.getNetVars().get(rowIndex);

        switch (columnIndex) {
            case NvFolderPropertiesTableModel.NETVAR_COLUMN:
                // An unchanged name skips the setter.
                if (!netvar.getNvFolderName().equals((String) aValue)) {
                    view.pp_setSvFolderName(netvar, (String) aValue);
                }
                break;
            case NvFolderPropertiesTableModel.CAN_ID_COLUMN:
                // Each instanceof guard silently ignores values of any other type, but the row
                // still reaches the update check at the end.
                if (aValue instanceof String) {
                    try {
                        view.pp_setCanID(netvar, (String) aValue);
                    } catch (NumberFormatException | CanIdExistsException ex) {
                        view.showError(KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("CAN_Id_cannot_set_to<canId>", aValue),
                                ex.getMessage(), false);
                    }
                }
                break;
            case NvFolderPropertiesTableModel.NODE_COLUMN:
                if (aValue instanceof Integer) {
                    try {
                        view.pp_setNodeNumber(netvar, (Integer) aValue);
                    } catch (CanIdExistsException ex) {
                        view.showError(KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Node_number_cannot_set_to<value>", view.getNodeFullName((Integer) aValue)),
                                ex.getMessage(), false);
                    }
                }
                break;
            case NvFolderPropertiesTableModel.SCOPE_COLUMN:
                if (aValue instanceof NetVar.NetVarScope) {
                    try {
                        view.pp_setScope(netvar, (NetVar.NetVarScope)aValue);
                    } catch (CanIdExistsException ex) {
                        view.showError(KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Scope_cannot_set_to<value>",((NetVar.NetVarScope) aValue).getAttribute()), ex.getMessage(), false);
                    }
                }
                break;
            case NvFolderPropertiesTableModel.SAFECAN_COLUMN:
                if (aValue instanceof String) {
                	view.pp_setSafeCan(netvar, (String)aValue);
                }
                break;
            case NvFolderPropertiesTableModel.NV_ID_COLUMN:
                if (aValue instanceof Integer) {
                    try {
                        view.pp_setNetVarID(netvar, (Integer) aValue);
                    } catch (CanIdExistsException ex) {
                        view.showError(KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("NetVar_id_cannot_set_to<value>", aValue),
                                ex.getMessage(), false);
                    }
                }
                break;
            case NvFolderPropertiesTableModel.NV_SIZE_COLUMN:
                if (aValue instanceof Integer) {
                    // pp_setNetVarSize returns false to refuse a size; the message shown says the
                    // measured sniffed channels are larger than the requested value.
                    if (!view.pp_setNetVarSize(netvar, (Integer) aValue)) {
                        view.showError(KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("NetVar_size_cannot_set_to<value>", aValue),
                                KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Size_of_the_measured_sniffed_channels_is_greater_than_the_set_value_in<netvar>", netvar.getNvFolderName()),
                                false);
                    }
                }
                break;
            case NvFolderPropertiesTableModel.NV_TYPE_COLUMN:
                if (aValue instanceof NetVarSizeType) {
                    view.pp_setNvType(netvar, (NetVarSizeType) aValue);
                }
                break;
        }

        // This check runs after every branch, including ignored or failed writes, and repaints
        // only this row and only when the view asks for it.
        if (view.pp_isUpdateNeeded(netvar)) {
            fireTableRowsUpdated(rowIndex, rowIndex);
        }
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        switch (columnIndex) {
            case NvFolderPropertiesTableModel.NODE_COLUMN:
                // Node, NV id and size report Integer to match the Integer values that setValueAt
                // accepts for them; every other column, including scope and type, reports String.
                return Integer.class;
            case   NvFolderPropertiesTableModel.NV_ID_COLUMN:
            case   NvFolderPropertiesTableModel.NV_SIZE_COLUMN:
                return Integer.class;
            default:
                return String.class;
        }
    }

    @Override
    public String getColumnName(int column) {
        return COLUMNS[column];
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {

        NetVar netvar = view.getNetVars().get(rowIndex);

        switch (columnIndex) {
            case NvFolderPropertiesTableModel.SAFECAN_COLUMN:
            	return view.pp_editableSafeCan(netvar);
            case NvFolderPropertiesTableModel.NV_TYPE_COLUMN:
                // The type is editable only for sizes below 9, so size 8 can change type and size
                // 9 cannot; an unset size of 0 is also editable.
                return netvar.getNetVarSize() < 9;
            default:
                break;
        }

        // Every other column, including CAN ID and delete, is always editable.
        return true;
    }

    public NetVar getSvFolder(int row) {
        return view.getNetVars().get(row);
    }

    public void removeSvFolder(NetVar netvar, Component parentComponent) {
        // row counts the elements before the first one equal to netvar.
        int row = 0;
        for (NetVar fold : view.getNetVars()) {
            if (netvar.equals(fold)) {
                break;
            }
            ++row;
        }

        removeNetVar(row, parentComponent);
    }

    public void removeNetVar(int row,
            Component parentComponent) {

        // -1 is what getRow returns for a net variable not in the list; nothing is removed in that
        // case.
        if (row == -1) {
            return;
        }

        // When the view reports no channels for this row, a warning offers two buttons, and the
        // row is deleted only if the returned id equals the remove button's option type (1); the
        // other button (4) leaves the row in place.
        if (!view.hasChannels(row)) {
            KBJOptionPane.OptionButton removeMChOption
                    = new KBJOptionPane.OptionButton(KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Remove_managed_channel"), 1);
            KBJOptionPane.OptionButton noOption
                    = new KBJOptionPane.OptionButton(KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("No_option_name"), 4);
            int selectedID = view.showWarningDialog(view.getMCPPanel(),
                    MessageFormat.format(KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Remove_the_channels_of_the_netvar"), view.getNetVarName(row)),
                    KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Warning"),
                    new KBJOptionPane.OptionButton[]{removeMChOption, noOption}, false, false, "", null);
            if (selectedID == removeMChOption.getOptionType()) {
                remove(row);
            }
        } else {
            remove(row);
        }
    }

    private void remove(int row) {
        // The view deletes the row before the event fires, so listeners that re-read getRowCount
        // see the reduced count.
        view.pp_deleteNetVar(row);
        fireTableRowsDeleted(row, row);
    }

    /**
     * Behaves like the two-argument overload, with the view's MCP panel as the parent component.
     */
    public void removeNetVar(int row) {

        removeNetVar(row, view.getMCPPanel());
    }

    /**
     * Finds the index by equals through the view's list and gives -1 when the net variable is
     * absent, which removeNetVar treats as nothing to remove.
     */
    int getRow(NetVar netvar) {
        return view.getNetVars().indexOf(netvar);
    }
}
